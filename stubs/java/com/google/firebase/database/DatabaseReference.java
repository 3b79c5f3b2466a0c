// Stand-in for com.google.firebase.database.DatabaseReference: a location in the in-process tree
// of FirebaseDatabase; writes go through Query.write, which tells the listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

public class DatabaseReference extends Query {
    private static long lastPushTime;

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(String path) {
        super(FirebaseDatabase.normalize(path), null, false, null, 0);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }

    /** A child with a new key; later keys sort after earlier ones. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushTime = Math.max(lastPushTime + 1, System.currentTimeMillis());
            // These keys are not the library's 20-character push ids, but they likewise sort in
            // push order.
            return child(String.format(java.util.Locale.ROOT, "-K%015d", lastPushTime));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        write(path, Collections.singletonMap("", value));
    }

    public void setValue(Object value, final CompletionListener listener) {
        setValue(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null, this));
    }

    public void updateChildren(Map<String, Object> values) {
        write(path, values);
    }
}
