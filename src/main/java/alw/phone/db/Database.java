package alw.phone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app's SQLite database for the static queries of its subclasses.
 */
public class Database {

    protected static final String TABLE_NAME = DbOpenHelper.TABLE_NAME;
    /**
     * One connection shared by every instance and subclass; whichever is built first opens it.
     */
    protected static SQLiteDatabase databaseW;

    public Database(Context ctx) {
        // The database is opened again after closeDb() closed it.
        if (databaseW == null || !databaseW.isOpen()) {
            databaseW = new DbOpenHelper(ctx).getWritableDatabase();
        }
    }
}
