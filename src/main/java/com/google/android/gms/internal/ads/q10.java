package com.google.android.gms.internal.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.DatabaseManager;
import model.SubjectItem;

/** The local subject table (interests from first.php). */
public final class q10 {
    public final Object c;

    public q10(Context context) {
        c = new DatabaseManager(context);
    }

    /** Deletes every row. */
    public final void a() {
        ((DatabaseManager) c).database.delete("subject", null, null);
    }

    /** Inserts the rows in one transaction. */
    public final void b(ArrayList<SubjectItem> items) {
        SQLiteDatabase db = ((DatabaseManager) c).database;
        db.beginTransaction();
        try {
            for (SubjectItem item : items) {
                ContentValues values = new ContentValues();
                values.put("icode", item.code);
                values.put("iname", item.name);
                db.insert("subject", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
