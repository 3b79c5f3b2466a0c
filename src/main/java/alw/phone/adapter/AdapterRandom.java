/*
 * Binds a list of video thumbnails into single-image cells. Clicking one logs an analytics event
 * and opens the list at that position through ActivityMainContainer, which the activity must be.
 */
package alw.phone.adapter;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.adapter.holder.HolderRandom;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.pojo.Video;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.Source;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;

import java.util.ArrayList;

public class AdapterRandom extends RecyclerView.Adapter<HolderRandom> {
    /**
     * The list is held by reference, not copied, so changes made by the caller show on the next
     * bind.
     */
    ArrayList<Video> videos;
    Activity activity;

    public AdapterRandom(Activity activity, ArrayList<Video> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public HolderRandom onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_item_random, parent, false);
        return new HolderRandom(v);
    }

    @Override
    public void onBindViewHolder(HolderRandom holder, final int position) {
        // The item is read once here; the click listener uses the position captured now.
        final Video mp4Video = videos.get(position);
        // Items with no thumbnail get no image and no click listener; a recycled holder drops the
        // previous item's.
        if (mp4Video.getThumbnail() != null) {
            GlideUtils.loadImageFromStorageRef(activity, mp4Video.getThumbnail(), holder.random);

            holder.random.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "homescreen", "random thumb pressed", "");
                    ((ActivityMainContainer) activity).videoListClick(videos, position, Source.VIDEO);
                }
            });
        } else {
            // Clearing cancels any pending load into this view and removes its image, so a
            // recycled cell doesn't show another item's thumbnail.
            Glide.clear(holder.random);
            holder.random.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // No empty-list guard is needed: an empty list gives zero items and onBindViewHolder is
        // never called.
        return videos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
