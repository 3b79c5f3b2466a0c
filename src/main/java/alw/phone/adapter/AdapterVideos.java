/*
 * Shows a grid of video thumbnails from videosList. On a tap it hands the whole list and the
 * tapped index to ActivityMainContainer.videoListClick with Source.VIDEO. The source given to the
 * constructor only chooses which analytics event is sent first: NEW and DOWNLOADED each log their
 * own homescreen event, and any other value logs none.
 */
package alw.phone.adapter;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.adapter.holder.HolderNewVideos;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.pojo.Video;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.Source;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;

import java.util.ArrayList;

/**
 * Adapter is used for handling New Video grid on Home Screen
 */

public class AdapterVideos extends RecyclerView.Adapter<HolderNewVideos> {
    Activity activity;
    ArrayList<Video> videosList;
    Source source;


    public AdapterVideos(Activity activity, ArrayList<Video> videoList, Source source) {
        this.activity = activity;
        this.videosList = videoList;
        this.source = source;

    }


    @Override
    public HolderNewVideos onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_new_videos, parent, false);
        return new HolderNewVideos(v);
    }


    @Override
    public void onBindViewHolder(HolderNewVideos holder, final int position) {
        // Marks the holder not recyclable, so RecyclerView discards it when it goes off screen
        // instead of returning it to the pool for another row.
        holder.setIsRecyclable(false);
        final Video video = videosList.get(position);
        if (activity != null) {
            GlideUtils.loadImageFromStorageRef(activity, video.getThumbnail(), holder.newVideo);
        }

        holder.newVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the analytics event depends on source; the navigation call after this
                // branch is the same for all sources.
                if (source == Source.NEW) {
                    GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "homescreen", "new thumb pressed", "");
                } else if (source == Source.DOWNLOADED) {
                    GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "homescreen", "downloaded video thumb pressed", "");
                }
                ((ActivityMainContainer) activity).videoListClick(videosList, position, Source.VIDEO);
            }
        });
    }


    @Override
    public int getItemCount() {
        return videosList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
