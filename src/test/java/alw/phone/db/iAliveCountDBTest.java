/*
 * Exercises the static iAliveCountDB API against a Robolectric database. Building an instance
 * opens the database, each test starts with one row for each of two emails, and closeDb runs after
 * every test. Rows are listed by email, deleted and updated by matching the third value, and found
 * by the four-field lookup only when all four values match.
 */
package alw.phone.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class iAliveCountDBTest {
    @Before
    public void open() {
        // The constructor is called only for its side effect; the instance is thrown away and
        // every later call is static.
        new iAliveCountDB(RuntimeEnvironment.getApplication());
        iAliveCountDB.addiAliveVideoInfo("a@x.com", "Sea", "100", "30");
        iAliveCountDB.addiAliveVideoInfo("b@x.com", "Sky", "200", "40");
    }

    @After
    public void close() {
        iAliveCountDB.closeDb();
    }

    private static String titles(Cursor cursor) {
        StringBuilder titles = new StringBuilder();
        // Collects the title column in cursor order, separated by spaces, and closes the cursor;
        // an empty cursor gives "".
        while (cursor.moveToNext())
            titles.append(cursor.getString(cursor.getColumnIndex(DbOpenHelper.COLUMN_VIDEO_TITLE))).append(' ');
        cursor.close();
        return titles.toString().trim();
    }

    @Test
    public void addsQueriesAndDeletesRows() {
        assertTrue(iAliveCountDB.addiAliveVideoInfo("a@x.com", "Rain", "300", "50"));
        // Only the rows for the first email come back, in the order they were added: Sea, then
        // Rain.
        assertEquals("Sea Rain", titles(iAliveCountDB.getAlliAliveVideoInfo("a@x.com")));

        // Deleting by "100" removes Sea but leaves Rain ("300") and the other email's Sky.
        assertTrue(iAliveCountDB.deleteiAliveVideoInfo("100"));
        assertEquals("Rain", titles(iAliveCountDB.getAlliAliveVideoInfo("a@x.com")));
        assertEquals("Sky", titles(iAliveCountDB.getAlliAliveVideoInfo("b@x.com")));
    }

    @Test
    public void updatesBySizeAndQueriesByAllFourFields() {
        assertTrue(iAliveCountDB.updateiAliveVideoInfo("a@x.com", "Sea 2", "100", "31"));
        // No row has "999" as its third value, so the update returns false.
        assertFalse(iAliveCountDB.updateiAliveVideoInfo("a@x.com", "None", "999", "1"));
        assertEquals("Sea 2", titles(iAliveCountDB.getiAliveVideoInfo("a@x.com", "Sea 2", "100", "31")));
        // Changing any one of the four values, here the last from "31" to "30", gives no match;
        // the next line does the same with the email.
        assertEquals("", titles(iAliveCountDB.getiAliveVideoInfo("a@x.com", "Sea 2", "100", "30")));
        assertEquals("", titles(iAliveCountDB.getiAliveVideoInfo("b@x.com", "Sea 2", "100", "31")));
        assertEquals("Sky", titles(iAliveCountDB.getiAliveVideoInfo("b@x.com", "Sky", "200", "40")));
        // Deleting a value that no row holds returns false, just as the update above did.
        assertFalse(iAliveCountDB.deleteiAliveVideoInfo("999"));
    }
}
