/*
 * Loads the videos of one theme for a collection fragment. The theme id is taken from the list
 * entry at the given position, and GetVideos is asked for that theme's videos with a child
 * listener. Each snapshot becomes a Video whose id is the snapshot key. Live videos go to the
 * fragment's filterVideos, while a video that changes to deleted is announced by broadcast
 * instead.
 */
package alw.phone.Manager;

import alw.phone.fragments.FragmentCollection;
import alw.phone.pojo.Theme;
import alw.phone.pojo.Video;
import alw.phone.utils.GetVideos;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;

public class ManagerTheme {

    Activity activity;
    Fragment fragment;
    ArrayList<Theme> themeList;
    String themeId;
    int position;

    public ManagerTheme(Activity activity, Fragment fragment, ArrayList<Theme> themeList, int position) {
        this.activity = activity;
        this.fragment = fragment;
        this.themeList = themeList;
        this.position = position;
        // Read once here: a position outside the list throws, and later changes to the list do not
        // change the id.
        this.themeId = themeList.get(position).getThemeKey();
    }

    public void getAllVideos() {
        GetVideos getVideos = new GetVideos(activity);
        getVideos.getVideosByThemeId(childEventListener, themeId);
    }


    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * getAllVideos passes it on.
     */
    ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            dataSnapshot.getRef().removeEventListener(this);

            //  set videoId in the video POJO
            Video video = dataSnapshot.getValue(Video.class);
            // Videos already marked deleted when first added are skipped and never reach the
            // fragment.
            if (!video.getIsDeleted()) {
                video.setVideoId(dataSnapshot.getKey());
                ((FragmentCollection) fragment).filterVideos(video, themeId);
            }

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            //  set videoId in the video POJO
            Video video = dataSnapshot.getValue(Video.class);
            video.setVideoId(dataSnapshot.getKey());
            // A deleted video goes out as a broadcast to receivers of this action instead of going
            // to the fragment.
            if (video.getIsDeleted()) {

                //Broadcast that the video was deleted from the collection
                Intent intent = new Intent();
                intent.putExtra("collectionId", themeId);
                intent.putExtra("videoId", dataSnapshot.getKey());
                intent.setAction("action_collection_video_deleted");
                activity.sendBroadcast(intent);

            } else {
                ((FragmentCollection) fragment).filterVideos(video, themeId);
            }

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

}
