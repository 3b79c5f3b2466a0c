/*
 * Builds the home screen as a fragment with sections for downloaded, new, popular, favourite and
 * random videos, plus themes, tags, a rotating banner and a shuffle button. When the device is
 * online, each video section is filled from Firebase Realtime Database listeners; offline, it is
 * filled from JSON lists in AlwCache. Videos seen by the Firebase listeners are merged into the
 * shared allVideos pool through saveRandomVideo, which writes the pool back to cache. Loading runs
 * as a chain: onCreateView starts the downloaded, favourites and popular sections, the first
 * popular result starts tags and new videos, and the first new-video result starts themes and
 * random. After each change, checkListSizeAndUpdateView shows only the sections that have data.
 * Child listeners are kept in childListeners and removed in onDestroyView, while a broadcast
 * receiver that lives from onCreate to onDestroy applies download and favourite updates sent by
 * other screens.
 */
package alw.phone.fragments;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.activities.ShufflePreviewActivity;
import alw.phone.activities.ShuffleSettingActivity;
import alw.phone.adapter.AdapterFavourites;
import alw.phone.adapter.AdapterRandom;
import alw.phone.adapter.AdapterTags;
import alw.phone.adapter.AdapterVideos;
import alw.phone.adapter.RecyclerAdapterPopularVideos;
import alw.phone.adapter.ThemesAdapter;
import alw.phone.apicache.AlwCache;
import alw.phone.helper.ALWShuffleHelper;
import alw.phone.helper.DatabaseHelper;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.helper.WallpapersUtilsHelper;
import alw.phone.pojo.Favourite;
import alw.phone.pojo.Tag;
import alw.phone.pojo.Theme;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.CommonUtils;
import alw.phone.utils.Constants;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.SaveToCache;
import alw.phone.utils.Source;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;
import com.firebase.client.Firebase;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

/**
 * Must be hosted by ActivityMainContainer: initResources casts the activity to it and reads its
 * drawerLayout, and video clicks are routed through its videoListClick.
 */
public class FragmentHome extends Fragment {

    private final String TAG = getClass().getSimpleName();


    @InjectView(R.id.homeMainLayout)
    CoordinatorLayout homeMainLayout;
    @InjectView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @InjectView(R.id.mToolbar)
    Toolbar toolbarHome;
    @InjectView(R.id.home_downloaded)
    RecyclerView downloadedRecycler;
    @InjectView(R.id.newVideosRecycler)
    RecyclerView newVideosRecycler;
    @InjectView(R.id.popularVideosRecycler)
    RecyclerView popularVideosRecycler;
    @InjectView(R.id.themeRecycler)
    RecyclerView themeRecycler;
    @InjectView(R.id.favourites)
    RecyclerView favouriteRecycler;
    @InjectView(R.id.random)
    RecyclerView randomRecycler;
    @InjectView(R.id.tags)
    RecyclerView tagsRecycler;
    @InjectView(R.id.fab_shuffle)
    FloatingActionButton fabFavourites;
    @InjectView(R.id.image_view)
    ImageView toolBarBackground;

    @InjectView(R.id.HeadingDownloaded)
    TextView headingDownloaded;
    @InjectView(R.id.HeadingNew)
    TextView headingNew;
    @InjectView(R.id.HeadingPopular)
    TextView headingPopular;
    @InjectView(R.id.HeadingTheme)
    TextView headingTheme;
    @InjectView(R.id.HeadingFavourites)
    TextView headingFavourites;
    @InjectView(R.id.headingTag)
    TextView headingTags;
    @InjectView(R.id.headingRandom)
    TextView headingRandom;

    @InjectView(R.id.nestedScrollViewHome)
    NestedScrollView nestedScrollViewHome;

    @InjectView(R.id.homeProgressBar)
    ProgressBar homeProgressBar;

    /**
     * Each adapter holds a reference to one of the lists below. The lists are therefore changed in
     * place and then followed by notifyDataSetChanged; they are never replaced by new objects.
     */
    private AdapterVideos recyclerAdapterNewVideos;
    private ThemesAdapter themesAdapter;
    public AdapterFavourites adapterFavourites;
    private AdapterTags adapterTags;
    private AdapterVideos adapterDownloadedVideos;
    private RecyclerAdapterPopularVideos recyclerAdapterPopularVideos;
    private AdapterRandom adapterRandom;

    /**
     * Holds at most 20 videos, newest first. Both getDownloadedVideos and the download_complete
     * branch of the receiver keep this rule.
     */
    private ArrayList<Video> downloadedVideos;
    ArrayList<File> downloadedVideosPathList;
    private ArrayList<Video> newVideoList;
    private ArrayList<Video> popularVideoList;
    private ArrayList<Video> favouriteVideosList;
    /**
     * Holds the entries of favouriteVideosList whose files WallpapersUtilsHelper.isVideoExist
     * reports on the device. It is handed to AdapterFavourites together with the full favourites
     * list.
     */
    private ArrayList<Video> downloadedFavouriteVideos;
    /**
     * Pool for the random section, the banner and the randomise menu item. Every Firebase section
     * merges into it through saveRandomVideo, which also persists it under material_random_videos.
     */
    private ArrayList<Video> allVideos;
    private ArrayList<Theme> themeList;
    private ArrayList<Tag> tagList;
    private Gson gson;
    private Activity activity;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The database instance is taken when the fragment is constructed, before onCreate runs.
     */
    private FirebaseDatabase database = DatabaseHelper.getDatabaseInstance();
    private Video mBannerVideo;
    private SaveToCache saveToCache;
    private ActivityMainContainer mainActivity;

