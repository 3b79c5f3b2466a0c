/*
 * Binds tag rows (thumbnail, subtitle, "#"-prefixed name, active video count) from
 * tagsOfCurrentVideo into a RecyclerView and routes a thumbnail tap by source. Source.TAG moves
 * the given ViewPager to the tapped position. Source.VIDEO_PREVIEW looks the tapped tag up by id
 * in tagArrayList and opens that list at the match through ActivityMainContainer.tagsClick. Any
 * other source, including null from the two-argument constructor, opens tagsOfCurrentVideo itself
 * at the tapped position. Each constructor fills only the fields its own path reads, and the
 * activity must be an ActivityMainContainer for the two non-pager paths.
 */
package alw.phone.adapter;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.adapter.holder.HolderTags;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.pojo.Tag;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.Source;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;

import java.util.ArrayList;

/**
 * Adapter is used for handling Tags recycler view on preview fragment
 */
public class AdapterTags extends RecyclerView.Adapter<HolderTags> {


    Activity activity;

    ArrayList<Tag> tagsOfCurrentVideo;
    ViewPager pager;
    Source source;

    ArrayList<Tag> tagArrayList;
    /**
     * Index in tagArrayList of the tag last matched by getTagPositoon; it is 0 until a match is
     * found.
     */
    int currentTagPositionInList;

    public AdapterTags(Activity activity, ArrayList<Tag> tagsOfCurrentVideo) {
        this.activity = activity;
        this.tagsOfCurrentVideo = tagsOfCurrentVideo;

    }

    public AdapterTags(Activity activity, ArrayList<Tag> tagsOfCurrentVideo, ViewPager pager, Source source) {
        this.activity = activity;
        this.tagsOfCurrentVideo = tagsOfCurrentVideo;
        this.pager = pager;
        this.source = source;

    }

    public AdapterTags(Activity activity, ArrayList<Tag> tagsOfCurrentVideo, ArrayList<Tag> tagList, Source source) {
        this.activity = activity;
        this.tagsOfCurrentVideo = tagsOfCurrentVideo;
        this.tagArrayList = tagList;
        this.source = source;

    }

    @Override
    public HolderTags onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tag_single_item, viewGroup, false);
        return new HolderTags(v);
    }

    @Override
    public void onBindViewHolder(HolderTags holder, final int position) {
        if (activity != null) {
            // The thumbnail is skipped when no activity was given, but the text fields below are
            // still set.
            GlideUtils.loadImageFromStorageRef(activity, tagsOfCurrentVideo.get(position).getThumbnail(), holder.tagThumbnail);
        }
        holder.shortDiscription.setText(tagsOfCurrentVideo.get(position).getSubtitle());
        holder.tagTitle.setText("#" + tagsOfCurrentVideo.get(position).getName());
        holder.taggedVideoCount.setText(String.valueOf(tagsOfCurrentVideo.get(position).getActiveVideosCount()));
        holder.tagThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (source== Source.TAG) {
                    GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "tag collection screen", "tag thumb button pressed", "");
                    // Reads pager, which only the constructor taking a ViewPager sets.
                    pager.setCurrentItem(position);
                } else if(source==Source.VIDEO_PREVIEW){
                    GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "preview screen", "tag thumb pressed", "");
                    // Must run before tagsClick so that currentTagPositionInList points at this
                    // tag's place in tagArrayList, not its place in the video's own tag list.
                    getTagPositoon(position);
                    ((ActivityMainContainer) activity).tagsClick(tagArrayList, currentTagPositionInList, Source.VIDEO_PREVIEW);
                }else{
                    GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "homescreen", "tag thumb pressed", "tag click:" + tagsOfCurrentVideo.get(position).getName());
                    ((ActivityMainContainer) activity).tagsClick(tagsOfCurrentVideo, position, Source.TAG);
                }
            }
        });

    }

    /**
     * Linear scan comparing tag ids with equals, stopping at the first match. Example: if the
     * video's tag at mPosition 1 has the same id as tagArrayList entry 4, currentTagPositionInList
     * becomes 4. With no match the field keeps its earlier value.
     */
    private void getTagPositoon(int mPosition) {
        for (int loopCount = 0; loopCount < tagArrayList.size(); loopCount++) {
            if (tagsOfCurrentVideo.get(mPosition).getTagId().equals(tagArrayList.get(loopCount).getTagId())) {
                currentTagPositionInList=loopCount;
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows tagsOfCurrentVideo only; the size of tagArrayList plays no part.
        return tagsOfCurrentVideo.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
