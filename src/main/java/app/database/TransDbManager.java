/*
 * Reads the translation-language rows from the local trans table into SubjectItem objects.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import model.SubjectItem;

/** The local trans table (translation languages from first.php). */
public final class TransDbManager {
    public final DatabaseManager dbManager;

    public TransDbManager(Context context) {
        dbManager = new DatabaseManager(context);
    }

    /** Every row in the order stored. */
    public final ArrayList<SubjectItem> getAll() {
        ArrayList<SubjectItem> items = new ArrayList<SubjectItem>();
        // Rows come sorted by isno ascending.
        Cursor cursor = dbManager.database.query("trans", new String[] {"icode", "iname"}, null, null, null, null, "isno ASC");
        while (cursor.moveToNext()) {
            SubjectItem item = new SubjectItem();
            // The column indexes follow the projection order: icode first, then iname.
            item.code = cursor.getString(0);
            item.name = cursor.getString(1);
            items.add(item);
        }
        // The cursor is closed once all rows are read.
        cursor.close();
        return items;
    }
}
