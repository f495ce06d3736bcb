/*
 * Opens one connection to the helper's database at construction, preferring a writable handle and
 * falling back to a read-only one. close releases both the connection and the helper.
 */
package app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class DatabaseManager {

    public final String tag = DatabaseManager.class.getSimpleName();

    public SQLiteDatabase database;

    public DatabaseHelper helper;

    public DatabaseManager(Context c) {
        // On a new instance database is still null here, so this branch always runs.
        if (database == null || !database.isOpen()) {
            helper = new DatabaseHelper(c);
            try {
                database = helper.getWritableDatabase();
            } catch (SQLException sql) {
                // fall back to a read-only connection
                database = helper.getReadableDatabase();
            } catch (Exception ex) {
                // Any other failure is logged and leaves database null, so callers must check it
                // before use.
                Log.e(tag, "open():" + ex.getMessage());
                return;
            }
            if (database != null) {
                database.isOpen();
            }
        }
    }

    public final void close() {
        // These null checks cover a constructor that returned before opening anything.
        if (null != database) {
            database.close();
        }
        if (null != helper) {
            helper.close();
        }
    }
}
