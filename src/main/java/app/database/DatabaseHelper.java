/*
 * Defines a local SQLite schema of four tables through Android's SQLiteOpenHelper, which calls
 * onCreate when the database file is first made and onUpgrade when the stored version is lower
 * than the one given to the constructor. An upgrade deletes every table and its rows, then
 * rebuilds the same schema.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 9 is compared with the version stored in the file; raising it triggers
        // onUpgrade, which wipes all existing data.
        super(context, "valdera.db", null, 9);
    }

    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        // IF NOT EXISTS lets onCreate run again after onUpgrade's drops, or on a file that already
        // has a table, without failing.
        String str1 = "CREATE TABLE IF NOT EXISTS subject (\nisno INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\nicode  TEXT NOT NULL,\niname  TEXT NOT NULL\n)";
        paramSQLiteDatabase.execSQL(str1);
        String str2 = "CREATE TABLE IF NOT EXISTS trans (\nisno INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\nicode  TEXT NOT NULL,\niname  TEXT NOT NULL\n)";
        paramSQLiteDatabase.execSQL(str2);
        // gift extends the code and name pair used by subject and trans with image, gift and
        // integer price columns.
        String str0 = "CREATE TABLE IF NOT EXISTS gift (\nisno INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\nicode  TEXT NOT NULL,\niname  TEXT NOT NULL,\niimage  TEXT NOT NULL,\nigift  TEXT NOT NULL,\niprice  INTEGER NOT NULL\n)";
        paramSQLiteDatabase.execSQL(str0);
        String str3 = "CREATE TABLE IF NOT EXISTS sentences (\nisno INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n  sentence TEXT\n)";
        paramSQLiteDatabase.execSQL(str3);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        String str1 = "DROP TABLE IF EXISTS subject";
        paramSQLiteDatabase.execSQL(str1);
        String str2 = "DROP TABLE IF EXISTS trans";
        paramSQLiteDatabase.execSQL(str2);
        String str0 = "DROP TABLE IF EXISTS gift";
        paramSQLiteDatabase.execSQL(str0);
        String str3 = "DROP TABLE IF EXISTS sentences";
        paramSQLiteDatabase.execSQL(str3);
        // Rebuilding after the drops leaves empty tables; no rows are carried over from the old
        // version.
        onCreate(paramSQLiteDatabase);
    }
}
