/*
 * Creates and versions the SQLite database, which holds one table of per-user video records with
 * email, title, size and duration columns.
 */
package alw.phone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbOpenHelper extends SQLiteOpenHelper {

    final String TAG = getClass().getSimpleName();
    private static final String DATABASE_NAME = "alivewallpaperapp.db";
    static final String TABLE_NAME = "ialivevideocount";
    private static final int DATABASE_VERSION = 1;

    public static String COLUMN_ID = "id";
    public static String COLUMN_USER_EMAIL = "emailid";
    public static String COLUMN_VIDEO_TITLE = "title";
    public static String COLUMN_VIDEO_SIZE = "size";
    public static String COLUMN_VIDEO_DURATION = "duration";


    public DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        Log.d(TAG, "createTable()  Creating DB...");
        db.execSQL(createTableCMD());
    }

    private String createTableCMD() {
        // IF NOT EXISTS keeps a repeated call harmless. As INTEGER PRIMARY KEY, the id column
        // aliases the rowid and is assigned automatically when an insert omits it. The title
        // column has INTEGER affinity, so SQLite stores non-numeric text there as text.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                COLUMN_ID + " INTEGER PRIMARY KEY, " +
                COLUMN_USER_EMAIL + " TEXT, " +
                COLUMN_VIDEO_TITLE + " INTEGER, " +
                COLUMN_VIDEO_SIZE + " INTEGER, " +
                COLUMN_VIDEO_DURATION + " INTEGER )";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump drops the table, with all its rows, before recreating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


}
