/*
 * Shows popular video thumbnails. On a tap it passes the list and the tapped index to
 * ActivityMainContainer.videoListClick with Source.VIDEO. getItemCount sorts popularVideos in
 * place, using Video's own ordering, every time it is called. Because the list is the same object
 * the caller passed in, the caller sees the new order too. Bound positions and click positions
 * both index the sorted list.
 */
package alw.phone.adapter;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.adapter.holder.HolderPopularVideos;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.pojo.Video;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.Source;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter is used for handling Most popular Video grid on Home Screen
 */
public class RecyclerAdapterPopularVideos extends RecyclerView.Adapter<HolderPopularVideos> {
    Activity activity;
    ArrayList<Video> popularVideos;


    public RecyclerAdapterPopularVideos(Activity activity, ArrayList<Video> popularVideos) {
        this.activity = activity;
        this.popularVideos = popularVideos;

    }


    @Override
    public HolderPopularVideos onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_new_videos, parent, false);
        return new HolderPopularVideos(v);
    }


    @Override
    public void onBindViewHolder(HolderPopularVideos holder, final int position) {

        // position indexes the list as last sorted by getItemCount.
        final Video video = popularVideos.get(position);
        // With no thumbnail the row drops the image and listener a recycled holder may keep, and
        // returns before its listener is set, so it cannot be clicked.
        if (!TextUtils.isEmpty(video.getThumbnail())) {
            if (activity != null) {
                GlideUtils.loadImageFromStorageRef(activity, video.getThumbnail(), holder.newVideos);
            }
        } else {
            Glide.clear(holder.newVideos);
            holder.newVideos.setOnClickListener(null);
            return;
        }
        holder.newVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is wired only for rows that have a thumbnail.
                GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "homescreen", "popular thumb pressed", "");
                ((ActivityMainContainer) activity).videoListClick(popularVideos, position, Source.VIDEO);
            }
        });
    }

    @Override
    public int getItemCount() {



            // RecyclerView asks for the count before binding, so the list is already sorted when
            // onBindViewHolder reads a position.
            Collections.sort(popularVideos);
        for(Video v: popularVideos)
        {
            // Writes one debug line per video with its download count, in sorted order.
            Log.d("Download Count",""+ v.getDownloadCount());
        }
            return popularVideos.size();


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
