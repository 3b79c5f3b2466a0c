/*
 * Loads the videos of one tag into a collection fragment and keeps them current. The constructor
 * fixes the tag id from tagList at position. getAllVideos reads the tag's video index once and
 * hands each key, together with the shared childEventListener, to GetVideos. That listener then
 * passes each video that is not deleted to the fragment's filterVideos with the tag id. A later
 * change that marks a video deleted becomes a broadcast carrying the tag and video ids instead.
 * The fragment passed in must be a FragmentCollection, or the casts in the listener fail.
 */
package alw.phone.Manager;

import alw.phone.fragments.FragmentCollection;
import alw.phone.helper.DatabaseHelper;
import alw.phone.pojo.Tag;
import alw.phone.pojo.Video;
import alw.phone.utils.GetVideos;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lanvalin.free.R;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class ManagerTag {

    Activity activity;
    Fragment fragment;
    ArrayList<Tag> tagList;
    String tagId;
    int position;

    public ManagerTag(Activity activity, Fragment fragment, ArrayList<Tag> tagList, int position) {
        this.activity = activity;
        this.fragment = fragment;
        this.tagList = tagList;
        this.position = position;
        // The id is read once here, so later changes to tagList or to the position do not change
        // which tag is loaded.
        this.tagId = tagList.get(position).getTagId();
    }

    /**
     * tagVideos/<tagId> holds the tag's video ids, each marked true; every video is then fetched
     * by its key.
     */
    public void getAllVideos() {
        final GetVideos getVideos = new GetVideos(activity);
        Query query = DatabaseHelper.getDatabaseInstance().getReference(activity.getString(R.string.tagVideos))
                .child(tagId).orderByValue().equalTo(true);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot taggedVideo : dataSnapshot.getChildren()) {
                    // Every key gets the same listener instance, so additions and changes for all
                    // of the tag's videos arrive in the callbacks below.
                    getVideos.getVideoById(childEventListener, taggedVideo.getKey());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            //  set videoId in the video POJO
            Video video = dataSnapshot.getValue(Video.class);
            if (!video.getIsDeleted()) {
                // The fragment receives the video with its key as its id; a video already marked
                // deleted is dropped without any call.
                video.setVideoId(dataSnapshot.getKey());
                ((FragmentCollection) fragment).filterVideos(video, tagId);
            }

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            //  set videoId in the video POJO
            Video video = dataSnapshot.getValue(Video.class);
            video.setVideoId(dataSnapshot.getKey());
            // A video marked deleted after it was added is not passed to the fragment; receivers
            // of the action learn which collection and which video to drop instead.
            if (video.getIsDeleted()) {

                //Broadcast that the video was deleted from the collection
                Intent intent = new Intent();
                intent.putExtra("collectionId", tagId);
                intent.putExtra("videoId", dataSnapshot.getKey());
                intent.setAction("action_collection_video_deleted");
                activity.sendBroadcast(intent);

            } else {
                ((FragmentCollection) fragment).filterVideos(video, tagId);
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
