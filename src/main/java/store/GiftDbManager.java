/*
 * Writes gift catalogue rows into the gift table of the database that DatabaseManager opens.
 * insertAll adds a whole list in one transaction.
 */
package store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.DatabaseManager;
import model.GiftItem;

/** The local gift table (the gift catalogue from first.php). */
public final class GiftDbManager {
    public final DatabaseManager dbManager;
    public final SQLiteDatabase database;
    public final String logTag = GiftDbManager.class.getSimpleName();

    public GiftDbManager(Context context) {
        DatabaseManager manager = new DatabaseManager(context);
        dbManager = manager;
        // Keeps the manager's open database handle for every insert.
        database = manager.database;
    }

    /**
     * Each item becomes one row, with its fields put under icode, iname, iimage, igift and iprice;
     * rows are only added, and nothing here deletes earlier ones.
     */
    public final void insertAll(ArrayList<GiftItem> items) {
        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            for (GiftItem item : items) {
                ContentValues values = new ContentValues();
                values.put("icode", item.code);
                values.put("iname", item.name);
                values.put("iimage", item.image);
                values.put("igift", item.gift);
                values.put("iprice", item.price);
                db.insert("gift", null, values);
            }
            // Success is marked only after the loop; if anything throws, finally ends the
            // transaction without the mark, and every row of this call is rolled back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
