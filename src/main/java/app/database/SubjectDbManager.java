/*
 * Writes the interest rows into the local subject table, wiping all rows or inserting a batch in
 * one transaction.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import model.SubjectItem;

/** The local subject table (interests from first.php). */
public final class SubjectDbManager {
    public final DatabaseManager dbManager;

    public SubjectDbManager(Context context) {
        dbManager = new DatabaseManager(context);
    }

    /** Deletes every row. */
    public final void deleteAll() {
        // A null where clause deletes every row.
        dbManager.database.delete("subject", null, null);
    }

    /** Inserts the rows in one transaction. */
    public final void insertAll(ArrayList<SubjectItem> items) {
        SQLiteDatabase db = dbManager.database;
        // All rows are committed together or none are.
        db.beginTransaction();
        try {
            for (SubjectItem item : items) {
                ContentValues values = new ContentValues();
                values.put("icode", item.code);
                values.put("iname", item.name);
                db.insert("subject", null, values);
            }
            // Without this mark, endTransaction rolls back, so an exception partway through leaves
            // the table as it was.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
