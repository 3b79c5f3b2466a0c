/*
 * Shows a dialog-style fragment whose ViewPager pages through themes, tags or video previews,
 * chosen from the arguments bundle. onCreateView picks the layout from the tablet flag and Source,
 * binds the views, hands the pager to the host activity, installs the toolbar as its action bar,
 * then builds the adapter matching isVideo and source. onResume sizes the dialog window from a
 * stored screen width, and onStart keeps the background undimmed. onDestroy releases the shared
 * video player when videos were shown. The host must be an ActivityMainContainer, because init
 * casts to it.
 */
package alw.phone.fragments;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.adapter.PagerAdapter;
import alw.phone.adapter.TagsCollectionPagerAdapter;
import alw.phone.adapter.VideoPreviewPagerAdapter;
import alw.phone.pojo.Tag;
import alw.phone.pojo.Theme;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.PlayVideo;
import alw.phone.utils.Source;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvalin.free.R;

import java.util.ArrayList;

public class FragmentViewPager extends DialogFragment {

    /**
     * Start page index read from the arguments; each of the three position fields is used only by
     * its own setViewPagerFor method.
     */
    private int positionTheme;

    private int positionTag;

    private int positionForVideoPreview;

    /**
     * Host activity, assigned in init; it stays null until then, which setActionBar checks.
     */
    private ActivityMainContainer mainContainer;

    private boolean isVideo;

    private Activity activity;

    /**
     * Read from the R.bool.isTab resource; a true value forces landscape and, for video, uses a
     * separate layout.
     */
    private boolean isTab;

    private Source source;

    @InjectView(R.id.viewPagerCollection)
    ViewPager viewPager;

    @InjectView(R.id.mToolbar)
    Toolbar toolbar;

    private boolean isVisibleToUser;
    private String themeKey;
    private String title;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns an instance with no arguments; callers must attach a bundle holding the source,
     * lists and positions, because onCreateView reads it without a null check.
     */
    public static FragmentViewPager newInstance() {
        return new FragmentViewPager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        isTab = activity.getResources().getBoolean(R.bool.isTab);
        View view = null;
        Bundle bundle = getArguments();

        source = (Source) bundle.getSerializable(activity.getResources().getString(R.string.string_source));
        // Layout choice: a tablet with VIDEO inflates tab_view_pager_preview, and every other
        // combination falls through to view_pager below. For example, a tablet with THEME skips
        // the first inflate and matches the second condition.
        if (isTab) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (source == Source.VIDEO)
                view = inflater.inflate(R.layout.tab_view_pager_preview, container, false);
        }

        if (!isTab || source != Source.VIDEO)
            view = inflater.inflate(R.layout.view_pager, container, false);

        // Binding must run before init and setActionBar, which both use viewPager and toolbar.
        ButterKnife.inject(this, view);

        // isVideo picks the video branch for any of the three sources; without it only THEME and
        // TAG build an adapter.
        isVideo = bundle.getBoolean("isVideo");
        init();
        setActionBar();

        if (!isVideo) {
            if (source == Source.THEME) {
                // The parceled list is copied into a fresh ArrayList for the adapter; a missing
                // key yields null, and addAll then throws.
                ArrayList<Theme> themes = bundle.getParcelableArrayList(activity.getResources().getString(R.string.string_themeList));
                ArrayList<Theme> list = new ArrayList<>();
                list.addAll(themes);
                positionTheme = bundle.getInt(activity.getResources().getString(R.string.string_position_theme));
                setViewPagerForCollection(list);
            } else if (source == Source.TAG) {
                ArrayList<Tag> tagList = bundle.getParcelableArrayList(activity.getResources().getString(R.string.string_tagList));
                ArrayList<Tag> list = new ArrayList<>();
                list.addAll(tagList);
                positionTag = bundle.getInt(activity.getResources().getString(R.string.string_position_tag));
                setViewPagerForTags(list);
            }
        } else if (isVideo) {
            // All three sources share the same video list and position keys.
            if (source == Source.VIDEO || source == Source.THEME || source == Source.TAG) {
                ArrayList<Video> videoList = bundle.getParcelableArrayList(activity.getResources().getString(R.string.string_videoList));
                ArrayList<Video> videos = new ArrayList<>();
                videos.addAll(videoList);
                positionForVideoPreview = bundle.getInt(activity.getResources().getString(R.string.string_position_video));
                setViewPagerForVideoPreview(videos);
            }
        }

