/*
 * Supplies one FragmentCollection page per theme to a ViewPager. getItem builds each page with
 * arguments stored under string-resource keys: the full theme list, the page's position and the
 * source. It also sets the pager directly on the fragment. FragmentPagerAdapter calls getItem only
 * when it has no fragment for that page yet.
 */
package alw.phone.adapter;

import alw.phone.fragments.FragmentCollection;
import alw.phone.pojo.Theme;
import alw.phone.utils.Source;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lanvalin.free.R;

import java.util.ArrayList;

/**
 * paging adapter to show themes in home screen
 */
public class PagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    ArrayList<Theme> themeList;
    Source source;
    ViewPager pager;

    public PagerAdapter(Context context, FragmentManager fm, ArrayList<Theme> themeList, ViewPager pager, Source source) {
        super(fm);
        this.themeList = themeList;
        mContext = context;
        this.source = source;
        this.pager = pager;
    }

    @Override
    public Fragment getItem(int position) {
        // Create a new Fragment to be displayed by the ViewPager
        FragmentCollection fragment = new FragmentCollection();
        fragment.setViewPager(pager);
        Bundle args = new Bundle();
        // Every page receives the whole list, and the position argument tells the fragment which
        // theme it shows.
        args.putParcelableArrayList(mContext.getResources().getString(R.string.string_themeList), themeList);
        args.putInt(mContext.getResources().getString(R.string.string_position_theme), position);
        args.putSerializable(mContext.getResources().getString(R.string.string_source), source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count equals the theme count, so an empty list gives a pager with no pages.
        return themeList.size();
    }


    @Override
    public Parcelable saveState() {
        // No adapter state is handed back for the pager to save and restore.
        return null;
    }
    /**
     * Forces every page fragment to be re-instantiated when the data set changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
