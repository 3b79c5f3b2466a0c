/*
 * Stores per-user favourite-video records under the Firebase node named by the
 * favourites_reference resource. A favourite-button click loads the user's records by email. It
 * then flips isFavourite on the record with the video's id, or pushes a new favourite record when
 * none matches. A separate path clears the flag of a record found by its key and refreshes a list
 * adapter.
 */
package alw.phone.Manager;

import alw.phone.adapter.AdapterFavourites;
import alw.phone.helper.DatabaseHelper;
import alw.phone.pojo.Favourite;
import alw.phone.pojo.Video;

import android.app.Activity;

import com.lanvalin.free.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ManagerFavourites {

    Activity activity;
    DatabaseReference dbReference;
    FirebaseDatabase database;

    public ManagerFavourites(Activity activity) {
        this.activity = activity;
        this.database = DatabaseHelper.getDatabaseInstance();
        dbReference = database.getReference(activity.getString(R.string.favourites_reference));
    }

    /**
     * Set isFavourite of the favourite with the given key to false
     *
     * @param favouriteKey     Key of the favourite
     * @param adapterFavourites FavouritesAdapter
     */
    public void updateIsFavourite(String favouriteKey, final AdapterFavourites adapterFavourites) {
        // Push keys are unique under one node, so this matches at most one child; an unknown key
        // yields an empty snapshot, so nothing is written and the adapter is not refreshed.
        Query query = dbReference.orderByKey().equalTo(favouriteKey);

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot tasksSnapshot) {
                for (DataSnapshot snapshot : tasksSnapshot.getChildren()) {
                    Long currentDateTime = Calendar.getInstance().getTimeInMillis();
                    Map<String, Object> map = new HashMap<>();
                    map.put("isFavourite", false);
                    map.put("modifiedDate", currentDateTime);
                    snapshot.getRef().updateChildren(map);

                    // Called once per matched record, right after updateChildren is issued.
                    adapterFavourites.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    /**
     * Toggles the favourite state of the video for the user, or adds a new favourite.
     *
     * @param video           Video POJO
     * @param registeredEmail User's email
     */
    public void onClickFavouritesButton(final Video video, final String registeredEmail) {
        // Fetches every favourite record of this email whatever its video; the match on video id
        // is done client-side below.
        Query query = dbReference.orderByChild("email").equalTo(registeredEmail);

        // Registered as a continuing listener, but it is removed at the top of its first
        // onDataChange.
        query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                dataSnapshot.getRef().removeEventListener(this);

                boolean isNewEntry = true;

                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    Long currentDateTime = Calendar.getInstance().getTimeInMillis();

                    //check for videoId
                    if (dataSnapshot1.child("videoId").getValue().equals(video.getVideoId())) {
                        Map<String, Object> map = new HashMap<>();
                        // Flips the stored flag, so a record with isFavourite true becomes false
                        // and one with false becomes true; modifiedDate becomes the current epoch
                        // milliseconds.
                        map.put("isFavourite", !
                                ((Boolean) dataSnapshot1.child("isFavourite").getValue()));
                        map.put("modifiedDate", currentDateTime);
                        dataSnapshot1.getRef().updateChildren(map);
                        isNewEntry = false;
                        break;
                    }
                }

                // Still true only when none of this user's records had the video's id, including
                // when the user has no records at all.
                if (isNewEntry) {
                    addFavouriteToFirebase(video, registeredEmail);
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }


    /* Method to add new favourite to firebase */
    public void addFavouriteToFirebase(final Video newVideo, final String loggedUserEmail){

        Long currentDateTime = Calendar.getInstance().getTimeInMillis();

        // The same timestamp fills two constructor arguments, and the new record starts with
        // isFavourite set to true.
        Favourite newFavourite =
                new Favourite(currentDateTime, loggedUserEmail,
                        true, currentDateTime, newVideo.getThemeId(),
                        newVideo.getVideoId());
        String key = dbReference.push().getKey();
        dbReference.child(key).setValue(newFavourite);

    }
}