        // From KitKat on, the toolbar's top margin is set to the status bar height so the toolbar
        // starts below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            marginLayoutParams.topMargin = getStatusBarHeight();
        }

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window features can only be requested before content is set, so they are applied here to
        // the new dialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        return dialog;
    }

    /**
     * Looks up the platform dimen by name; if the id is 0 (not found), the result stays 0 and no
     * margin is added.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Home-as-up is turned off only for tablet video previews, and turned on for phones and for
     * tablets showing non-video pages. A tablet with isVideo true and source THEME matches neither
     * branch, so the previous setting stays. The title is hidden in all cases.
     */
    private void setActionBar() {
        if (mainContainer != null && toolbar != null) {
            mainContainer.setSupportActionBar(toolbar);
            if(source == Source.VIDEO && isTab) {
                mainContainer.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                mainContainer.getSupportActionBar().setHomeButtonEnabled(false);
            } else if ((isTab && !isVideo && source != Source.VIDEO) || !isTab) {
                mainContainer.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mainContainer.getSupportActionBar().setHomeButtonEnabled(true);
            }
            mainContainer.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private void init() {
        // Throws ClassCastException if the host is not an ActivityMainContainer.
        mainContainer = (ActivityMainContainer) getActivity();
        mainContainer.setViewPagerScroller(viewPager);
    }

    private void setViewPagerForVideoPreview(ArrayList<Video> videoList) {
        // The adapter is set before setCurrentItem so that the starting index has pages to select;
        // the same order is used by the other two builders.
        VideoPreviewPagerAdapter videoPreviewPagerAdapter = new VideoPreviewPagerAdapter(mainContainer, getChildFragmentManager(), videoList, source);
        viewPager.setAdapter(videoPreviewPagerAdapter);
        viewPager.setCurrentItem(positionForVideoPreview);
        videoPreviewPagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setViewPagerForCollection(ArrayList<Theme> themeList) {
        PagerAdapter mMainPagerAdapter = new PagerAdapter(mainContainer, getChildFragmentManager(), themeList, viewPager, source);
        viewPager.setAdapter(mMainPagerAdapter);
        viewPager.setCurrentItem(positionTheme);
        mMainPagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setViewPagerForTags(ArrayList<Tag> tagList) {
        // Unlike the other adapters, the tags adapter also receives the starting position.
        TagsCollectionPagerAdapter tagsCollectionPagerAdapter = new TagsCollectionPagerAdapter(mainContainer, getChildFragmentManager(), tagList, positionTag, viewPager, source);
        viewPager.setAdapter(tagsCollectionPagerAdapter);
        viewPager.setCurrentItem(positionTag);
        tagsCollectionPagerAdapter.notifyDataSetChanged();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();

        // activity is set in onCreateView, so sizing is skipped when no view was ever created.
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = AlwPreferences.readInt(activity, AlwPreferences.SCREEN_WIDTH);
            Window window = null;

            if (getDialog() != null)
                window = getDialog().getWindow();

            if (window != null) {
                // Width is 3.5/5 (70%) of the stored SCREEN_WIDTH, e.g. (1080 × 3.5) / 5 = 756 px;
                // height is the display's full height from size.y.
                window.setLayout((int) ((width * 3.5) / 5), size.y);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = null;

        if (getDialog() != null)
            window = getDialog().getWindow();

        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // dimAmount 0 with FLAG_DIM_BEHIND keeps the dim layer but makes it fully transparent,
            // so the content behind shows unchanged.
            windowParams.dimAmount = 0.0f;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only video pages use PlayVideo, so the player is released only in that mode.
        if (isVideo)
            PlayVideo.releasePlayer();
    }
}
