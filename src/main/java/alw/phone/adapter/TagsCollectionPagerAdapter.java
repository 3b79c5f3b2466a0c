/*
 * Supplies one FragmentCollection page per tag to a ViewPager. getItem first looks in the
 * FragmentManager for a fragment already stored under the tag FragmentPagerAdapter gives its
 * pages. Only when none is found does it build a new one, with the full tag list, its page index
 * and the source as arguments and the pager set directly.
 */
package alw.phone.adapter;

import alw.phone.fragments.FragmentCollection;
import alw.phone.pojo.Tag;
import alw.phone.utils.Source;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvalin.free.R;

import java.util.ArrayList;

/**
 * paging adapter to show tag collections
 */
public class TagsCollectionPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    ArrayList<Tag> tagList;
    int position;
    Source source;
    ViewPager pager;
    private FragmentManager mFragmentManager;

    public TagsCollectionPagerAdapter(Context context, FragmentManager fm, ArrayList<Tag> tagList, int position, ViewPager pager, Source source) {
        super(fm);
        this.tagList = tagList;
        mContext = context;
        this.source = source;
        this.position = position;
        this.pager = pager;
        mFragmentManager=fm;
    }

    @Override
    public void destroyItem(View collection, int position, Object o) {
        // Treats the page object as a View and removes it from the collection, which is cast to
        // ViewPager.
        View view = (View) o;
        ((ViewPager) collection).removeView(view);
    }

    @Override
    public Fragment getItem(int position) {
        // Reuse the fragment already added for this page, otherwise create a new one
        String name = makeFragmentName(R.id.viewPager, position);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment == null) {
            FragmentCollection collection = new FragmentCollection();
            fragment = collection;
            collection.setViewPager(pager);
            Bundle args = new Bundle();
            args.putParcelableArrayList(mContext.getResources().getString(R.string.string_tagList), tagList);
            args.putInt(mContext.getResources().getString(R.string.string_position_tag), position);
            args.putSerializable(mContext.getResources().getString(R.string.string_source), source);
            collection.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count equals the tag count.
        return tagList.size();
    }

    /**
     * Produces the tag FragmentPagerAdapter uses for its fragments; for example, view id 42 and
     * position 3 give "android:switcher:42:3". A match relies on item ids being equal to
     * positions.
     */
    private static String makeFragmentName(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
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
