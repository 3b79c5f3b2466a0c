/*
 * Builds Firebase Realtime Database queries against the node named by the videos_reference string
 * resource. The constructor resolves that reference once, and each query method attaches the
 * caller's ChildEventListener to a filtered query.
 */
package alw.phone.utils;

import alw.phone.helper.DatabaseHelper;

import android.app.Activity;

import com.lanvalin.free.R;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class GetVideos {

    String reference;
    FirebaseDatabase database;
    DatabaseReference dbReference;
    Activity activity;

    public GetVideos(Activity activity){
        this.activity = activity;
        database = DatabaseHelper.getDatabaseInstance();
        reference = activity.getString(R.string.videos_reference);
        dbReference = database.getReference(reference);
    }

    public void getVideoById(ChildEventListener childEventListener, String videoId){
        // Matching on the key returns at most one child. The listener stays attached after it
        // fires, and each call adds another listener.
        Query query = dbReference.orderByKey().equalTo(videoId);
        query.addChildEventListener(childEventListener);
    }

    public void getVideosByThemeId(ChildEventListener childEventListener, String themeId){
        // This selects every child whose themeId field equals themeId.
        Query query = dbReference.orderByChild("themeId").equalTo(themeId);
        query.addChildEventListener(childEventListener);
    }
}
