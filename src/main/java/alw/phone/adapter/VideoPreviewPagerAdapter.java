package alw.phone.adapter;

import alw.phone.fragments.FragmentPreview;
import alw.phone.log.Logger;
import alw.phone.pojo.Video;
import alw.phone.utils.Source;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvalin.free.R;

import java.util.ArrayList;

public class VideoPreviewPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Video> videoList;
    private Context mContext;
    private Source source;

    public VideoPreviewPagerAdapter(Context context, FragmentManager fm, ArrayList<Video> mVideoList, Source source) {
        super(fm);
        this.videoList = mVideoList;
        this.mContext = context;
        this.source = source;
    }

    /**
     * Each page gets a new FragmentPreview whose arguments carry the video, its index and the
     * source; keys come from string resources, so the fragment must read them with the same
     * resource strings.
     */
    @Override
    public Fragment getItem(int position) {
        FragmentPreview fragmentPreview = new FragmentPreview();

        Bundle bundle = new Bundle();
        bundle.putParcelable(mContext.getResources().getString(R.string.string_current_video),
                videoList.get(position));
        bundle.putInt(mContext.getResources().getString(R.string.string_position_video),
                position);
        bundle.putSerializable(mContext.getResources().getString(R.string.string_source),
                source);

        fragmentPreview.setArguments(bundle);

        Logger.d("MainPagerAdapter", fragmentPreview.getClass().getSimpleName());
        return fragmentPreview;
  }

    /**
     * Returning null means the pager keeps no saved adapter state across configuration changes.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * POSITION_NONE makes the pager detach every page on notifyDataSetChanged; FragmentPagerAdapter
     * then attaches each page's fragment again by its tag, with the arguments it was made with. The
     * list is the pager's own copy and does not change, so the pages stay right.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Page count follows the shared list's current size, not a copy.
     */
    @Override
    public int getCount() {
        return videoList.size();
    }
}
