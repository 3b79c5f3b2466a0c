package alw.phone.helper;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Gives every caller the app's Firebase database.
 */
public class DatabaseHelper {

    /**
     * Each call returns FirebaseDatabase's default instance, the same object every time.
     */
    public static FirebaseDatabase getDatabaseInstance() {
        return FirebaseDatabase.getInstance();
    }
}
