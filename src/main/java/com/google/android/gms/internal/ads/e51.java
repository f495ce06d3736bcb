package com.google.android.gms.internal.ads;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.database.DatabaseManager;
import model.SubjectItem;

/** The local trans table (translation languages from first.php). */
public final class e51 {
    public final Object r;

    public e51(Context context) {
        r = new DatabaseManager(context);
    }

    /** Every row in the order stored. */
    public final ArrayList<SubjectItem> a() {
        ArrayList<SubjectItem> items = new ArrayList<SubjectItem>();
        Cursor cursor = ((DatabaseManager) r).database.query("trans", new String[] {"icode", "iname"}, null, null, null, null, "isno ASC");
        while (cursor.moveToNext()) {
            SubjectItem item = new SubjectItem();
            item.code = cursor.getString(0);
            item.name = cursor.getString(1);
            items.add(item);
        }
        cursor.close();
        return items;
    }
}
