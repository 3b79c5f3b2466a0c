/*
 * Shows downloaded videos in a grid of square thumbnails, each with a favourite toggle and a
 * shuffle toggle. Shuffle state for all screens lives in one preferences string,
 * "shuffle_active_Videos", holding JSON for a list of Shuffle records. Each record is a video id
 * plus the source ids (collection, tag or theme) it was activated from. Checking a box adds this
 * adapter's sourceId to that record; unchecking removes it and drops the record once no source is
 * left. Non-premium users spend one credit token per activation, and both toggles send a broadcast
 * intent.
 */
package alw.phone.adapter;

import alw.phone.Manager.ManagerFavourites;
import alw.phone.activities.ActivityMainContainer;
import alw.phone.activities.PurchaseActivity;
import alw.phone.adapter.holder.HolderDownloaded;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.pojo.Shuffle;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.Source;
import alw.phone.utils.UpdateDownloadCount;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AdapterDownloaded extends RecyclerView.Adapter<HolderDownloaded> {
    ArrayList<Video> listDownloaded;
    Activity activity;
    StringBuilder sb;
    Source source;
    HolderDownloaded holder;
    String sourceId;
    //Source for which collection, tag or theme
    //String sourceId id of collection id,tag or themeid

    public AdapterDownloaded(Activity activity, ArrayList<Video> listDownloaded, Source source, String sourceId) {
        this.activity = activity;
        this.listDownloaded = listDownloaded;
        this.source = source;
        this.sb = new StringBuilder();
        this.sourceId = sourceId;
    }

    @Override
    public HolderDownloaded onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_downloaded, parent, false);

        holder = new HolderDownloaded(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final HolderDownloaded holder, final int position) {

        int width = AlwPreferences.readInt(activity, AlwPreferences.SCREEN_WIDTH);
        // The column count comes from an integer resource, so it can differ with the device
        // configuration.
        int defaultSize = activity.getResources().getInteger(R.integer.default_num_of_columns_downloaded_available);
        float d = activity.getResources().getDimension(R.dimen.activity_horizontal_margin);
        // Cell side is the screen width minus both horizontal margins, split over the column
        // count. For example, width 1080, margin 16 and 3 columns give (1080 - 32) / 3 = 349. The
        // margin is truncated to int before doubling.
        int downloadedCellWidth = ((width-((int)d*2))/defaultSize);

        // The shuffle box appears only when the list has more than one video; nothing here hides
        // it again.
        if (getItemCount()>1){
            holder.shuffle_is_active.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(downloadedCellWidth,downloadedCellWidth);
        holder.imageView.setLayoutParams(params);

        final Video video = listDownloaded.get(position);
        // The holder is kept out of the recycle pool. As a result, views such as the crown, which
        // is shown here but never hidden, don't carry over to another item.
        holder.setIsRecyclable(false);
        if (video.getThumbnail() != null) {
            holder.imageView.setOnClickListener(null);//make it null so that its listener is null when we set checked
            holder.shuffle_is_active.setOnCheckedChangeListener(null);//make it null so that its listener is null when we set checked
            holder.downloadedLikeIcon.setOnCheckedChangeListener(null);
            if (video.isMostFavourite()){
                holder.crownIcon.setVisibility(View.VISIBLE);
            }
            if (activity != null){
                GlideUtils.loadImageFromStorageRef(activity, video.getThumbnail(), holder.imageView);
            }
            // These setChecked calls run with no listener attached, so restoring state doesn't
            // spend a token, rewrite preferences or send broadcasts.
            holder.downloadedLikeIcon.setChecked(video.getIsFavourite());
            holder.shuffle_is_active.setChecked(video.isActiveForShuffle());

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics label names the theme screen for THEME and the tag screen for
                    // every other source.
                    if (source == Source.THEME) {
                        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "theme collection screen", "downloaded video thumb pressed", "");
                    } else {
                        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "tag collection screen", "downloaded video thumb pressed", "");
                    }
                    ((ActivityMainContainer) activity).videoListClick(listDownloaded, position, source);
                }
            });


            holder.shuffle_is_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                //When someone check and uncheck checkbox given list of videos is updated depending on it checked or not
                //If it is checked the given video is added to list of shuffle active list and if uncheck it is removed from list
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reads the item by the position captured at bind time and sets its flag
                    // before any check, so the in-memory Video follows the box.
                    Video clickedVideoObj = listDownloaded.get(position);
                    clickedVideoObj.setActiveForShuffle(isChecked);
                    String clickedVideoId = clickedVideoObj.getVideoId();
                    // Only activation costs a token; the removal branch never gives one back.
                    if (isChecked) {
                        if (!AlwPreferences.isPremiumUser(activity)) {
                            int remainingDownloadCount = AlwPreferences.readInt(activity, "remaining_credit_tokens");
                            // With no tokens left, the box and flag are reverted and the purchase
                            // screen is opened. Reverting fires this listener again with false,
                            // which runs the removal branch below and sends Shuffle_Deactivated.
                            if (remainingDownloadCount <= 0) {
                                holder.shuffle_is_active.setChecked(!isChecked);
                                clickedVideoObj.setActiveForShuffle(!isChecked);
                                PurchaseActivity.start(activity, activity.getString(R.string.get_more_alive_with_premium_features), 8);
                                return;
                            }
                            //Update local prefs with credit tokens remaining
                            AlwPreferences.writeInt(activity, "remaining_credit_tokens", remainingDownloadCount - 1);
                            //Update server side with credit token remaining
                            UpdateDownloadCount updateDownloadCount = new UpdateDownloadCount();
                            updateDownloadCount.updateUserDownloadCount(activity);
                        }
                        //When we find some item which is checked put them in list and change it to string and save it
                        String shuffleActiveVideos = AlwPreferences.readString(activity, "shuffle_active_Videos", null);
                        Gson gson = new Gson();
                        Type collection = new TypeToken<ArrayList<Shuffle>>() {
                        }.getType();
                        // A missing preference parses to null, which takes the branch that starts
                        // a new list holding only this record.
                        ArrayList<Shuffle> tempVideo = gson.fromJson(shuffleActiveVideos, collection);
                        if (tempVideo == null) {
                            // Activity active video pref does not exists make new one
                            tempVideo = new ArrayList<>();
                            Shuffle shuffleVideo = prepareShuffleObj(clickedVideoId);
                            tempVideo.add(shuffleVideo);
                        } else {
                            //Activity pref does  exists check if  newly checked item exists in them
                            Shuffle activeVideo = isVideoActive(clickedVideoId);
                            // isVideoActive parses the preference again, so activeVideo is a
                            // separate copy. The source id is therefore added to the matching
                            // entry in tempVideo, the list that gets written back.
                            if (activeVideo != null) {
                                //item exists so only updare the source list if its is not exists already
                                if (!isSourceExist(activeVideo)) {
                                    for (Shuffle shuffleObj : tempVideo) {
                                        if (clickedVideoId.equals(shuffleObj.getVideoId())) {
                                            ArrayList<String> collectionKeyList = shuffleObj.getCollectionKeyList();
                                            collectionKeyList.add(sourceId);
                                        }
                                    }
                                }
                            } else {
                                //activity pref does not have this item so add it
                                Shuffle shuffleVideo = prepareShuffleObj(clickedVideoId);
                                tempVideo.add(shuffleVideo);
                            }
                        }
                        // The whole list is serialised and overwrites the preference. If sourceId
                        // was already present nothing changes, but the write and broadcast still
                        // happen.
                        String tempString = gson.toJson(tempVideo);
                        AlwPreferences.writeString(activity, "shuffle_active_Videos", tempString);
                        Intent intent = new Intent("Shuffle_Activated");
                        activity.sendBroadcast(intent);

                    } else {
                        //video was deactivated so remove it also remove source form its shuffle active list
                        deleteFromShuffleActiveList(clickedVideoId);
                        Intent intent = new Intent("Shuffle_Deactivated");
                        activity.sendBroadcast(intent);
                    }
                }
            });

            holder.downloadedLikeIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    final Video video = listDownloaded.get(position);
                    // The email passed along comes from "registered_email", falling back to
                    // "emailId" and then to an empty string.
                    String emailId = AlwPreferences.readString(activity, "registered_email", AlwPreferences.readString(activity, "emailId", ""));
                    ManagerFavourites managerFavourites = new ManagerFavourites(activity);
                    managerFavourites.onClickFavouritesButton(video, emailId);
                    // The local flag follows the box state after ManagerFavourites has handled the
                    // click.
                    video.setIsFavourite(isChecked);

                    /*Send the particular video with this broadcast which is used to update favourites*/
                    Intent intent = new Intent();
                    intent.putExtra(activity.getString(R.string.string_current_video), video);
                    intent.setAction("update_favourite");
                    activity.sendBroadcast(intent);

                }
            });
        }
    }

    /**
     * Builds a new Shuffle record whose source list holds only this adapter's sourceId.
     */
    private Shuffle prepareShuffleObj(String clickedVideoId) {
        ArrayList<String> collectionKeyList = new ArrayList<>();
        collectionKeyList.add(sourceId);
        return new Shuffle(clickedVideoId, collectionKeyList);
    }


    /**
     * Removes this sourceId from the video's record in the stored list and writes the list back,
     * dropping a record left with no sources. If the preference is absent, nothing is written.
     */
    private void deleteFromShuffleActiveList(String clickedVideoId) {
        String shuffleActiveVideos = AlwPreferences.readString(activity, "shuffle_active_Videos", null);
        Gson gson = new Gson();
        Type collection = new TypeToken<ArrayList<Shuffle>>() {
        }.getType();
        ArrayList<Shuffle> tempVideo = gson.fromJson(shuffleActiveVideos, collection);
        if (tempVideo != null) {
            for (Shuffle shuffle : tempVideo) {
                if (shuffle.getVideoId().equals(clickedVideoId)) {
                    ArrayList<String> list = shuffle.getCollectionKeyList();
                    //remove the source for the particular videoid from list
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(sourceId)) {
                            list.remove(i);
                            if (list.size() == 0) {
                                // The break right after this removal ends the for-each loop before
                                // its iterator is used again, which avoids a
                                // ConcurrentModificationException.
                                tempVideo.remove(shuffle);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            String tempString = gson.toJson(tempVideo);
            AlwPreferences.writeString(activity, "shuffle_active_Videos", tempString);
        }
    }

    /**
     * Returns the first stored record for videoId from a freshly parsed copy of the preference. It
     * returns null when the preference is absent or holds no such record, and changes to the
     * result aren't saved.
     */
    public Shuffle isVideoActive(String videoId) {
        String shuffleActiveVideos = AlwPreferences.readString(activity, "shuffle_active_Videos", null);
        Gson gson = new Gson();
        Type collection = new TypeToken<ArrayList<Shuffle>>() {
        }.getType();
        ArrayList<Shuffle> tempVideo = gson.fromJson(shuffleActiveVideos, collection);
        if (tempVideo != null) {
            for (Shuffle shuffle : tempVideo) {
                if (shuffle.getVideoId().equals(videoId)) {
                    return shuffle;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Same result as returning size directly; an empty list gives 0.
        if (listDownloaded.size() > 0) {
            return listDownloaded.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * True when this adapter's sourceId is already in the record's source list; the activation
     * path uses this to avoid adding duplicates.
     */
    public boolean isSourceExist(Shuffle activeVideo) {
        ArrayList<String> collectionKeyList = activeVideo.getCollectionKeyList();
        boolean exist = false;
        for (String keyId: collectionKeyList){
            if (keyId.equals(sourceId)){
                exist = true;
                break;
            }
        }
        return  exist;
    }
}