    private String currentVideoFile;
    private Handler handler;
    /**
     * Each flag is set when its Firebase request is issued and cleared by the first result. While
     * either flag is true, the progress bar stays visible. Clearing the flag also makes that first
     * result start the next step of the loading chain once only, even though the listeners fire
     * once per child.
     */
    private boolean popularDataRequested;
    private boolean newDataRequested;
    /**
     * Never read or written.
     */
    int next;
    /**
     * Holds only the second-of-minute, 0 to 59, read in onCreate. onResume reports its own reading
     * minus this one; for example, a reading of 12 after 9 gives 3.
     */
    int secondsOnAttach;
    int secondsOnResume;
    Calendar c = Calendar.getInstance();
    private ALWShuffleHelper shuffleHelper;
    /**
     * Never read.
     */
    private long SHUFFLE_INTERVAL = 6000;
    /** The database child listeners the view adds, with their queries; removed in onDestroyView. */
    private ArrayList<Pair<Query, ChildEventListener>> childListeners = new ArrayList<>();
    /**
     * The banner task that is currently reposting itself. It is kept so that updateBanner and
     * onDestroyView can cancel it with removeCallbacks on toolBarBackground.
     */
    private Runnable bannerUpdater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        activity = getActivity();
        // Layouts flagged isTab are locked to landscape before any view is created.
        if (activity.getResources().getBoolean(R.bool.isTab)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Firebase needs an Android context before it is used, and onCreate runs before
        // onCreateView starts any queries.
        Firebase.setAndroidContext(getActivityContext());
        handler = new Handler();
        shuffleHelper = new ALWShuffleHelper(activity);

        // This is the start point of the latency figure that onResume sends to analytics.
        secondsOnAttach = c.get(Calendar.SECOND);

        // The receiver is registered once per fragment instance and unregistered in onDestroy, so
        // it stays registered across view recreation. The two shuffle actions have no case in
        // onReceive; they only trigger the shared visibility refresh, which updates the shuffle
        // button.
        IntentFilter filter = new IntentFilter();
        filter.addAction("download_complete");
        filter.addAction("update_favourite");
        filter.addAction("favourite_Shuffle_Activated");
        filter.addAction("favourite_Shuffle_Deactivated");
        activity.registerReceiver(mBroadcastReceiver, filter);
    }

