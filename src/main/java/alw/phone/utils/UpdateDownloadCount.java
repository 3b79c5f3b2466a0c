/*
 * Keeps download counters in a Firebase Realtime Database in step with values cached in
 * AlwPreferences. updateUserDownloadCount finds a device id (the stored "imei" preference, else
 * Build.SERIAL). It then either overwrites that device's record with locally cached counts or
 * creates a new record through addImeiToFirebase. updateVideoDownloadCount reads two counters once
 * each and writes them back incremented: one under the video's theme node and one on the video
 * node itself. getUserDownloadCount attaches a lasting listener that copies the device record into
 * preferences whenever it is added or changed.
 */
package alw.phone.utils;

import alw.phone.helper.DatabaseHelper;
import alw.phone.pojo.UserVideoCount;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanvalin.free.R;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpdateDownloadCount {

    /**
     * Fetched once per instance and shared by every instance method.
     */
    final FirebaseDatabase database = DatabaseHelper.getDatabaseInstance();
    /**
     * Set on each updateUserDownloadCount call and read later by its asynchronous callback.
     */
    private String imei;

    public void updateUserDownloadCount(final Context context){
        imei = AlwPreferences.readString(context, "imei", null);

        // With no stored id, Build.SERIAL becomes the id and is persisted, and a lasting sync
        // listener is started with the application context only.
        if(TextUtils.isEmpty(imei)){
            imei = Build.SERIAL;

            AlwPreferences.writeString(context, "imei", imei);

            getUserDownloadCount(context.getApplicationContext(), imei);
        }
        // Re-checked after the fallback; if the id is still empty, nothing is synced.
        if(!TextUtils.isEmpty(imei)){

            final String current_user = AlwPreferences.readString(context, "emailId", null);

            DatabaseReference referenceUserVideoCount = database.getReference(context.getString(R.string.user_video_count_reference));
            // Key equality matches at most one child, the record keyed by this device id.
            Query query = referenceUserVideoCount.orderByKey().equalTo(imei);
            query.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Removing the listener on first delivery makes this a one-shot read;
                    // otherwise the updateChildren below would trigger another delivery and
                    // another write.
                    dataSnapshot.getRef().removeEventListener(this);

                    boolean isNewEntry = true;
                    Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                    if(iterator.hasNext()){
                        DataSnapshot dataSnapshot1 = iterator.next();

                        isNewEntry = false;

                        Long currentDateTime = Calendar.getInstance().getTimeInMillis();

                        Map<String, Object> map = new HashMap<>();
                        map.put("email", current_user);
                        // These values come from local preferences, so the server record is
                        // overwritten with the device's cached counts rather than incremented.
                        map.put("downloadCount", AlwPreferences.readInt(context, "download_count"));
                        map.put("modifiedDate", currentDateTime);
                        map.put("lastDownloadedTime", currentDateTime);
                        // If the record already has totalCreditTokens, the locally remaining
                        // tokens replace it; otherwise the free-user default from resources seeds
                        // the field.
                        if(dataSnapshot1.hasChild("totalCreditTokens")){
                            map.put("totalCreditTokens", AlwPreferences.readInt(context, "remaining_credit_tokens"));
                        }
                        else{
                            map.put("totalCreditTokens", context.getResources().getInteger(R.integer.credit_tokens_for_free_user));
                        }
                        dataSnapshot1.getRef().updateChildren(map);
                    }
                    // No matching record, so one is created for this device.
                    if(isNewEntry){
                        addImeiToFirebase(context, imei, current_user);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }

    /**
     * Builds a new record from the current time (used for three of the fields), the literal 1, the
     * user email and the free-user credit tokens. It caches the record locally first, then writes
     * it with setValue, which replaces anything already at that path.
     */
    private void addImeiToFirebase(Context context, String imei, String current_user) {
        Long currentDateTime = Calendar.getInstance().getTimeInMillis();

        UserVideoCount userVideoCount = new UserVideoCount(currentDateTime, 1,
                current_user, currentDateTime, currentDateTime, context.getResources().getInteger(R.integer.credit_tokens_for_free_user));

        AlwPreferences.saveDownloadDetails(context, userVideoCount);

        Map<String, Object> mapUserVideoCount = userVideoCount.toMap();
        // For example, a reference string "counts" and id "ABC" give the path "counts/ABC/".
        String ref = context.getString(R.string.user_video_count_reference) + "/" + imei +"/";

        DatabaseReference refImei = database.getReference(ref);
        refImei.setValue(mapUserVideoCount);
    }

    public void updateVideoDownloadCount(Context context, Video video){


        DatabaseReference themeVideoDownloadCount = database.getReference(context.getString(R.string.theme_video_download_count));
        // Matches the theme node by key; onChildAdded fires for that child if it exists, and never
        // fires if it does not.
        final Query query = themeVideoDownloadCount.orderByKey().equalTo(video.getThemeId());
        query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Removed on the first delivery so each call increments only once.
                query.removeEventListener(this);
                // A video with no counter yet in its theme counts from 0.
                Object count = dataSnapshot.child(video.getVideoId()).getValue();
                // A stored 41 becomes 42 below; the read and the write are separate steps.
                long currentDownloadCount = count == null ? 0 : (long) count;

                Map<String, Object> map = new HashMap<>();
                // Only the key for this video is written, so counts for other videos under the
                // theme stay as they are.
                map.put(video.getVideoId(), currentDownloadCount + 1);

                dataSnapshot.getRef().updateChildren(map);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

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
        });


        DatabaseReference referenceVideo = database.getReference(context.getString(R.string.videos_reference));
        // Same one-shot read-then-increment pattern, applied to the video's own node.
        final Query queryVideo = referenceVideo.orderByKey().equalTo(video.getVideoId());
        queryVideo.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                queryVideo.removeEventListener(this);
                Object count = dataSnapshot.child("downloadCount").getValue();
                long currentDownloadCountforVideo = count == null ? 0 : (long) count;

                Long currentDateTime = Calendar.getInstance().getTimeInMillis();

                Map<String, Object> map = new HashMap<>();

                map.put("downloadCount", currentDownloadCountforVideo + 1);
                // The modification time is refreshed together with the new count.
                map.put("modifiedDate", currentDateTime);

                dataSnapshot.getRef().updateChildren(map);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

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
        });
    }

    /**
     * Static and never removed, so preferences keep following server changes to this device record
     * while the listener stays attached.
     */
    public static void getUserDownloadCount(final Context applicationContext, final String imei) {
        DatabaseReference referenceUserVideoCount = DatabaseHelper.getDatabaseInstance().getReference(applicationContext.getString(R.string.user_video_count_reference));
        Query query = referenceUserVideoCount.orderByKey().equalTo(imei);
        query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Maps the snapshot onto UserVideoCount and stores it through saveDownloadDetails.
                UserVideoCount userVideoCount = dataSnapshot.getValue(UserVideoCount.class);
                AlwPreferences.saveDownloadDetails(applicationContext, userVideoCount);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                // Writes made by updateUserDownloadCount come back through this callback and land
                // in preferences.
                UserVideoCount userVideoCount = dataSnapshot.getValue(UserVideoCount.class);
                AlwPreferences.saveDownloadDetails(applicationContext, userVideoCount);
            }

            // A removed server record is not mirrored, so cached values stay as they were.
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
