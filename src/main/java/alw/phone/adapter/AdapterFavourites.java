/*
 * Binds the favourites strip on the home screen: each cell shows a thumbnail, an unlike button
 * and, for downloaded videos, a shuffle checkbox. Shuffle state isn't kept here. Instead the
 * adapter reads and changes the list of active video ids held by the FragmentHome that created it,
 * and asks that fragment to update its floating button after every change. The fragment passed in
 * must be a FragmentHome, and its activity an ActivityMainContainer, for the casts in binding and
 * clicks to succeed.
 */
package alw.phone.adapter;

import alw.phone.Manager.ManagerFavourites;
import alw.phone.activities.ActivityMainContainer;
import alw.phone.activities.PurchaseActivity;
import alw.phone.adapter.holder.HolderFavourites;
import alw.phone.fragments.FragmentHome;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.Source;
import alw.phone.utils.UpdateDownloadCount;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;

import java.util.ArrayList;

public class AdapterFavourites extends RecyclerView.Adapter<HolderFavourites> {
    Fragment fragmentHome;
    private ArrayList<Video> videoArrayList;
    private Activity activity;
    private ArrayList<Video> downloadedList;

    public AdapterFavourites(Fragment argumentedFragmentHome, ArrayList<Video> videos, ArrayList<Video> downloadedList) {
        fragmentHome = argumentedFragmentHome;
        videoArrayList = videos;
        this.downloadedList = downloadedList;
        // The activity is taken once, at construction. If the fragment isn't attached yet this is
        // null, which the null checks below allow for in image loading and unliking.
        activity = argumentedFragmentHome.getActivity();
    }

    @Override
    public HolderFavourites onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_item_favourites, parent, false);
        return new HolderFavourites(v);
    }

    @Override
    public void onBindViewHolder(final HolderFavourites holder, final int position) {
        // A null entry binds nothing and leaves the holder's previous image and listeners in
        // place.
        final Video mp4Video = videoArrayList.get(position);
        if (mp4Video != null) {
            //first change the listener so that when we check the box the box does not call this listener only make the chek true
            holder.likeIcon.setOnClickListener(null);
            holder.favourites.setOnClickListener(null);
            holder.shuffle_chooser.setOnCheckedChangeListener(null);

            if (activity != null){
                GlideUtils.loadImageFromStorageRef(activity, mp4Video.getThumbnail(), holder.favourites);
            }

            ArrayList<String> shuffleVideos = ((FragmentHome) fragmentHome).getShuffleActiveList();
            holder.shuffle_chooser.setChecked(shuffleVideos.contains(mp4Video.getVideoId()));

            // The checkbox is shown only when more than one video is downloaded and this video is
            // among them; contains relies on Video.equals.
            if (downloadedList.size() > 1 && downloadedList.contains(mp4Video)) {
                holder.shuffle_chooser.setVisibility(View.VISIBLE);
            } else {
                holder.shuffle_chooser.setVisibility(View.GONE);
            }

            holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        Video video = videoArrayList.get(position);
                        ManagerFavourites managerFavourites = new ManagerFavourites(activity);
                        // The email comes from "registered_email", then "emailId", then an empty
                        // string. Only the Video's flag changes locally; the item stays in
                        // videoArrayList.
                        managerFavourites.onClickFavouritesButton(video, AlwPreferences.readString(activity, "registered_email", AlwPreferences.readString(activity, "emailId", "")));
                        video.setIsFavourite(false);
                    }

                }
            });

            holder.favourites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "homescreen", "favourite thumb pressed", "");
                    ((ActivityMainContainer) activity).videoListClick(videoArrayList, position, Source.VIDEO);
                }
            });

            holder.shuffle_chooser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Video video = videoArrayList.get(position);
                    if (isChecked) {
                        // Premium users skip the token check. Others spend one token per
                        // activation, saved locally and reported to the server, and unchecking
                        // gives none back.
                        if (!AlwPreferences.isPremiumUser(activity)) {
                            int remainingDownloadCount = AlwPreferences.readInt(activity, "remaining_credit_tokens");
                            // Out of tokens: the box is unchecked again, which fires this listener
                            // with false. That removes the id from the fragment's list and updates
                            // the button before the purchase screen opens.
                            if (remainingDownloadCount <= 0) {
                                holder.shuffle_chooser.setChecked(!isChecked);
                                PurchaseActivity.start(activity, activity.getString(R.string.get_more_alive_with_premium_features), 8);
                                return;
                            }
                            //Update local prefs with credit tokens remaining
                            AlwPreferences.writeInt(activity, "remaining_credit_tokens", remainingDownloadCount - 1);
                            //Update server side with credit token remaining
                            UpdateDownloadCount updateDownloadCount = new UpdateDownloadCount();
                            updateDownloadCount.updateUserDownloadCount(activity);
                        }

                        ArrayList<String> shuffleActiveList = ((FragmentHome) fragmentHome).getShuffleActiveList();
                        // The id is added only if absent, so repeated checks leave no duplicates.
                        if (!shuffleActiveList.contains(video.getVideoId())) {
                            shuffleActiveList.add(video.getVideoId());
                        }
                        ((FragmentHome) fragmentHome).updateShuffleList(shuffleActiveList);
                    } else {
                        //object is inactive remove from active list
                        ((FragmentHome) fragmentHome).deleteFromShuffleActiveList(video.getVideoId());
                    }
                    ((FragmentHome) fragmentHome).updateFabVisibility();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, the same as size().
        if (videoArrayList.size() > 0) {
            return videoArrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