    public static FragmentHome newInstance() {
        return new FragmentHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initResources must run right after injection, because it sets mainActivity and creates
        // the lists that the set methods below pass to their adapters.
        View view = inflater.inflate(R.layout.home, container, false);
        ButterKnife.inject(FragmentHome.this, view);


        initResources();

        // The update dialog appears at most once per install, because showDialogue stores
        // is_dialogue_shown.
        if (!AlwPreferences.readBoolean(mainActivity, "is_dialogue_shown")) {
            checkIsExistingUser();
        }

        setActionBar(toolbarHome);
        mainActivity.setTitle("");
        // Only these three sections start here. Popular's first result starts tags and new videos,
        // and new's first result starts themes and random, so reordering these calls changes which
        // data loads first.
        setDownloadedRecycler();
        setFavourites();
        setPopularRecycler();
        setHasOptionsMenu(true);
        // On tablets running API 19 or later, the collapsing toolbar is moved down by the status
        // bar height so it does not sit under the status bar.
        if (activity.getResources().getBoolean(R.bool.isTab)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) collapsingToolbarLayout.getLayoutParams();
                layoutParams.topMargin = getStatusBarHeight();
            }

        }
        return view;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. getIdentifier returns 0 when the resource does
        // not exist, and the result then stays 0 pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initResources() {
        saveToCache = new SaveToCache();
        // The drawer layout read here is used later by setActionBar when it builds the drawer
        // toggle.
        mainActivity = (ActivityMainContainer) getActivity();
        mDrawerLayout = mainActivity.drawerLayout;

        downloadedVideos = new ArrayList<>();
        themeList = new ArrayList<>();
        favouriteVideosList = new ArrayList<>();
        newVideoList = new ArrayList<>();
        popularVideoList = new ArrayList<>();
        allVideos = new ArrayList<>();
        tagList = new ArrayList<>();
        downloadedFavouriteVideos = new ArrayList<>();
        gson = new Gson();

        // Every section starts hidden, and checkListSizeAndUpdateView reveals each one once its
        // list has items.
        hideAllViews();
    }

    private void hideAllViews() {
        headingDownloaded.setVisibility(View.GONE);
        downloadedRecycler.setVisibility(View.GONE);

        headingNew.setVisibility(View.GONE);
        newVideosRecycler.setVisibility(View.GONE);

        headingPopular.setVisibility(View.GONE);
        popularVideosRecycler.setVisibility(View.GONE);

        headingTheme.setVisibility(View.GONE);
        themeRecycler.setVisibility(View.GONE);

        headingFavourites.setVisibility(View.GONE);
        favouriteRecycler.setVisibility(View.GONE);

        headingTags.setVisibility(View.GONE);
        tagsRecycler.setVisibility(View.GONE);

        headingRandom.setVisibility(View.GONE);
        randomRecycler.setVisibility(View.GONE);

        // The progress bar is shown only when online. Offline, the sections are filled from cache
        // during the same setup calls, so no wait is expected.
        if (CommonUtils.isInternetConnected(mainActivity)) {
            homeProgressBar.setVisibility(View.VISIBLE);
        } else {
            homeProgressBar.setVisibility(View.GONE);
        }

    }

    private void checkIsExistingUser() {
        // Only installs that have been updated ever see the welcome dialog; fresh installs skip
        // it.
        if (isInstallFromUpdate()) {
            showDialogue();
        }
    }

    public boolean isInstallFromUpdate() {
        // A fresh install has equal firstInstallTime and lastUpdateTime, while an updated one has
        // a later update time. If the package lookup throws NameNotFoundException, the result
        // stays false.
        boolean updated = false;
        try {
            // All three PackageManager lookups query this app's own package; the first one only
            // reads back its name.
            String packageName = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).packageName;
            long firstInstallTime = mainActivity.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
            long lastUpdateTime = mainActivity.getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
            if (firstInstallTime != lastUpdateTime) {
                updated = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return updated;
    }

    private void showDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        builder.setTitle(R.string.new_alive_msg_welcome);
        builder.setView(inflater.inflate(R.layout.dialogue_for_new_alive, null))
                .setPositiveButton(R.string.new_alive_msg_gotIt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        android.support.v7.app.AlertDialog dialog = builder.create();
        // If the fragment is no longer attached, the dialog is built but not shown.
        if (getActivity() != null) {
            dialog.show();
        }

        // getButton is called after show because the dialog creates its buttons only when it is
        // shown. When the dialog was not shown, getButton returns null and the recolouring is
        // skipped.
        Button gotItButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (gotItButton != null) {
            gotItButton.setTextColor(ContextCompat.getColor(mainActivity, R.color.text_color_positive_button_dialogue));
        }
        // The flag is written even when the dialog could not be shown, so it is never offered
        // again.
        AlwPreferences.writeBoolean(mainActivity, "is_dialogue_shown", true);
    }

    void setActionBar(Toolbar toolbar) {
        mainActivity.setSupportActionBar(toolbar);
        mainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mainActivity.getSupportActionBar().setHomeButtonEnabled(true);
        mainActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toggle links the toolbar's home button to the activity's drawer. onActivityCreated
        // calls syncState on it, which relies on this method having run in onCreateView. The
        // overrides only call super.
        mDrawerToggle = new ActionBarDrawerToggle(mainActivity, mDrawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items the activity or earlier fragments added, so only the items
        // of menu_home remain.
        menu.clear();
        inflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The home button is only logged here; the call falls through to super, and the drawer
            // toggle handles the drawer itself.
            GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "homescreen",
                    "side panel button pressed", "");
        } else if (item.getItemId() == R.id.randomButton_home) {
            // With an empty pool, the randomise tap does nothing but is still reported as handled
            // by returning true.
            if (allVideos.size() != 0) {
                GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "homescreen",
                        "randomise button pressed", "");
                Random randomGenerator = new Random();
                ArrayList<Video> videoListForRandomFunction = new ArrayList<>();
                // Picks one random video from the first 20 of allVideos, or from all of them when
                // there are fewer. For example, with 35 videos, indexes 0 to 19 are copied and
                // nextInt(20) chooses the start position. allVideos was shuffled when loaded, but
                // videos that saveRandomVideo adds later are appended at the end.
                int limit = 20;
                if (allVideos.size() <= limit) {
                    limit = allVideos.size();
                }
                for (int loopCount = 0; loopCount < limit; loopCount++) {
                    videoListForRandomFunction.add(allVideos.get(loopCount));
                }
                // The whole copied list is passed along with the chosen index, so the player can
                // move on through the other picks.
                mainActivity.videoListClick(videoListForRandomFunction, randomGenerator.nextInt(videoListForRandomFunction.size()), Source.VIDEO);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setDownloadedRecycler() {
        downloadedRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        downloadedRecycler.setLayoutManager(linearLayoutManager);
        adapterDownloadedVideos = new AdapterVideos(mainActivity, downloadedVideos, Source.DOWNLOADED);
        downloadedRecycler.setAdapter(adapterDownloadedVideos);
        // Nested scrolling is off because the RecyclerView sits inside nestedScrollViewHome, which
        // does the scrolling; the same holds for the other sections.
        downloadedRecycler.setNestedScrollingEnabled(false);
        getDownloadedVideos();
    }

    // Request all downloaded videos from cache
    private void getDownloadedVideos() {
        // Reversing puts the cache's last entries first, so the most recent downloads lead. For
        // example, with 25 cached videos, reversal makes entries 24 down to 5 come first and the
        // loop keeps those 20. With 20 or fewer, all are copied and then reversed. When the cache
        // is empty, nothing is refreshed here.
        downloadedVideos.clear();
        ArrayList<Video> videoList = getDownloadedVideosFromCache();
        if (videoList != null) {
            if (videoList.size() > 20) {
                Collections.reverse(videoList);
                for (Video video : videoList) {
                    downloadedVideos.add(video);
                    if (downloadedVideos.size() == 20) {
                        break;
                    }
                }
            } else {
                downloadedVideos.addAll(videoList);
                Collections.reverse(downloadedVideos);
            }
            adapterDownloadedVideos.notifyDataSetChanged();
            checkListSizeAndUpdateView();
        }
    }

    private void setNewVideosRecycler() {
        newVideosRecycler.setHasFixedSize(true);
        // No layout manager is set here; notifyNewAdapter assigns one on every update, and until
        // then the RecyclerView lays out nothing.
        recyclerAdapterNewVideos = new AdapterVideos(mainActivity, newVideoList, Source.NEW);
        newVideosRecycler.setAdapter(recyclerAdapterNewVideos);
        newVideosRecycler.setNestedScrollingEnabled(false);
        getNewVideosFromFirebase();
    }

    private void notifyNewAdapter() {

        int row_number = 1;
        // The grid gets two rows only when the list exceeds the default_num_of_columns_new_pop_fav
        // integer. For example, if that integer is 4, four videos fill one row and five switch to
        // two horizontal rows. The same rule applies to popular and favourites.
        if (getActivity() != null && newVideoList.size() > getActivity().getResources().getInteger(R.integer.default_num_of_columns_new_pop_fav)) {
            row_number = 2;//change the recycler view layout manager to grid with two rows
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, row_number, GridLayoutManager.HORIZONTAL, false);
        newVideosRecycler.setLayoutManager(gridLayoutManager);
        // The null check covers a call made before setNewVideosRecycler has created the adapter.
        if (recyclerAdapterNewVideos != null) {
            recyclerAdapterNewVideos.notifyDataSetChanged();
        }

        checkListSizeAndUpdateView();
    }

    private void getNewVideosFromFirebase() {
        // Online, the method listens to videos whose isActive is true and keeps the listener in
        // childListeners. Offline, it takes the cached downloaded_videos entries tagged Source.NEW
        // and starts themes and random straight away.
        if (CommonUtils.isInternetConnected(mainActivity)) {
            newDataRequested = true;
            Query queryRefNewVideos = database.getReference(getString(R.string.videos_reference)).orderByChild("isActive").equalTo(true);
            // addChildEventListener returns the listener it was given, so the pair stores exactly
            // what onDestroyView must remove.
            childListeners.add(Pair.create(queryRefNewVideos, queryRefNewVideos.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    // Callbacks can arrive after the fragment is detached; the guard then skips
                    // both the list update and the next step of the chain.
                    if (getActivity() != null) {
                        Video video = dataSnapshot.getValue(Video.class);
                        if (!video.getIsDeleted()) {
                            video.setVideoId(dataSnapshot.getKey());
                            if (video.getTags() != null) {
                                // The tag count is the number of children under the snapshot's
                                // tags node, read only when the video has tags.
                                video.setTagCount(dataSnapshot.child("tags").getChildrenCount());
                            }
                            video.setVideoSource(Source.NEW);
                            newVideoList.add(video);
                            saveRandomVideo(video);
                            // The list is reshuffled after each added child, so the order keeps
                            // changing while the initial children stream in.
                            Collections.shuffle(newVideoList);
                            notifyNewAdapter();
                            headingNew.setVisibility(View.VISIBLE);
                            newVideosRecycler.setVisibility(View.VISIBLE);
                        }
                        // The first child delivered, whether deleted or not, starts themes and
                        // random; clearing the flag stops later children from starting them again.
                        if (newDataRequested) {
                            newDataRequested = false;
                            setThemes();
                            setRandom();
                        }
                    }
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    Video video = dataSnapshot.getValue(Video.class);
                    video.setVideoId(dataSnapshot.getKey());
                    // Inactive or deleted videos are removed from the list. remove matches a
                    // freshly built Video object, so it relies on Video.equals. Active,
                    // non-deleted videos are updated in place by id; a video not yet in the list
                    // is not added here.
                    if (Boolean.FALSE.equals(dataSnapshot.child("isActive").getValue()) || Boolean.TRUE.equals(dataSnapshot.child("isDeleted").getValue())) {
                        newVideoList.remove(video);
                    } else if (Boolean.FALSE.equals(dataSnapshot.child("isDeleted").getValue()) && Boolean.TRUE.equals(dataSnapshot.child("isActive").getValue())) {
                        replaceVideoFromList(video, newVideoList);
                    }
                    // Also keeps allVideos in step: a deleted video leaves the pool, and any other
                    // is replaced or appended.
                    saveRandomVideo(video);
                    notifyNewAdapter();
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Video video = dataSnapshot.getValue(Video.class);
                    video.setVideoId(dataSnapshot.getKey());
                    newVideoList.remove(video);
                    saveRandomVideo(video);
                    notifyNewAdapter();
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onCancelled(DatabaseError firebaseError) {
                }
            })));
        } else {
            // downloaded_videos holds cached videos, each carrying the source it was shown under,
            // so the filter below rebuilds only the new section.
            String newVideosAsString = AlwCache.read(mainActivity, "downloaded_videos", null);
            Type type = new TypeToken<ArrayList<Video>>() {
            }.getType();
            ArrayList<Video> videos = gson.fromJson(newVideosAsString, type);

            if (videos != null) {
                newVideoList.clear();
                for (Video newVideo : videos) {
                    if (newVideo.getVideoSource() == Source.NEW) {
                        newVideoList.add(newVideo);
                    }
                }
                notifyNewAdapter();
            }
            setThemes();
            setRandom();
        }
    }

    private void setPopularRecycler() {
        popularVideosRecycler.setHasFixedSize(true);
        recyclerAdapterPopularVideos = new RecyclerAdapterPopularVideos(mainActivity, popularVideoList);
        popularVideosRecycler.setAdapter(recyclerAdapterPopularVideos);
        popularVideosRecycler.setNestedScrollingEnabled(false);
        getPopularFromFirebase();
    }

    private void notifyPopularAdapter() {
        int row_number = 1;
        if (getActivity() != null && popularVideoList.size() > getActivity().getResources().getInteger(R.integer.default_num_of_columns_new_pop_fav)) {
            row_number = 2;//change the recycler view layout manager to grid with two rows
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, row_number, GridLayoutManager.HORIZONTAL, false);
        popularVideosRecycler.setLayoutManager(gridLayoutManager);
        recyclerAdapterPopularVideos.notifyDataSetChanged();

        checkListSizeAndUpdateView();
    }

    private void getPopularFromFirebase() {
        if (CommonUtils.isInternetConnected(mainActivity)) {
            if (getActivity() != null) {
                popularDataRequested = true;
                // Each child of this node is a group that maps video ids to download counts. For
                // every group, the two highest counts are read once, and each positive count is
                // resolved to a full video by getVideoById.
                DatabaseReference dbReferencePopular = database.getReference(getString(R.string.theme_video_download_count));
                childListeners.add(Pair.create(dbReferencePopular, dbReferencePopular.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        if (getActivity() != null) {
                            DatabaseReference dbReferenceChild = dbReferencePopular.child(dataSnapshot.getKey());

                            // orderByValue with limitToLast(2) yields the two largest values in
                            // the group.
                            Query queryChild = dbReferenceChild.orderByValue().limitToLast(2);
                            queryChild.addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (getActivity() != null) {
                                        // The listener removes itself on its first delivery, so it
                                        // acts as a single read and does not need to be tracked in
                                        // childListeners.
                                        dataSnapshot.getRef().removeEventListener(this);

                                        if (dataSnapshot.getValue() != null) {
                                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                                // The cast assumes every count is stored as a whole
                                                // number, which the database returns as Long.
                                                long downloadCount = (long) data.getValue();

                                                // Videos with a count of zero are never shown as
                                                // popular.
                                                if (downloadCount > 0) {
                                                    Video video = new Video(data.getKey());
                                                    video.setDownloadCount(downloadCount);
                                                    getVideoById(video);
                                                }
                                            }
                                        }

                                        // Only the first group's result starts tags and new
                                        // videos; the flag keeps later groups from starting them
                                        // again.
                                        if (popularDataRequested) {
                                            popularDataRequested = false;
                                            setTags();
                                            setNewVideosRecycler();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError firebaseError) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                        // A change to a count group only re-sorts the current list by Video's own
                        // ordering; no counts are fetched again.
                        Collections.sort(popularVideoList);
                        recyclerAdapterPopularVideos.notifyDataSetChanged();
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError firebaseError) {
                    }
                })));
            }
        } else {
            // Same offline path as for new videos, filtered on Source.POPULAR instead.
            String popularVideosAsString = AlwCache.read(mainActivity, "downloaded_videos", null);
            Type type = new TypeToken<ArrayList<Video>>() {
            }.getType();
            ArrayList<Video> videos = gson.fromJson(popularVideosAsString, type);

            if (videos != null) {
                popularVideoList.clear();
                for (Video popularVideo : videos) {
                    if (popularVideo.getVideoSource() == Source.POPULAR) {
                        popularVideoList.add(popularVideo);
                    }
                }
                notifyPopularAdapter();
            }
            setTags();
            setNewVideosRecycler();
        }
    }

    private void getVideoById(final Video video) {
        if (getActivity() != null) {
            DatabaseReference referenceVideo = database.getReference(getString(R.string.videos_reference));
            // Matches a single video by key. The listener stays attached while the view lasts, so
            // later edits to that video reach the popular list.
            Query query = referenceVideo.orderByKey().equalTo(video.getVideoId());

            childListeners.add(Pair.create(query, query.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    // The record comes from the videos node, while the download count is copied
                    // from the popularity node through the passed video.
                    final Video popularVideo = dataSnapshot.getValue(Video.class);
                    popularVideo.setVideoId(video.getVideoId());

                    if (!popularVideo.getIsDeleted()) {
                        popularVideo.setVideoSource(Source.POPULAR);
                        popularVideo.setDownloadCount(video.getDownloadCount());
                        popularVideoList.add(popularVideo);
                        notifyPopularAdapter();
                    }
                    // Called even for a deleted record, so that saveRandomVideo removes it from
                    // the pool.
                    saveRandomVideo(popularVideo);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    Video video = dataSnapshot.getValue(Video.class);
                    video.setVideoId(dataSnapshot.getKey());
                    // onVideoChanged drops a video now flagged deleted and updates any other one
                    // in place by id.
                    onVideoChanged(video, popularVideoList);
                    notifyPopularAdapter();
                    saveRandomVideo(video);
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Video video = dataSnapshot.getValue(Video.class);
                    video.setVideoId(dataSnapshot.getKey());
                    popularVideoList.remove(video);
                    notifyPopularAdapter();
                    saveRandomVideo(video);
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onCancelled(DatabaseError firebaseError) {

                }
            })));
        }
    }

    private void setThemes() {
        themeRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        themeRecycler.setLayoutManager(linearLayoutManager);
        themeRecycler.setNestedScrollingEnabled(false);
        // getThemes fills themeList from cache before the adapter is created, so the adapter
        // starts with the full list. Themes never come from Firebase here.
        getThemes();
        themesAdapter = new ThemesAdapter(getActivityContext(), themeList);
        themeRecycler.setAdapter(themesAdapter);
        checkListSizeAndUpdateView();
    }

    private void getThemes() {
        String themesString = AlwCache.read(mainActivity, "material_themes", null);
        Type type = new TypeToken<ArrayList<Theme>>() {
        }.getType();
        ArrayList<Theme> themes = gson.fromJson(themesString, type);

        if (themes != null) {
            for (Theme newTheme : themes) {
                // Each theme's download count is overwritten with the value
                // getParticularThemeVideosCount returns for its key.
                newTheme.setDownloadCount(WallpapersUtilsHelper.getParticularThemeVideosCount(newTheme.getThemeKey()));
            }
            themeList.addAll(themes);
        }
    }

    private void setFavourites() {
        favouriteRecycler.setHasFixedSize(true);
        // The adapter receives the fragment itself along with both lists, the full favourites and
        // the downloaded subset.
        adapterFavourites = new AdapterFavourites(this, favouriteVideosList, downloadedFavouriteVideos);
        favouriteRecycler.setAdapter(adapterFavourites);
        favouriteRecycler.setNestedScrollingEnabled(false);
        getFavouritesFromFirebase();
    }

    private void notifyFavouriteAdapter() {
        // Every change is persisted to material_favourite_videos before the grid is rebuilt with
        // the same row rule as the new section.
        String favouritesVideos = gson.toJson(favouriteVideosList);
        AlwCache.write(activity, "material_favourite_videos", favouritesVideos);
        int row_number = 1;
        if (getActivity() != null && favouriteVideosList.size() > getActivity().getResources().getInteger(R.integer.default_num_of_columns_new_pop_fav)) {
            row_number = 2;//change the recycler view layout manager to grid with two rows
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, row_number, GridLayoutManager.HORIZONTAL, false);
        favouriteRecycler.setLayoutManager(gridLayoutManager);
        adapterFavourites.notifyDataSetChanged();

        checkListSizeAndUpdateView();
    }

    private void getFavouritesFromFirebase() {
        // Three cases: offline reads favourites from cache; online with a stored emailId listens
        // for favourites carrying that email; online without an account loads nothing.
        String registeredAccount = AlwPreferences.readString(activity, "emailId", null);
        if (!CommonUtils.isInternetConnected(mainActivity)) {
            String favouriteVideosAsString = AlwCache.read(mainActivity, "downloaded_videos", null);
            Type type = new TypeToken<ArrayList<Video>>() {
            }.getType();
            ArrayList<Video> videos = gson.fromJson(favouriteVideosAsString, type);

            if (videos != null) {
                favouriteVideosList.clear();
                downloadedFavouriteVideos.clear();
                for (Video favouriteVideo : videos) {
                    // Only cached entries flagged as favourite are kept, and those whose file
                    // exists also go to the downloaded subset.
                    if (favouriteVideo.getIsFavourite()) {
                        favouriteVideosList.add(favouriteVideo);
                        if (WallpapersUtilsHelper.isVideoExist(favouriteVideo.getVideoId(), favouriteVideo.getThemeId())) {
                            downloadedFavouriteVideos.add(favouriteVideo);
                        }
                    }
                }
                notifyFavouriteAdapter();
            }
        } else if (!TextUtils.isEmpty(registeredAccount)) {
            Query queryRefFavourite =
                    DatabaseHelper.getDatabaseInstance().getReference(getString(R.string.favourites_reference)).orderByChild("email").equalTo
                            (registeredAccount);
            childListeners.add(Pair.create(queryRefFavourite, queryRefFavourite.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    if (getActivity() != null) {
                        getFavouriteVideo(dataSnapshot);
                    }
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    Favourite favourite = dataSnapshot.getValue(Favourite.class);
                    // A favourite switched off is removed from both lists and from the stored
                    // shuffle ids. A Video holding only the id is used for removal, so this relies
                    // on Video.equals matching it to the stored entry. A favourite switched on
                    // fetches the video again.
                    if (!favourite.getIsFavourite()) {
                        Video video = new Video(favourite.getVideoId());
                        favourite.setKey(dataSnapshot.getKey());

                        favouriteVideosList.remove(video);
                        deleteFromShuffleActiveList(video.getVideoId());
                        downloadedFavouriteVideos.remove(video);
                        notifyFavouriteAdapter();
                    } else {
                        getFavouriteVideo(dataSnapshot);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onCancelled(DatabaseError firebaseError) {
                }
            })));
        }
    }

    private void getFavouriteVideo(final DataSnapshot dataSnapshot) {
        if (getActivity() != null) {
            DatabaseReference dbReferenceThemeVideo = database.getReference(getString(R.string.videos_reference));

            // Selects the single video whose key equals the favourite's videoId. The listener
            // removes itself on its first delivery.
            Query query = dbReferenceThemeVideo.orderByKey().equalTo(String.valueOf(dataSnapshot.child("videoId").getValue()));
            query.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshotVideo) {
                    dataSnapshotVideo.getRef().removeEventListener(this);
                    final Favourite favourite = dataSnapshot.getValue(Favourite.class);

                    for (DataSnapshot childSnapshot : dataSnapshotVideo.getChildren()) {
                        final Video video = childSnapshot.getValue(Video.class);

                        // The favourite and its video must both be valid: records switched off or
                        // videos flagged deleted are skipped.
                        if (favourite != null && favourite.getIsFavourite()) {
                            if (!video.getIsDeleted()) {
                                favourite.setKey(dataSnapshot.getKey());
                                video.setVideoId(childSnapshot.getKey());
                                video.setIsFavourite(true);
                                video.setVideoSource(Source.FAVOURITES);
                                favourite.setVideo(video);
                                // Inserts the video if its id is new and replaces it in place
                                // otherwise. A replaced entry is not checked again against
                                // downloadedFavouriteVideos.
                                int position = getDataPosition(favourite.getVideoId(), favouriteVideosList);
                                if (position == -1) {
                                    favouriteVideosList.add(video);
                                    if (WallpapersUtilsHelper.isVideoExist(video.getVideoId(), video.getThemeId())) {
                                        downloadedFavouriteVideos.add(video);
                                    }
                                } else {
                                    favouriteVideosList.set(position, video);
                                }
                                notifyFavouriteAdapter();
                                saveRandomVideo(video);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError firebaseError) {
                }
            });

        }
    }

    private void setTags() {
        tagsRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        tagsRecycler.setLayoutManager(linearLayoutManager);
        // Tags come only from material_tags in the cache, and are loaded before the adapter is
        // created.
        getTags();

        adapterTags = new AdapterTags(mainActivity, tagList);
        tagsRecycler.setAdapter(adapterTags);
        tagsRecycler.setNestedScrollingEnabled(false);

        checkListSizeAndUpdateView();
    }

    private void getTags() {
        String tagsAsString = AlwCache.read(mainActivity, "material_tags", null);
        Type type = new TypeToken<ArrayList<Tag>>() {
        }.getType();
        ArrayList<Tag> tags = gson.fromJson(tagsAsString, type);

        if (tags != null) {
            tagList.addAll(tags);
        }
    }

    private void setRandom() {
        randomRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        // getRandomVideos fills and shuffles allVideos before the adapter is created, and may
        // start the banner.
        getRandomVideos();
        adapterRandom = new AdapterRandom(mainActivity, allVideos);
        randomRecycler.setLayoutManager(linearLayoutManager);
        randomRecycler.setAdapter(adapterRandom);
        checkListSizeAndUpdateView();
    }

    private void getRandomVideos() {
        allVideos.clear();
        // Online, the pool comes from the material_random_videos cache that saveRandomVideo
        // maintains. Offline, it falls back to downloaded_videos.
        String videos = AlwCache.read(mainActivity, "material_random_videos", null);
        if (!CommonUtils.isInternetConnected(mainActivity)) {
            videos = AlwCache.read(mainActivity, "downloaded_videos", null);
        }
        Type type = new TypeToken<ArrayList<Video>>() {
        }.getType();
        // A missing cache entry is a null string, for which Gson returns null, so allVideos stays
        // empty and the banner is not started.
        ArrayList<Video> randomVideosArrayList = gson.fromJson(videos, type);

        if (randomVideosArrayList != null) {
            allVideos.addAll(randomVideosArrayList);
            Collections.shuffle(allVideos);
            updateBanner();
        }
    }

    private void saveRandomVideo(Video newVideo) {
        // Merges one video into the pool. A deleted video is removed, a known video is replaced at
        // its index, and a new one is appended. contains and remove go through Video.equals, while
        // the replacement loop compares ids.
        if (newVideo.getIsDeleted()) {
            allVideos.remove(newVideo);
        } else if (allVideos.contains(newVideo)) {
            for (int index = 0; index < allVideos.size(); index++) {
                if (allVideos.get(index).getVideoId().equals(newVideo.getVideoId())) {
                    allVideos.set(index, newVideo);
                    break;
                }
            }
        } else {
            allVideos.add(newVideo);
        }
        // adapterRandom is null until setRandom has run, so videos that arrive earlier are merged
        // into the list only.
        if (adapterRandom != null) {
            adapterRandom.notifyDataSetChanged();
            // Visibility and the banner are refreshed only when the pool holds 0 or 1 video. At 1,
            // this starts the banner chain for the first time; with more videos, the running chain
            // already picks from the live list.
            if (allVideos.size() <= 1) {
                checkListSizeAndUpdateView();
                updateBanner();
            }
        }
        // The whole pool is serialised on every call; for example, each child added by a listener
        // rewrites the full list.
        String allRandomVideos = gson.toJson(allVideos);
        AlwCache.write(mainActivity, "material_random_videos", allRandomVideos);
    }

    private ArrayList<Video> getDownloadedVideosFromCache() {
        String videos = AlwCache.read(mainActivity, "downloaded_videos", null);
        Type type = new TypeToken<ArrayList<Video>>() {
        }.getType();
        // Returns null when nothing is cached under downloaded_videos.
        return gson.fromJson(videos, type);
    }

    @Override
    public void onResume() {
        super.onResume();

        secondsOnResume = Calendar.getInstance().get(Calendar.SECOND);
        // The difference is between two second-of-minute readings, and it is reported on every
        // resume, not only the first.
        int time_in_seconds = secondsOnResume - secondsOnAttach;
        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "latency",
                "homescreen latency", "", time_in_seconds);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment becomes visible, the home screen returns to the top.
        nestedScrollViewHome.scrollTo(0, 0);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            switch (intent.getAction()) {
                case "download_complete":
                    Video mVideo = bundle.getParcelable("video");

                    // At 20 videos, index 19 is dropped before the new one is inserted at index 0,
                    // so the list never exceeds 20 and stays newest first.
                    if (downloadedVideos == null) {
                        downloadedVideos = new ArrayList<>();
                    } else if (downloadedVideos.size() == 20) {
                        downloadedVideos.remove(19);//If list size exceeds the limit,remove the last video
                    }
                    downloadedVideos.add(0, mVideo);//add the video at the top of the list
                    adapterDownloadedVideos.notifyDataSetChanged();
                    // When the finished download is a favourite, it joins the downloaded subset
                    // once, checked with contains, and the favourites are persisted again.
                    if (favouriteVideosList != null && favouriteVideosList.contains(mVideo)) {
                        if (!downloadedFavouriteVideos.contains(mVideo)) {
                            downloadedFavouriteVideos.add(mVideo);
                        }
                        notifyFavouriteAdapter();
                    }
                    break;

                case "update_favourite":
                    // The extra's key is itself a string resource, so the sender must use the same
                    // resource.
                    Video video = bundle.getParcelable(activity.getString(R.string.string_current_video));

                    if (favouriteVideosList != null) {
                        if (video.getIsFavourite()) {
                            if (favouriteVideosList.contains(video)) {
                                // contains decides whether the video is present, and the
                                // replacement index comes from the id search in getDataPosition.
                                favouriteVideosList.set(getDataPosition(video.getVideoId(), favouriteVideosList), video);
                            } else {
                                favouriteVideosList.add(video);
                                if (WallpapersUtilsHelper.isVideoExist(video.getVideoId(), video.getThemeId())) {
                                    downloadedFavouriteVideos.add(video);
                                }
                            }
                        } else {
                            // An unfavourited video also leaves the stored shuffle ids, which can
                            // hide the shuffle button.
                            favouriteVideosList.remove(video);
                            deleteFromShuffleActiveList(video.getVideoId());
                            downloadedFavouriteVideos.remove(video);
                        }
                        notifyFavouriteAdapter();
                    }
                    break;
            }
            // Runs for every action, including the two shuffle actions, which refreshes the
            // sections and the shuffle button.
            checkListSizeAndUpdateView();
        }

    };

    private Activity getActivityContext() {
        // Prefers the activity stored in onCreate and falls back to getActivity when it is not yet
        // set.
        return activity == null ? getActivity() : activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mDrawerToggle is created in onCreateView, which runs before this callback.
        mDrawerToggle.syncState();
    }

    private void checkListSizeAndUpdateView() {
        // Each section shows its heading and list when its backing list has items and hides both
        // when it is empty. The progress bar stays visible while no section has data or while a
        // first popular or new result is pending. For example, offline with only cached themes,
        // hideProgressBar becomes true and both flags are false, so the bar hides.
        boolean hideProgressBar = false;
        if (downloadedVideos != null && downloadedVideos.size() == 0) {
            headingDownloaded.setVisibility(View.GONE);
            downloadedRecycler.setVisibility(View.GONE);
        } else if (downloadedVideos != null && downloadedVideos.size() > 0) {
            headingDownloaded.setVisibility(View.VISIBLE);
            downloadedRecycler.setVisibility(View.VISIBLE);
            hideProgressBar = true;
        }

        if (newVideoList != null && newVideoList.size() == 0) {
            headingNew.setVisibility(View.GONE);
            newVideosRecycler.setVisibility(View.GONE);
        } else if (newVideoList != null && newVideoList.size() > 0) {
            headingNew.setVisibility(View.VISIBLE);
            newVideosRecycler.setVisibility(View.VISIBLE);
            hideProgressBar = true;
        }

        if (popularVideoList != null && popularVideoList.size() == 0) {
            headingPopular.setVisibility(View.GONE);
            popularVideosRecycler.setVisibility(View.GONE);
        } else if (popularVideoList != null && popularVideoList.size() > 0) {
            headingPopular.setVisibility(View.VISIBLE);
            popularVideosRecycler.setVisibility(View.VISIBLE);
            hideProgressBar = true;
        }

        if (themeList != null && themeList.size() == 0) {
            headingTheme.setVisibility(View.GONE);
            themeRecycler.setVisibility(View.GONE);
        } else if (themeList != null && themeList.size() > 0) {
            headingTheme.setVisibility(View.VISIBLE);
            themeRecycler.setVisibility(View.VISIBLE);
            hideProgressBar = true;
        }

        if (favouriteVideosList != null && favouriteVideosList.size() == 0) {
            headingFavourites.setVisibility(View.GONE);
            favouriteRecycler.setVisibility(View.GONE);
        } else if (favouriteVideosList.size() > 0) {
            headingFavourites.setVisibility(View.VISIBLE);
            favouriteRecycler.setVisibility(View.VISIBLE);
            hideProgressBar = true;
        }

        if (tagList.size() == 0) {
            headingTags.setVisibility(View.GONE);
            tagsRecycler.setVisibility(View.GONE);
        } else if (tagList != null && tagList.size() > 0) {
            headingTags.setVisibility(View.VISIBLE);
            tagsRecycler.setVisibility(View.VISIBLE);
            hideProgressBar = true;
        }

        if (allVideos != null && allVideos.size() == 0) {
            headingRandom.setVisibility(View.GONE);
            randomRecycler.setVisibility(View.GONE);
        } else if (allVideos != null && allVideos.size() > 0) {
            headingRandom.setVisibility(View.VISIBLE);
            randomRecycler.setVisibility(View.VISIBLE);
            hideProgressBar = true;
        }

        if (!hideProgressBar || popularDataRequested || newDataRequested) {
            homeProgressBar.setVisibility(View.VISIBLE);
        } else {
            homeProgressBar.setVisibility(View.GONE);
        }

        // The shuffle button's state is refreshed along with the sections.
        updateFabVisibility();
    }

    public void updateFabVisibility() {
        // The button shows only when at least two video ids are stored for shuffling, matching the
        // size check in startShufflePreviewActivity.
        if (getShuffleActiveList().size() > 1) {
            fabFavourites.setVisibility(View.VISIBLE);
        } else {
            fabFavourites.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fab_shuffle)
    void onClickShuffleIcon() {
        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "homescreen",
                "shuffle FAB pressed", "shuffle on: Favourites");
        // The first tap opens the settings screen with REQUEST_CODE_SHUFFLE_CLICKED_ONCE, and
        // its result then opens the preview.
        if (AlwPreferences.readBoolean(activity, "is_shuffle_clicked_once")) {
            startShufflePreviewActivity();
        } else {
            AlwPreferences.writeBoolean(activity, "is_shuffle_clicked_once", true);
            Intent intent = new Intent(mainActivity, ShuffleSettingActivity.class);
            startActivityForResult(intent, Constants.REQUEST_CODE_SHUFFLE_CLICKED_ONCE);
        }
    }

    private void startShufflePreviewActivity() {
        // Keeps the favourites whose ids are in the stored shuffle list, in favourites order. For
        // example, ids [a, b, c] with favourites [b, d, c] give [b, c] and open the preview. With
        // fewer than two matches, nothing opens.
        ArrayList<Video> activeVideosForShuffle = new ArrayList<>();
        ArrayList<String> shuffleActiveVideoIds = getShuffleActiveList();
        for (Video shuffleVideo : favouriteVideosList) {
            if (shuffleActiveVideoIds.contains(shuffleVideo.getVideoId())) {
                activeVideosForShuffle.add(shuffleVideo);
            }
        }
        if(activeVideosForShuffle.size()>1) {
            Intent intent = new Intent(activity, ShufflePreviewActivity.class);
            intent.putParcelableArrayListExtra("videoList", activeVideosForShuffle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.image_view)
    void onBannerClicked() {
        // Until the banner chain has picked a video, taps do nothing.
        if (mBannerVideo != null) {
            ArrayList<Video> bannerVideo = new ArrayList<>();
            bannerVideo.add(mBannerVideo);
            mainActivity.videoListClick(bannerVideo, 0, Source.VIDEO);
        }
    }

    private void updateBanner() {
        if (allVideos.size() > 0) {
            // Runs immediately, then reposts itself every 30 seconds on the banner view. Each call
            // of updateBanner replaces the chain; a chain stops when the fragment is detached, the
            // view is destroyed or allVideos is empty.
            toolBarBackground.removeCallbacks(bannerUpdater);
            bannerUpdater = new Runnable() {
                int updateInterval = 30000;//Banner update interval in milliseconds

                public void run() {
                    // allVideos can shrink to empty between posts; saveRandomVideo starts a new
                    // chain when it fills again.
                    if (allVideos.size() == 0) {
                        return;
                    }
                    Random randomGenerator = new Random();
                    // nextInt needs a positive bound, which the empty check just above ensures.
                    int randomIndex = randomGenerator.nextInt(allVideos.size());
                    mBannerVideo = allVideos.get(randomIndex); //get random video from entire list for banner
                    if (getActivity() != null) {
                        GlideUtils.loadImageFromStorageRef(getActivity(), mBannerVideo.getThumbnail(), toolBarBackground);
                        toolBarBackground.postDelayed(this, updateInterval);
                    }
                }
            };
            bannerUpdater.run();
        }
    }

    private void onVideoChanged(Video video, ArrayList<Video> videoList) {
        if (video.getIsDeleted()) {
            videoList.remove(video);
        } else {
            replaceVideoFromList(video, videoList);
        }
    }

    private void replaceVideoFromList(Video video, ArrayList<Video> videoList) {
        // Updates the first entry with a matching id in place through updateVideo, so adapters
        // keep the same object. An absent id changes nothing.
        for (int loopCount = 0; loopCount < videoList.size(); loopCount++) {
            if (videoList.get(loopCount).getVideoId().equals(video.getVideoId())) {
                videoList.get(loopCount).updateVideo(video);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every child listener added while the view lived, so their callbacks stop
        // touching the destroyed views. The banner chain is cancelled as well. Value listeners are
        // not tracked because each removes itself on its first data.
        for (Pair<Query, ChildEventListener> listener : childListeners) {
            listener.first.removeEventListener(listener.second);
        }
        childListeners.clear();
        toolBarBackground.removeCallbacks(bannerUpdater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives as long as the fragment
        // instance.
        activity.unregisterReceiver(mBroadcastReceiver);
    }

    private int getDataPosition(String key, ArrayList<Video> videoList) {
        // Returns the first index whose video id equals key, or -1 when there is none.
        int position = -1;
        for (int loop = 0; loop < videoList.size(); loop++) {
            if (videoList.get(loop).getVideoId().equals(key)) {
                position = loop;
                break;
            }
        }
        return position;
    }

    public ArrayList<String> getShuffleActiveList() {
        // Parses the stored JSON array of ids on every call, so each caller gets its own list.
        // Changes persist only through updateShuffleList. Nothing stored yields an empty list.
        String stringShuffleVideos = AlwPreferences.readString(activity, "shuffle_favourite_videos", null);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> shuffleVideosId = gson.fromJson(stringShuffleVideos, type);
        if (shuffleVideosId == null) {
            shuffleVideosId = new ArrayList<>();
        }
        return shuffleVideosId;
    }

    public void deleteFromShuffleActiveList(String clickedVideoId) {
        ArrayList<String> shuffleVideosId = getShuffleActiveList();
        // Removes the first occurrence of the id. The list is written back even when the id was
        // absent.
        shuffleVideosId.remove(clickedVideoId);
        updateShuffleList(shuffleVideosId);
    }

    public void updateShuffleList(ArrayList<String> shuffleVideos) {
        // Overwrites the whole stored list of shuffle ids with the given one.
        String stringShuffleVideos = new Gson().toJson(shuffleVideos);
        AlwPreferences.writeString(activity, "shuffle_favourite_videos", stringShuffleVideos);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_SHUFFLE_CLICKED_ONCE is the code onClickShuffleIcon uses. The preview opens
        // whatever the result code.
        if (requestCode == Constants.REQUEST_CODE_SHUFFLE_CLICKED_ONCE) {
            startShufflePreviewActivity();
        }
    }
}
