/*
 * Shows one collection of videos, a theme or a tag chosen by the Source in the fragment arguments.
 * The videos are split into a downloaded grid and two grids of videos not on the device, under a
 * horizontal strip of the sibling themes or tags. onCreateView reads the arguments and builds
 * adapters over lists owned by this fragment. When the page is visible, fetchData asks
 * ManagerTheme or ManagerTag for videos while online, or reads cached downloaded videos while
 * offline. Single videos enter through the public filterVideos, and a broadcast receiver
 * registered from onStart to onStop keeps the lists and the shuffle count in step;
 * checkForListSize then refreshes which sections, the shuffle button and the progress bar are
 * shown.
 */
package alw.phone.fragments;

import alw.phone.Manager.ManagerTag;
import alw.phone.Manager.ManagerTheme;
import alw.phone.activities.ActivityMainContainer;
import alw.phone.activities.ShufflePreviewActivity;
import alw.phone.activities.ShuffleSettingActivity;
import alw.phone.adapter.AdapterAvailable;
import alw.phone.adapter.AdapterDownloaded;
import alw.phone.adapter.AdapterTags;
import alw.phone.adapter.ThemesAdapter;
import alw.phone.apicache.AlwCache;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.helper.WallpapersUtilsHelper;
import alw.phone.pojo.Shuffle;
import alw.phone.pojo.Tag;
import alw.phone.pojo.Theme;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.CommonUtils;
import alw.phone.utils.Constants;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.Source;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class FragmentCollection extends Fragment {
    /**
     * Codes returned by inWhichListVideoExist to name the list that holds a video, where -1 means
     * none. filterVideos and deleteVideoFromList also use them as switch cases.
     */
    private final int DOWNLOAD = 0, AVAILABLE_TOP = 1, AVAILABLE_BOTTOM = 2;

    @InjectView(R.id.mainCoordinatorCollection)
    CoordinatorLayout mainCoordinatorCollection;
    @InjectView(R.id.cardDownloaded)
    CardView cardDownloaded;
    @InjectView(R.id.downloaded)
    RecyclerView downloadedRecycler;
    @InjectView(R.id.toolbarTitleCollection)
    TextView titleCollection;
    @InjectView(R.id.image_view)
    ImageView toolBackground;
    @InjectView(R.id.themesView)
    RecyclerView themesView;
    @InjectView(R.id.tagsView)
    RecyclerView tagsView;
    @InjectView(R.id.nestedScrollCollection)
    NestedScrollView nestedScrollCollection;
    @InjectView(R.id.fabShuffleDownloaded)
    FloatingActionButton fabShuffleDownloaded;
    @InjectView(R.id.headingDownloded)
    TextView headingDownloaded;

    @InjectView(R.id.availableTopView)
    RecyclerView availableTopView;
    @InjectView(R.id.headingAvailable)
    TextView headingAvailable;
    @InjectView(R.id.availableBottomView)
    RecyclerView availableBottomView;
    @InjectView(R.id.subCoordinatorCollection)
    CoordinatorLayout subCoordinatorCollection;
    @InjectView(R.id.sunContainerCollection)
    LinearLayout subLinearLayout;
    @InjectView(R.id.collectionProgressBar)
    ProgressBar collectionProgressBar;

    /**
     * Only the list that matches source is read from the arguments and the other stays null, which
     * is why filterVideos and the delete handler test both before indexing them.
     */
    private ArrayList<Theme> themeList;
    private ArrayList<Tag> tagList;

    private ActivityMainContainer mainContainer;
    /**
     * collectionId is the theme key or tag id of the shown collection. It is stored in preferences
     * and compared again when the shuffle settings screen returns.
     */
    private String themeName, tagName, collectionId;
    private Source source;

    /**
     * Favourites read from the cache in initResources. Any video found here is marked as a
     * favourite when it passes through filterVideos.
     */
    ArrayList<Video> favouriteVideoList;

    // common
    private int numberOfColumns;
    private ViewPager viewPager;

    // downloaded videos related
    private ArrayList<Video> downloadedVideos;
    private AdapterDownloaded adapterDownloaded;

    // available videos top view related
    private ArrayList<Video> availableVideosTopView;
    private AdapterAvailable adapterAvailableTopView;

    // available videos bottom view related
    private ArrayList<Video> availableVideosBottomView;
    private AdapterAvailable adapterAvailableBottomView;
    /**
     * Captured in onCreate and used for resources, preferences and cache access.
     * setUserVisibleHint checks it for null because a pager can call it before onCreate.
     */
    private Activity activity;

    /**
     * Index of the shown entry within themeList or tagList, taken from the arguments.
     */
    private int position_theme, position_tag;
    /**
     * Every video routed through filterVideos for this collection, kept for the random pick in the
     * options menu. allVideoOfTag is filled for tag collections and allVideosOfTheme otherwise.
     */
    private ArrayList<Video> allVideosOfTheme, allVideoOfTag;
    private AlwApplication application;

    /**
     * Second-of-minute readings rather than full timestamps, used for the latency value sent in
     * onResume.
     */
    int secondsOnAttach, secondsOnResume;
    /**
     * Created together with the fragment instance, and onCreate reads its seconds field, so
     * secondsOnAttach reflects when the fragment was constructed, not when onCreate ran.
     */
    Calendar c = Calendar.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // find the Context in which the Activity is running ...
        activity = getActivity();
        // On devices whose resources set isTab, the host activity is forced into landscape.
        if (activity.getResources().getBoolean(R.bool.isTab)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        secondsOnAttach = c.get(Calendar.SECOND);
        super.onCreate(savedInstanceState);
        // The cast assumes the application class is AlwApplication. The result is passed to every
        // analytics call.
        application = (AlwApplication) activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collection, container, false);
        // Views must be bound before initResources and the set* methods run, because they all
        // touch the injected fields. initResources must in turn precede the set* calls, since it
        // creates the lists and numberOfColumns that the adapters use.
        ButterKnife.inject(this, view);
        initResources();

        Bundle bundle = getArguments();
        // The arguments must be non-null and carry a Source under this key. The Source decides
        // which position and list keys are read next.
        source = (Source) bundle.getSerializable(activity.getResources().getString(R.string.string_source));

        if (source == Source.THEME) {
            position_theme = bundle.getInt(activity.getResources().getString(R.string.string_position_theme));
            themeList = bundle.getParcelableArrayList(activity.getResources().getString(R.string.string_themeList));
            // position_theme must be a valid index into themeList. That entry's name and key
            // become the title and collectionId.
            themeName = themeList.get(position_theme).getName();
            collectionId = themeList.get(position_theme).getThemeKey();
            setThemes();
            // Only the strip matching the source stays visible.
            tagsView.setVisibility(View.GONE);
        } else if (source == Source.TAG) {
            position_tag = bundle.getInt(activity.getResources().getString(R.string.string_position_tag));
            tagList = bundle.getParcelableArrayList(activity.getResources().getString(R.string.string_tagList));
            tagName = tagList.get(position_tag).getName();
            collectionId = tagList.get(position_tag).getTagId();
            setTags();
            themesView.setVisibility(View.GONE);
        }

        // Adapters are built over the still-empty lists. Later updates change these same list
        // objects and notify the adapters, so the lists must not be replaced.
        setDownloaded();
        setAvailableTopView();
        setAvailableBottomView();
        setActionBar();

        // Data is fetched here only for the page the user can see. Other pages fetch when
        // setUserVisibleHint later reports them visible.
        if (getUserVisibleHint()) {
            fetchData();
        }
        // Runs after the optional fetch, so sections filled at once from the offline cache become
        // visible. If every list is still empty, only the progress bar shows.
        checkForListSize();

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // activity and source stay null until onCreate and onCreateView have run, so an early hint
        // does not fetch; onCreateView covers that case itself.
        if (isVisibleToUser && activity != null && source != null) {
            fetchData();
        }
    }

    /**
     * Online, a ManagerTheme or ManagerTag is built with this fragment and the selected position
     * and asked for all videos. Offline, the cached downloaded videos are decoded with Gson and
     * this collection's videos are copied into downloadedVideos. A missing cache entry decodes to
     * null and nothing is added.
     */
    private void fetchData() {
        if (CommonUtils.isInternetConnected(activity)) {
            if (source == Source.THEME) {
                ManagerTheme managerTheme = new ManagerTheme(activity, this, themeList, position_theme);
                managerTheme.getAllVideos();
            } else {
                ManagerTag managerTag = new ManagerTag(activity, this, tagList, position_tag);
                managerTag.getAllVideos();
            }
        } else {
            String jsonVideoListString = AlwCache.read(activity, "downloaded_videos", null);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic ArrayList<Video> type for Gson,
            // which a plain class literal would lose.
            Type typeVideoList = new TypeToken<ArrayList<Video>>() {
            }.getType();
            ArrayList<Video> videos = gson.fromJson(jsonVideoListString, typeVideoList);
            if (videos != null) {
                if (source == Source.TAG) {
                    getVideosOfTag(videos);
                } else if (source == Source.THEME) {
                    getVideosOfTheme(videos);
                }
            }
        }
    }

    /**
     * Called by the host with its pager. setTags hands the value it holds at that moment to
     * AdapterTags, and changeViewPagerPosition uses it later.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
    }

    /**
     * The host activity must be an ActivityMainContainer; the same object is also kept in
     * activity.
     */
    private void initResources() {
        mainContainer = (ActivityMainContainer) getActivity();
        numberOfColumns = activity.getResources().getInteger(R.integer.default_num_of_columns_downloaded_available);
        downloadedVideos = new ArrayList<>();
        availableVideosTopView = new ArrayList<>();
        availableVideosBottomView = new ArrayList<>();

        allVideosOfTheme = new ArrayList<>();
        allVideoOfTag = new ArrayList<>();

        String jsonFavouriteVideoList = AlwCache.read(activity, "material_favourite_videos", null);
        Gson gson = new Gson();
        Type typeFavouriteVideoList = new TypeToken<ArrayList<Video>>() {
        }.getType();
        // Gson returns null for a missing cache entry, and the empty-list replacement means the
        // contains check in filterVideos never sees null.
        favouriteVideoList = gson.fromJson(jsonFavouriteVideoList, typeFavouriteVideoList);
        if (favouriteVideoList == null) {
            favouriteVideoList = new ArrayList<>();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The title and header image are set only when the selected entry has a thumbnail; without one
     * the toolbar keeps what the layout defines.
     */
    void setActionBar() {
        if (source == Source.THEME) {
            if (themeList.get(position_theme).getThumbnail() != null) {
                GlideUtils.loadImageFromStorageRef(mainContainer, themeList.get(position_theme).getThumbnail(), toolBackground);
                titleCollection.setText(themeName);
            }
        } else if (source == Source.TAG) {
            if (tagList.get(position_tag).getThumbnail() != null) {
                GlideUtils.loadImageFromStorageRef(mainContainer, tagList.get(position_tag).getThumbnail(), toolBackground);
                titleCollection.setText(tagName);
            }
        }
    }

    /**
     * Recomputes visibility from the current state. The shuffle button needs shuffleItemCount
     * above 1, each empty section is hidden, and the progress bar hides as soon as any section has
     * content. Example: 0 downloaded, 3 top and 0 bottom hides the downloaded card, the bottom
     * grid and the progress bar, and shows the top grid with its heading.
     */
    private void checkForListSize() {
        boolean shouldHideProgressBar = false;
        if (shuffleItemCount > 1) {
            fabShuffleDownloaded.setVisibility(View.VISIBLE);
        } else {
            fabShuffleDownloaded.setVisibility(View.GONE);
        }

        if (downloadedVideos.size() == 0) {
            cardDownloaded.setVisibility(View.GONE);
            downloadedRecycler.setVisibility(View.GONE);
            headingDownloaded.setVisibility(View.GONE);
        } else {
            cardDownloaded.setVisibility(View.VISIBLE);
            downloadedRecycler.setVisibility(View.VISIBLE);
            headingDownloaded.setVisibility(View.VISIBLE);
            shouldHideProgressBar = true;
        }

        if (availableVideosTopView.size() == 0) {
            availableTopView.setVisibility(View.GONE);
            headingAvailable.setVisibility(View.GONE);
        } else {
            availableTopView.setVisibility(View.VISIBLE);
            headingAvailable.setVisibility(View.VISIBLE);
            shouldHideProgressBar = true;
        }

        if (availableVideosBottomView.size() > 0) {
            availableBottomView.setVisibility(View.VISIBLE);
            shouldHideProgressBar = true;
        } else {
            availableBottomView.setVisibility(View.GONE);
        }

        if (shouldHideProgressBar) {
            collectionProgressBar.setVisibility(View.GONE);
        } else {
            collectionProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes in one video reported for collectionId and ignores it unless that id matches the shown
     * tag or theme. A matching video first gets its favourite and shuffle flags. It then replaces
     * its earlier copy in whichever list holds it, or, if new, goes to downloadedVideos when on
     * the device and to the available grids otherwise. Finally it is recorded in the per-source
     * list used for random play.
     */
    public void filterVideos(Video mVideo, String collectionId) {
        // tagList or themeList may be null depending on source, so each is tested before its entry
        // is read. collectionId itself must be non-null.
        if (mVideo != null && ((tagList != null && collectionId.equals(tagList.get(position_tag).getTagId())) ||
                (themeList != null && collectionId.equals(themeList.get(position_theme).getThemeKey())))) {

            if (favouriteVideoList.contains(mVideo)) {
                mVideo.setIsFavourite(true);
            }

            String jsonActiveShuffleVideos = AlwPreferences.readString(activity, "shuffle_active_Videos", null);
            Gson gson = new Gson();
            Type typeActiveShuffle = new TypeToken<ArrayList<Shuffle>>() {}.getType() ;
            ArrayList<Shuffle> shuffleVideos = gson.fromJson(jsonActiveShuffleVideos, typeActiveShuffle);

            // check if downloaded and activate for shuffle
            if (WallpapersUtilsHelper.isVideoExist(mVideo.getVideoId(), mVideo.getThemeId()) && (shuffleVideos != null)) {
                isActivatedForShuffle(shuffleVideos, mVideo);
            }

            // Lists are searched with contains, so a repeated video overwrites its existing slot
            // instead of being added twice.
            int listToBeModify = inWhichListVideoExist(mVideo);
            switch (listToBeModify) {
                case -1:
                    // video not exist in any list
                    if (WallpapersUtilsHelper.isVideoExist(mVideo.getVideoId(), mVideo.getThemeId())) {
                        downloadedVideos.add(mVideo);
                        if (adapterDownloaded != null) {
                            adapterDownloaded.notifyDataSetChanged();
                        }
                    } else if (getActivity() != null) {
                        // The top grid fills first, up to default_num_of_items_in_available. For
                        // example, with a limit of 6, the seventh new video moves on to the bottom
                        // branch.
                        if (availableVideosTopView != null && availableVideosTopView.size() < getActivity().getResources().getInteger(R.integer.default_num_of_items_in_available)) {
                            availableVideosTopView.add(mVideo);
                            if (adapterAvailableTopView != null) {
                                adapterAvailableTopView.notifyDataSetChanged();
                            }
                        } else if (availableVideosTopView != null && availableVideosTopView.size() > (getActivity().getResources().getInteger(R.integer.default_num_of_columns_new_pop_fav) - 1)) {
                            availableVideosBottomView.add(mVideo);
                            if (adapterAvailableBottomView != null) {
                                adapterAvailableBottomView.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                // getDataPosition finds the slot by video id, and the newer object is written into
                // that slot.
                case DOWNLOAD:
                    int position = getDataPosition(mVideo.getVideoId(), downloadedVideos);
                    downloadedVideos.set(position, mVideo);
                    adapterDownloaded.notifyDataSetChanged();
                    break;
                case AVAILABLE_TOP:
                    position = getDataPosition(mVideo.getVideoId(), availableVideosTopView);
                    availableVideosTopView.set(position, mVideo);
                    adapterAvailableTopView.notifyDataSetChanged();
                    break;
                case AVAILABLE_BOTTOM:
                    position = getDataPosition(mVideo.getVideoId(), availableVideosBottomView);
                    availableVideosBottomView.set(position, mVideo);
                    adapterAvailableBottomView.notifyDataSetChanged();
                    break;
            }

            checkForListSize();
            // A theme collection records into allVideosOfTheme, and so does any case where the tag
            // branch is not taken.
            if (source == Source.TAG && allVideoOfTag != null) {
                if (!allVideoOfTag.contains(mVideo)) {
                    allVideoOfTag.add(mVideo);
                } else {
                    allVideoOfTag.set(getDataPosition(mVideo.getVideoId(), allVideoOfTag), mVideo);
                }
            } else if (!allVideosOfTheme.contains(mVideo)) {
                allVideosOfTheme.add(mVideo);
            } else {
                allVideosOfTheme.set(getDataPosition(mVideo.getVideoId(), allVideosOfTheme), mVideo);
            }
        }
    }

    /**
     * Checks downloaded, then top, then bottom, and returns the code of the first list that
     * contains the video by Video equality, or -1 when none does.
     */
    private int inWhichListVideoExist(Video video) {
        int adapterToBeNotify = -1;
        if (downloadedVideos.contains(video)) {
            adapterToBeNotify = DOWNLOAD;
        } else if (availableVideosTopView.contains(video)) {
            adapterToBeNotify = AVAILABLE_TOP;
        } else if (availableVideosBottomView.contains(video)) {
            adapterToBeNotify = AVAILABLE_BOTTOM;
        }
        return adapterToBeNotify;
    }

    /**
     * Linear search by video id that returns the index of the first match, or -1 when the id is
     * absent. Example: ids [a, b, c] with key b give 1.
     */
    private int getDataPosition(String key, ArrayList<Video> videoList) {
        int position = -1;
        for (int loop = 0; loop < videoList.size(); loop++) {
            if (videoList.get(loop).getVideoId().equals(key)) {
                position = loop;
                break;
            }
        }
        return position;
    }

    // setting downloaded video list data
    private void setDownloaded() {
        downloadedRecycler.setHasFixedSize(true);
        // numberOfColumns from resources sets the width of this grid and of both available grids.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), numberOfColumns, GridLayoutManager.VERTICAL, false);

        // The adapter is given the shown theme key or tag id along with the list.
        if (source == Source.THEME && themeList != null) {
            adapterDownloaded = new AdapterDownloaded(activity, downloadedVideos, source, themeList.get(position_theme).getThemeKey());
        } else if (source == Source.TAG && tagList != null) {
            adapterDownloaded = new AdapterDownloaded(activity, downloadedVideos, source, tagList.get(position_tag).getTagId());
        }

        downloadedRecycler.setLayoutManager(gridLayoutManager);
        downloadedRecycler.setAdapter(adapterDownloaded);
        // Nested scrolling is turned off so the outer NestedScrollView scrolls all sections
        // together.
        downloadedRecycler.setNestedScrollingEnabled(false);
    }

    // setting new available videos list
    private void setAvailableTopView() {
        // A staggered grid allows the available items to differ in height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(numberOfColumns, StaggeredGridLayoutManager.VERTICAL);
        availableTopView.setHasFixedSize(true);
        adapterAvailableTopView = new AdapterAvailable(activity, availableVideosTopView, source);
        availableTopView.setLayoutManager(staggeredGridLayoutManager);
        availableTopView.setAdapter(adapterAvailableTopView);
        availableTopView.setNestedScrollingEnabled(false);
    }

    /**
     * Same setup as the top grid, but over the bottom list.
     */
    private void setAvailableBottomView() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(numberOfColumns, StaggeredGridLayoutManager.VERTICAL);
        availableBottomView.setHasFixedSize(true);
        adapterAvailableBottomView = new AdapterAvailable(activity, availableVideosBottomView, source);
        availableBottomView.setLayoutManager(staggeredGridLayoutManager);
        availableBottomView.setAdapter(adapterAvailableBottomView);
        availableBottomView.setNestedScrollingEnabled(false);
    }

    // setting theme list
    private void setThemes() {
        // An empty or missing list leaves the strip without an adapter.
        if (themeList != null && themeList.size() > 0) {
            themesView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            // The theme strip's adapter receives this fragment, while the tag strip's adapter
            // receives the pager.
            ThemesAdapter adapter = new ThemesAdapter(activity, themeList, this, source);
            themesView.setLayoutManager(linearLayoutManager);
            themesView.setAdapter(adapter);
            themesView.setNestedScrollingEnabled(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void setTags() {
        if (tagList != null && tagList.size() > 0) {
            tagsView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            // The pager is passed as it stands when this runs, so setViewPager must have been
            // called earlier for the adapter to hold it.
            AdapterTags adapter = new AdapterTags(activity, tagList, viewPager, source);
            tagsView.setLayoutManager(linearLayoutManager);
            tagsView.setAdapter(adapter);
            tagsView.setNestedScrollingEnabled(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Number of videos activated for shuffle in this collection. isActivatedForShuffle and the
     * activation broadcast raise it and the deactivation broadcast lowers it; checkForListSize
     * shows the shuffle button only when it is above 1.
     */
    private int shuffleItemCount = 0;

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens only between onStart and onStop, so broadcasts sent while the
        // fragment is stopped do not reach it.
        intentFilter.addAction("Shuffle_Activated");
        intentFilter.addAction("Shuffle_Deactivated");
        intentFilter.addAction("update_collection_screen");
        intentFilter.addAction("action_collection_video_deleted");
        intentFilter.addAction("update_favourite");
        mainContainer.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters from the same host context the receiver was registered on in onStart,
        // keeping the pair balanced.
        mainContainer.unregisterReceiver(receiver);
    }

    /**
     * Applies app-wide events to this screen's lists and counter, then rechecks visibility after
     * every action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            switch (intent.getAction()) {
                case "Shuffle_Activated":
                    shuffleItemCount++;
                    break;

                case "Shuffle_Deactivated":
                    shuffleItemCount--;
                    break;

                case "update_collection_screen":

                    // A newly downloaded video is moved into the downloaded list only if it
                    // belongs to this collection: a matching theme key for a theme, or this tag id
                    // among its tags for a tag. It is first removed from whichever available grid
                    // held it.
                    Video video = bundle.getParcelable("video");
                    if (video != null) {
                        // Tags travel as a separate serializable extra and are put back on the
                        // video before the tag test below.
                        video.setTags((HashMap) bundle.getSerializable("video_tags"));
                        boolean shouldProceed = false;
                        if (source == Source.THEME && (themeList.get(position_theme).getThemeKey().equals(video.getThemeId()))) {
                            shouldProceed = true;
                        } else if (source == Source.TAG && ((video.getTags() != null) && video.getTags().get(tagList.get(position_tag).getTagId()) != null)) {
                            shouldProceed = true;
                        }
                        if (shouldProceed) {
                            if (availableVideosTopView.contains(video)) {
                                availableVideosTopView.remove(video);
                                adapterAvailableTopView.notifyDataSetChanged();
                            } else if (availableVideosBottomView.contains(video)) {
                                availableVideosBottomView.remove(video);
                                adapterAvailableBottomView.notifyDataSetChanged();
                            }
                            downloadedVideos.add(video);
                            adapterDownloaded.notifyDataSetChanged();
                        }
                    }
                    break;

                case "action_collection_video_deleted":
                    String videoId = bundle.getString("videoId");
                    String deletedCollectionId = bundle.getString("collectionId");
                    // The deleted video's collection id must match the shown tag or theme. As in
                    // filterVideos, the list that was not loaded is null-checked first.
                    if (((tagList != null) && deletedCollectionId.equals(tagList.get(position_tag).getTagId())) || (themeList != null) && deletedCollectionId.equals(themeList.get(position_theme).getThemeKey())) {
                        deleteVideoFromList(videoId);
                    }
                    break;

                case "update_favourite":
                    // The updated video is read under the current-video resource key.
                    Video mVideo = bundle.getParcelable(activity.getString(R.string.string_current_video));
                    updateIsFavourite(mVideo);
                    break;
            }
            // Runs for every action, including the counter changes, so the shuffle button reacts
            // to activation at once.
            checkForListSize();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added elsewhere before this screen's menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_collection, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home logs the press for the current source, then pops one back stack entry when there is
        // one.
        if (item.getItemId() == android.R.id.home) {
            if (source == Source.THEME) {
                GoogleAnalyticsTracker.gaButtonHitEvent(application, "theme collection screen", "back button pressed", "");
            } else if (source == Source.TAG) {
                GoogleAnalyticsTracker.gaButtonHitEvent(application, "tag collection screen", "back button pressed", "");
            }
            FragmentManager fm = mainContainer.getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
        } else if (item.getItemId() == R.id.randomButton_collection) {
            Random randomGenerator = new Random();
            if (source == Source.THEME) {
                GoogleAnalyticsTracker.gaButtonHitEvent(application, "theme collection screen", "randomiser button pressed", "");
            } else if (source == Source.TAG) {
                GoogleAnalyticsTracker.gaButtonHitEvent(application, "tag collection screen", "randomiser button pressed", "");
            }

            // The random pick draws from at most the first 20 recorded videos. For example, 35
            // videos give a pool of indices 0 to 19, and 8 videos give 0 to 7. Tag videos are used
            // whenever any were recorded, and theme videos otherwise.
            int limit = 20, loopCount;
            if (allVideoOfTag.size() != 0) {
                ArrayList<Video> videoListForRandomFunction = new ArrayList<>();
                if (allVideoOfTag.size() <= 20) {
                    limit = allVideoOfTag.size();
                }
                for (loopCount = 0; loopCount < limit; loopCount++) {
                    videoListForRandomFunction.add(allVideoOfTag.get(loopCount));
                }
                // The pool is non-empty in this branch, so nextInt gets a bound of at least 1 and
                // always returns a valid index.
                mainContainer.videoListClick(videoListForRandomFunction, randomGenerator.nextInt(videoListForRandomFunction.size()), source);
            } else if (allVideosOfTheme.size() != 0) {
                ArrayList<Video> videoListForRandomFunction = new ArrayList<>();
                if (allVideosOfTheme.size() <= 20) {
                    limit = allVideosOfTheme.size();
                }
                for (loopCount = 0; loopCount < limit; loopCount++) {
                    videoListForRandomFunction.add(allVideosOfTheme.get(loopCount));
                }
                mainContainer.videoListClick(videoListForRandomFunction, randomGenerator.nextInt(videoListForRandomFunction.size()), source);
            }
        }
        // Every item is reported as handled, including unknown ones.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        secondsOnResume = Calendar.getInstance().get(Calendar.SECOND);
        // The difference in seconds between construction and resume is sent as the latency value.
        // For example, 10 then 14 gives 4.
        int latency = secondsOnResume - secondsOnAttach;
        GoogleAnalyticsTracker.gaButtonHitEvent(application, "latency", "collection screen latency", "", latency);
    }

    /**
     * The first press ever stores a flag and this collection's id in preferences and opens the
     * shuffle settings screen for a result. Later presses go straight to the preview. The
     * analytics event carries the downloaded count.
     */
    @OnClick(R.id.fabShuffleDownloaded)
    void onClickShuffleButton() {
        if (source == Source.THEME) {
            GoogleAnalyticsTracker.gaButtonHitEvent(application, "theme collection screen", "shuffle FAB pressed", "shuffle on:" + themeList.get(position_theme).getName(), downloadedVideos.size());
        } else if (source == Source.TAG) {
            GoogleAnalyticsTracker.gaButtonHitEvent(application, "tag collection screen", "shuffle FAB pressed", "shuffle on:" + tagList.get(position_tag).getName(), downloadedVideos.size());
        }

        if (AlwPreferences.readBoolean(activity, "is_shuffle_clicked_once")) {
            startShufflePreviewActivity();
        } else {
            AlwPreferences.writeBoolean(activity, "is_shuffle_clicked_once", true);
            // The stored id lets onActivityResult tell that the settings screen was opened from
            // this collection.
            AlwPreferences.writeString(activity, "shuffle_clicked_source", collectionId);
            Intent intent = new Intent(mainContainer, ShuffleSettingActivity.class);
            startActivityForResult(intent, Constants.REQUEST_CODE_SHUFFLE_CLICKED_ONCE);
        }
    }

    /**
     * The preview opens only with at least two downloaded videos flagged active; with one or none,
     * nothing happens.
     */
    private void startShufflePreviewActivity() {

        ArrayList<Video> activeVideosForShuffle = new ArrayList<>();
        for (Video shuffleVideo : downloadedVideos) {
            if (shuffleVideo.isActiveForShuffle()) {
                activeVideosForShuffle.add(shuffleVideo);
            }
        }

        if (activeVideosForShuffle.size() > 1) {
            Intent intent = new Intent(activity, ShufflePreviewActivity.class);
            intent.putParcelableArrayListExtra("videoList", activeVideosForShuffle);
            startActivity(intent);
        }
    }

    /**
     * Finds the saved shuffle entry with this video's id and flags the video active if that
     * entry's collection keys include the shown theme key or tag id. The counter rises only for
     * videos not yet in downloadedVideos, so a known video is not counted twice. The search stops
     * at the first entry with the same id, whether or not its keys matched.
     */
    private void isActivatedForShuffle(ArrayList<Shuffle> shuffleVideos, Video video) {
        String keySource = null;
        if (source == Source.THEME) {
            keySource = themeList.get(position_theme).getThemeKey();
        } else if (source == Source.TAG) {
            keySource = tagList.get(position_tag).getTagId();
        }

        for (Shuffle shuffle : shuffleVideos) {
            if (shuffle.getVideoId().equals(video.getVideoId())) {
                ArrayList<String> collectionKeyList = shuffle.getCollectionKeyList();
                for (String key : collectionKeyList) {
                    if (key.equals(keySource)) {
                        video.setActiveForShuffle(true);
                        if (!downloadedVideos.contains(video)) {
                            shuffleItemCount++;
                        }
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Works only once setViewPager has supplied the pager.
     */
    public void changeViewPagerPosition(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Adds cached videos that carry this tag id among their tag keys and are on the device,
     * skipping ones already listed. The break stops scanning keys after the match. The adapter is
     * not notified here.
     */
    private void getVideosOfTag(ArrayList<Video> allVideos) {
        for (Video video : allVideos) {
            if (video.getTags() != null) {
                for (String key : video.getTags().keySet()) {
                    if (tagList.get(position_tag).getTagId().equals(key)) {
                        // present in downloaded case
                        if (WallpapersUtilsHelper.isVideoExist(video.getVideoId(), video.getThemeId()) && !downloadedVideos.contains(video)) {
                            downloadedVideos.add(video);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds cached videos whose theme id equals the shown theme key and are not yet listed. The
     * adapter is notified once per cached video, inside the loop.
     */
    private void getVideosOfTheme(ArrayList<Video> allVideos) {
        String themeId = themeList.get(position_theme).getThemeKey();
        for (Video video : allVideos) {
            if (video.getThemeId().equals(themeId) && !downloadedVideos.contains(video)) {
                downloadedVideos.add(video);
            }
            adapterDownloaded.notifyDataSetChanged();
        }
    }

    /**
     * Searches downloaded, then top, then bottom for the first entry with the same id, copies the
     * favourite flag onto it and refreshes only that list's adapter. The search ends at that first
     * match.
     */
    private void updateIsFavourite(Video mVideo) {
        if (downloadedVideos != null && downloadedVideos.size() > 0) {
            for (Video video : downloadedVideos) {
                if (video.getVideoId().equals(mVideo.getVideoId())) {
                    video.setIsFavourite(mVideo.getIsFavourite());
                    adapterDownloaded.notifyDataSetChanged();
                    return;
                }
            }
        }
        if (availableVideosTopView != null && availableVideosTopView.size() > 0) {
            for (Video video : availableVideosTopView) {
                if (video.getVideoId().equals(mVideo.getVideoId())) {
                    video.setIsFavourite(mVideo.getIsFavourite());
                    adapterAvailableTopView.notifyDataSetChanged();
                    return;
                }
            }
        }
        if (availableVideosBottomView != null && availableVideosBottomView.size() > 0) {
            for (Video video : availableVideosBottomView) {
                if (video.getVideoId().equals(mVideo.getVideoId())) {
                    video.setIsFavourite(mVideo.getIsFavourite());
                    adapterAvailableBottomView.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * A Video built from the id alone is the lookup key, so contains and remove find an entry only
     * when Video equality matches on that id.
     */
    private void deleteVideoFromList(String videoId) {
        Video video = new Video(videoId);
        int deleteVideoFromList = inWhichListVideoExist(video);
        switch (deleteVideoFromList) {
            case DOWNLOAD:
                downloadedVideos.remove(video);
                adapterDownloaded.notifyDataSetChanged();
                break;
            case AVAILABLE_TOP:
                availableVideosTopView.remove(video);
                adapterAvailableTopView.notifyDataSetChanged();
                break;
            case AVAILABLE_BOTTOM:
                availableVideosBottomView.remove(video);
                adapterAvailableBottomView.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first-time shuffle settings request is handled here. The preview opens if the
        // stored source still equals this collection's id, whatever the result code.
        if (requestCode == Constants.REQUEST_CODE_SHUFFLE_CLICKED_ONCE) {
            if (collectionId.equals(AlwPreferences.readString(activity, "shuffle_clicked_source", ""))) {
                startShufflePreviewActivity();
            }
        }
    }
}
