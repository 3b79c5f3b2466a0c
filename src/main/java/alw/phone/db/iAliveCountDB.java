/*
 * Static insert, update, delete and query helpers for the video records table. They run on the
 * databaseW handle and the TABLE_NAME inherited from Database, and composeValues turns the four
 * string fields into one row.
 */
package alw.phone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class iAliveCountDB extends Database {

    public iAliveCountDB(Context ctx) {
        super(ctx);
    }

    public static boolean addiAliveVideoInfo(String emailid, String title, String size, String duration) {
        ContentValues values = composeValues(emailid, title, size, duration);
        // insert returns -1 on failure, so true means a row was added with a new id.
        return databaseW.insert(TABLE_NAME, null, values) != -1;
    }

    public static boolean updateiAliveVideoInfo(String emailid, String title, String size, String duration) {
        ContentValues values = composeValues(emailid, title, size, duration);
        // Rows are matched by the size column alone, and true is returned only when exactly one
        // row changed. Zero or several matches give false, though several matches are all still
        // updated.
        int db = databaseW.update(TABLE_NAME, values, DbOpenHelper.COLUMN_VIDEO_SIZE + "=?", new String[]{String.valueOf(size)});
        return db == 1;
    }

    public static boolean deleteiAliveVideoInfo(String videoName) {
        // The argument is compared with the size column; as with update, true means exactly one
        // row was removed.
        int db = databaseW.delete(TABLE_NAME, DbOpenHelper.COLUMN_VIDEO_SIZE + "=?", new String[]{String.valueOf(videoName)});
        return db == 1;
    }

    public static boolean deleteAlliAliveVideoInfo() {
        int db = databaseW.delete(TABLE_NAME, null, null);

        // An already empty table gives false.
        return db > 0;
    }

    public static Cursor getAlliAliveVideoInfo(String emailid) {

        // Returns every row for the email; the caller owns the cursor and must close it.
        return databaseW.query(TABLE_NAME, null, DbOpenHelper.COLUMN_USER_EMAIL + " = ?", new String[]{emailid}, null, null, null);
    }

    public static Cursor getiAliveVideoInfo(String emailid, String title, String size, String duration) {
        String[] values = {emailid, title, size, duration};
        // All four fields must match exactly for a row to be returned.
        String where = DbOpenHelper.COLUMN_USER_EMAIL + "=? AND " + DbOpenHelper.COLUMN_VIDEO_TITLE + "=? AND " + DbOpenHelper.COLUMN_VIDEO_SIZE + "=? AND " + DbOpenHelper.COLUMN_VIDEO_DURATION + "=?";
        return databaseW.query(TABLE_NAME, null, where, values, null, null, null);
    }

    public static Cursor getUseriAliveVideos(String email) {
        return databaseW.query(TABLE_NAME, null, DbOpenHelper.COLUMN_USER_EMAIL + " = ?", new String[]{email}, null, null, null);
    }

    public static void closeDb() {
        try {
            iAliveCountDB.databaseW.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private static ContentValues composeValues(String emailId, String title, String size, String duration) {

        ContentValues values = new ContentValues();
        values.put(DbOpenHelper.COLUMN_USER_EMAIL, emailId);
        values.put(DbOpenHelper.COLUMN_VIDEO_TITLE, title);
        values.put(DbOpenHelper.COLUMN_VIDEO_SIZE, size);
        values.put(DbOpenHelper.COLUMN_VIDEO_DURATION, duration);

        return values;
    }
}
