/*
 * Shows one video's preview page: it plays a preview clip, fills in the name, description, theme
 * and tags, and drives a floating button that downloads the full video, cancels a running download
 * or sets the downloaded file as wallpaper. onCreate registers a broadcast receiver kept until
 * onDestroy. onCreateView reads the Video and Source arguments, wires the views and loads cached
 * themes and tags, which the receiver reloads when the cache announces them. Downloads pass
 * through storage and phone-state permission steps to startDownloadVideo, which limits users
 * without a purchase. Favourite and translation database listeners live from onCreateView to
 * onDestroyView.
 */
package alw.phone.fragments;

import alw.phone.Manager.ManagerFavourites;
import alw.phone.activities.ActivityMainContainer;
import alw.phone.activities.AuthActivity;
import alw.phone.activities.GPUSelectionScreen;
import alw.phone.activities.PurchaseActivity;
import alw.phone.adapter.AdapterTags;
import alw.phone.apicache.AlwCache;
import alw.phone.events.BusProvider;
import alw.phone.events.StartWallpaperServiceEvent;
import alw.phone.helper.ALWShuffleHelper;
import alw.phone.helper.DatabaseHelper;
import alw.phone.helper.DeviceHelper;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.helper.RemindMeHelper;
import alw.phone.helper.WallpaperDowndoaderHelper;
import alw.phone.helper.WallpapersUtilsHelper;
import alw.phone.listener.DataListener;
import alw.phone.log.Logger;
import alw.phone.pojo.Favourite;
import alw.phone.pojo.Tag;
import alw.phone.pojo.Theme;
import alw.phone.pojo.Video;
import alw.phone.services.DownloadTrackerService;
import alw.phone.storage.AlwPreferences;
import alw.phone.storage.StorageConst;
import alw.phone.utils.CommonUtils;
import alw.phone.utils.Constants;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.PlayVideo;
import alw.phone.utils.PopUps;
import alw.phone.utils.PreferenceHandler;
import alw.phone.utils.RequestPermissions;
import alw.phone.utils.Source;
import alw.phone.utils.UpdateDownloadCount;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The hosting activity must be an ActivityMainContainer, because onCreate casts getActivity() to
 * it and most methods call it directly. The arguments bundle must hold the Video parcelable and
 * the Source under the two resource-string keys that onCreateView reads.
 */
public class FragmentPreview extends Fragment {

    /**
     * Log tag used by startDownloadVideo; it is taken from the container activity's simple name.
     */
    private static final String TAG = ActivityMainContainer.class.getSimpleName();
    private ActivityMainContainer mainContainer;
    /**
     * The video this page shows, changed in place: the translation listener overwrites its name
     * and description, isDownloaded sets its downloaded flag, and the favourite code sets
     * isFavourite.
     */
    private Video currentVideo;
    /**
     * Shared downloader fetched with the application context; used to check, queue and cancel this
     * video's downloads.
     */
    private WallpaperDowndoaderHelper wallpaperDowndoaderHelper;
    @InjectView(R.id.videoThumbnail)
    ImageView videoThumbnail;
    @InjectView(R.id.progressBarforVideoLoading)
    ProgressBar progressBar;
    @InjectView(R.id.videoHeading)
    TextView videoHeading;
    @InjectView(R.id.headingTheme)
    TextView headingTheme;
    @InjectView(R.id.headingTags)
    TextView headingTags;


    @InjectView(R.id.previewThemeContainer)
    LinearLayout previewThemeContainer;
    @InjectView(R.id.videoTheme)
    CircleImageView videoThemeView;
    @InjectView(R.id.themeTitleOnPreview)
    TextView themeTitleOnPreview;
    @InjectView(R.id.numberOfDownloadsOnPreview)
    TextView numberOfDownloadsOnPreview;
    @InjectView(R.id.recyclerViewTags)
    RecyclerView recyclerTags;
    private AdapterTags tagsAdapter;
    @InjectView(R.id.videoPlayerView)
    SimpleExoPlayerView videoPlayerView;
    @InjectView(R.id.container_plus_icon)
    LinearLayout containerPlusIcon;
    @InjectView(R.id.buttonFullDescription)
    CheckBox plusIconForFullText;
    @InjectView(R.id.frameVideoFullDescription)
    FrameLayout frameVideoFullDescription;
    @InjectView(R.id.videoFullDescription)
    TextView videoFullDescription;
    @InjectView(R.id.textProgressBar) //added to show text progress in video description
            ProgressBar textProgressBar;

    /**
     * tagArrayList and themeArrayList collect every cached tag or theme, and the ...OfCurrentVideo
     * lists hold only the entries that match this video. tagsOfCurrentVideo and tagArrayList are
     * the very list objects passed to AdapterTags in setTags, so they must be filled in place and
     * never reassigned after setTags runs.
     */
    private ArrayList<Tag> tagArrayList;
    private ArrayList<Theme> themeArrayList;
    private ArrayList<Theme> themeOfCurrentVideo;
    private ArrayList<Tag> tagsOfCurrentVideo;
    private FirebaseDatabase database;
    /**
     * Read in initResources; when it is non-null the heading and description come from the
     * translation listener rather than straight from the Video.
     */
    private String languageCode;
    /**
     * Where the page was opened from; Source.TAG or Source.THEME hides the matching section in
     * checkForListSize.
     */
    private Source source;
    /**
     * Preferences file whose spanVideo flag setWallpaper inverts on each call.
     */
    public static final String SHARED_PREFS_NAME = "videowallpapersettings";
    @InjectView(R.id.scrollView_preview)
    NestedScrollView scrollView_preview;
    @InjectView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @InjectView(R.id.fabVideoDownload)
    FloatingActionButton fabForDownloadVideo;
    /**
     * Created with the fragment instance, so secondsOnAttach holds the creation time's second
     * rather than the moment onCreate runs.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Both hold Calendar.SECOND values, in the range 0 to 59, not a full timestamp.
     */
    private int secondsOnAttach;
    private int secondsOnResume;
    private AlwApplication application;
    /**
     * Registered email, falling back to emailId, else empty; an empty value skips the favourites
     * query in checkForIsFavourite.
     */
    private String email;
    private Menu mMenu;
    /**
     * The favourite menu item captured in onPrepareOptionsMenu; handleFavouriteIconClick toggles
     * it, so the menu must have been prepared before that runs.
     */
    private MenuItem mItem;
    /**
     * From the isTab boolean resource; it selects the tablet app bar height, the local file name
     * and, in download, a second portrait file.
     */
    private boolean isTab;
    @InjectView(R.id.themeProgressBar)
    ProgressBar themeProgressBar;
    @InjectView(R.id.tagProgressBar)
    ProgressBar tagProgressBar;
    // The database listeners the view adds; removed with it in onDestroyView.
    private Query favouriteQuery;
    private ChildEventListener favouriteListener;
    private DatabaseReference translationReference;
    private ValueEventListener translationListener;

    /**
     * Runs before onCreateView, so email, the database and the downloader exist by the time the
     * view code uses them. The receiver registered here is unregistered in onDestroy, which ties
     * it to the fragment's whole lifetime rather than to its view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secondsOnAttach = c.get(Calendar.SECOND);
        mainContainer = (ActivityMainContainer) getActivity();
        application = (AlwApplication) mainContainer.getApplication();
        database = DatabaseHelper.getDatabaseInstance();
        wallpaperDowndoaderHelper = WallpaperDowndoaderHelper.getInstance(getActivity().getApplicationContext());
        setHasOptionsMenu(true);
        // Nested read: registered_email wins, then emailId, then the empty string.
        email = AlwPreferences.readString(mainContainer, "registered_email", AlwPreferences.readString(mainContainer, "emailId", ""));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("download_complete");
        intentFilter.addAction("gpu_setting");
        intentFilter.addAction("player_started");
        intentFilter.addAction("action_theme_cached");
        intentFilter.addAction("action_tag_cached");
        // mBroadcastReceiver handles all five actions: download completion, the GPU choice, the
        // player starting, and the theme and tag caches being filled.
        mainContainer.registerReceiver(mBroadcastReceiver, intentFilter);
        isTab = getActivity().getResources().getBoolean(R.bool.isTab);
    }

    /**
     * When the page becomes visible it asks for playback. When it is hidden it stops the player
     * and detaches it from this view. startPlayer attaches the player returned by the static
     * PlayVideo.getPlayer(). This can run before onCreateView, when videoPlayerView is still null,
     * hence the check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            requestForPlayer();
        } else {
            PlayVideo.stopPlayer();
            if(videoPlayerView != null) {
                videoPlayerView.setPlayer(null);
            }
        }
    }

    /**
     * Order matters here. inject must come before any view access. currentVideo must be read
     * before checkForIsFavourite and initResources use it. initResources creates the lists that
     * setTags hands to the adapter and that retrieveThemes and retrieveTags fill. checkForListSize
     * then sets section visibility and the FAB icon. Playback starts here only if the page is
     * already visible; otherwise setUserVisibleHint starts it later.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview, container, false);
        ButterKnife.inject(this, view);
        Bundle bundle = getArguments();
        currentVideo = bundle.getParcelable(getResources().getString(R.string.string_current_video));
        // Its callbacks compare against currentVideo, so currentVideo has to be set on the line
        // above.
        checkForIsFavourite();
        source = (Source) bundle.getSerializable(getResources().getString(R.string.string_source));
        initResources();
        setTags();
        retrieveThemes();
        retrieveTags(); //to retrieve tags
        // Only installs the FAB click listener; the icon itself is set when checkForListSize calls
        // isDownloaded.
        onClickIsDownloaded();
        // Posts a line count check that runs after the description is laid out.
        getLineCount();
        onClickVideoDescription();
        checkForListSize();
        if(getUserVisibleHint()) {
            requestForPlayer();
        }
        return view;
    }

    /**
     * Uses the short circuit to choose a source. If the video is not flagged downloaded,
     * playingVideoFromLocal is never called and the preview clip's Firebase Storage URL is
     * resolved and streamed. If it is flagged, that call itself starts local playback when the
     * file exists and returns true to skip streaming. On failure only the spinner is hidden,
     * leaving the thumbnail in place.
     */
    private void requestForPlayer() {
        if (currentVideo != null) {
            if (!currentVideo.getIsDownloaded() || (!playingVideoFromLocal())) {
                // Create a storage reference from our app
                FirebaseStorage storage = FirebaseStorage.getInstance();
                StorageReference storageRef = storage.getReference();
                // Passing the activity scopes both callbacks to it, so the Tasks API removes them
                // when the activity stops.
                storageRef.child(currentVideo.getPreviewVideo()).getDownloadUrl().addOnSuccessListener(mainContainer, new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        startPlayer(uri);
                    }
                }).addOnFailureListener(mainContainer, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Besides answering whether the file exists, it starts playing that file when it does. The
     * path is ALIVE_ROOT_DIR, then themeId, a slash, and the local link for phone or tablet.
     */
    private boolean playingVideoFromLocal() {
        boolean videoExists = false;
        File file = new File(StorageConst.ALIVE_ROOT_DIR + currentVideo.getThemeId() + "/" +
                currentVideo.getVideoLocalLink(isTab));
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            startPlayer(uri);
            videoExists = true;
        }
        return videoExists;
    }

    /**
     * showPlayer(false) shows the spinner and thumbnail while loading; the player_started
     * broadcast later calls showPlayer(true) to show the video view. Nothing happens while
     * detached, because PlayVideo needs the activity.
     */
    private void startPlayer(Uri uri) {
        if(getActivity() != null) {
            showPlayer(false);
            PlayVideo.startPlayer(getActivity(), uri);
            if(videoPlayerView != null) {
                videoPlayerView.setPlayer(PlayVideo.getPlayer());
            }
        }
    }

    /**
     * Listens for favourites rows whose email child equals the user's email. onChildAdded fires
     * once for each existing match and again for each new row, and a row for this video copies its
     * flag onto currentVideo and rebuilds the menu. Changed and removed rows are not handled. The
     * query and listener are kept in fields so onDestroyView can detach them.
     */
    private void checkForIsFavourite() {
        if (getActivity() != null) {
            DatabaseReference dbReference = database.getReference(getString(R.string.favourites_reference));
            if (!TextUtils.isEmpty(email)) {
                favouriteQuery = dbReference.orderByChild("email").equalTo(email);
                favouriteListener = favouriteQuery.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        Favourite favourite = dataSnapshot.getValue(Favourite.class);
                        if (favourite.getVideoId().equals(currentVideo.getVideoId())) {
                            currentVideo.setIsFavourite(favourite.getIsFavourite());
                            mainContainer.invalidateOptionsMenu();
                        }
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

        }
    }

    /**
     * invalidateOptionsMenu runs onPrepareOptionsMenu again, so the heart icon matches
     * currentVideo whenever the page starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        mainContainer.invalidateOptionsMenu();
        //retrieving the nestedScrollView to its original position after pressing back button.
        scrollView_preview.scrollTo(0, 0);
    }

    //tracking the time taken by the fragment to be viewed
    @Override
    public void onResume() {
        super.onResume();
        secondsOnResume = Calendar.getInstance().get(Calendar.SECOND);
        // The value sent is the difference of two second-of-minute readings, passed as the
        // analytics event value together with the video name.
        int latency = secondsOnResume - secondsOnAttach;
        GoogleAnalyticsTracker.gaButtonHitEvent(application, "latency", "preview video latency", "preview viewed: " + currentVideo.getName(), latency);
    }

    /**
     * Passes the low-memory signal on to the application as well.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        getActivity().getApplication().onLowMemory();
    }

    /**
     * Must run before setTags, retrieveThemes and retrieveTags, which use the lists created here.
     * With a device_language preference, the text is filled asynchronously by getVideoTranslation;
     * otherwise updateVideoText fills it at once.
     */
    private void initResources() {
        languageCode = AlwPreferences.readString(getContext(), "device_language", null);
        tagsOfCurrentVideo = new ArrayList<>();
        themeOfCurrentVideo = new ArrayList<>();
        tagArrayList = new ArrayList<>();
        themeArrayList = new ArrayList<>();
        if (currentVideo != null) {
            if(languageCode != null) {
                //get localized video description
                getVideoTranslation();
            } else {
                updateVideoText();
            }
            GlideUtils.loadImageFromStorageRef(mainContainer, currentVideo.getThumbnail(),
                    videoThumbnail);
        }
        // is_preview_visited is global, so the low-quality notice is shown only for the first
        // preview ever opened, not once per video.
        if(!AlwPreferences.readBoolean(mainContainer, "is_preview_visited")) {
            Toast.makeText(mainContainer, getString(R.string.low_quality_preview), Toast.LENGTH_SHORT).show();
            AlwPreferences.writeBoolean(mainContainer, "is_preview_visited", true);
        }
    }

    /**
     * Can run several times, because the translation listener calls it on each change. Premium
     * users get up to 10 lines and no foreground overlay on the frame. Other users get 2
     * ellipsized lines and the expand container, whose click leads to the purchase screen. A null
     * description hides the whole description frame.
     */
    private void updateVideoText() {
        textProgressBar.setVisibility(View.GONE);
        videoHeading.setText(currentVideo.getName());
        if (currentVideo.getDescription() != null) {
            videoFullDescription.setText(currentVideo.getDescription());
            if (AlwPreferences.isPremiumUser(mainContainer)) {
                frameVideoFullDescription.setForeground(null);
                videoFullDescription.setMaxLines(10);
            } else {
                videoFullDescription.setMaxLines(2);
                videoFullDescription.setEllipsize(TextUtils.TruncateAt.END);
                containerPlusIcon.setVisibility(View.VISIBLE);
            }
        } else {
            frameVideoFullDescription.setVisibility(View.GONE);
        }
    }

    /**
     * The read is posted because getLineCount returns 0 until the TextView has a layout, so
     * reading it directly in onCreateView would always see 0.
     */
    private void getLineCount() {
        videoFullDescription.post(new Runnable() {
            @Override
            public void run() {
                int line = videoFullDescription.getLineCount();
                handleVideoTextLines(line);
            }
        });
    }

    /**
     * Applies to premium users only. More than 11 lines, for example 14, shows the expand control
     * and starts collapsed at the 10-line cap. 11 lines or fewer leave it hidden. Non-premium
     * users already got the control in updateVideoText.
     */
    private void handleVideoTextLines(int line) {
        if (AlwPreferences.isPremiumUser(mainContainer)) {
            if (line > 11) {
                containerPlusIcon.setVisibility(View.VISIBLE);
                videoFullDescription.setEllipsize(TextUtils.TruncateAt.END);
                plusIconForFullText.setChecked(false);
            }
        }
    }

    /**
     * The container click only toggles the checkbox for premium users; the checkbox listener below
     * does the resizing. Non-premium clicks open PurchaseActivity with the premium features
     * message instead.
     */
    private void onClickVideoDescription() {
        containerPlusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsTracker.gaButtonHitEvent(application, "preview screen", "expand text button pressed", "");
                if (AlwPreferences.isPremiumUser(mainContainer)) {
                    plusIconForFullText.setChecked(!plusIconForFullText.isChecked());
                } else {
                    PurchaseActivity.start(mainContainer, getString(R.string.get_more_alive_with_premium_features),
                            8);
                }
            }
        });
        // Checked means unlimited lines; unchecked returns to the 10-line cap that updateVideoText
        // set for premium users.
        plusIconForFullText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    videoFullDescription.setMaxLines(Integer.MAX_VALUE);
                } else {
                    videoFullDescription.setMaxLines(10);

                }
            }
        });
    }


    /**
     * Sets the FAB icon and, except while downloading, currentVideo's downloaded flag, which the
     * FAB click handler reads. States are checked in order: an active download shows cancel, an
     * existing file shows set wallpaper and marks the video downloaded, and anything else shows
     * download and clears the flag. On phones the app bar height changes with the state; tablets
     * always get the taller bar.
     */
    private void isDownloaded() {
        //This is only for tab. Open the app bar in full height to show Fab button
        if(isTab) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
            lp.height = (int) getActivity().getResources().getDimension(R.dimen.increased_app_bar_height_preview);
        }
        if (currentVideo != null) {
            if (wallpaperDowndoaderHelper.isWallpaperDownloading(isTab, currentVideo)) {
                //This is only for mobile. To close the app bar to show fab button correctly
                if (getActivity() != null && !isTab) {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
                    lp.height = (int) getActivity().getResources().getDimension(R.dimen.app_bar_height_preview);
                }
                // The getDrawable overload with a Theme argument exists only from API 21, so older
                // devices use setImageResource.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fabForDownloadVideo.setImageDrawable(mainContainer.getResources().getDrawable(R.drawable.cancel, null));
                } else {
                    fabForDownloadVideo.setImageResource(R.drawable.cancel);
                }
            } else if (WallpapersUtilsHelper.isVideoExist(currentVideo.getVideoId(), currentVideo.getThemeId())) {
                //This is only for mobile. To open app bar again to show fab button correctly
                if (getActivity() != null && !isTab) {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
                    lp.height = (int) getActivity().getResources().getDimension(R.dimen.increased_app_bar_height_preview);
                }
                currentVideo.setIsDownloaded(true);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fabForDownloadVideo.setImageDrawable(mainContainer.getResources().getDrawable(R.drawable.set_wallpaper, null));
                } else {
                    fabForDownloadVideo.setImageResource(R.drawable.set_wallpaper);
                }
            } else {
                if (getActivity() != null && !isTab) {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
                    lp.height = (int) getActivity().getResources().getDimension(R.dimen.app_bar_height_preview);
                }
                currentVideo.setIsDownloaded(false);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fabForDownloadVideo.setImageDrawable(mainContainer.getResources().getDrawable(R.drawable.download_white_svg, null));
                } else {
                    fabForDownloadVideo.setImageResource(R.drawable.download_white_svg);
                }
            }
        }
    }

    /**
     * Has three outcomes that depend on state: set the wallpaper, cancel the running download, or
     * begin the download flow. The cancel branch resets the icon itself instead of calling
     * isDownloaded, then refreshes the download count using the stored IMEI.
     */
    private void onClickIsDownloaded() {
        fabForDownloadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the flag that isDownloaded last set. If the GPU setting has never been
                // chosen, the user is sent to the selection screen first with REQUEST_CODE_GPU.
                if (currentVideo.getIsDownloaded()) {
                    GoogleAnalyticsTracker.gaButtonHitEvent(application, "preview screen", "set wallpaper button pressed",
                            "");
                    // Check for GPU Driver...
                    boolean isGPU = PreferenceHandler.readBoolean(
                            mainContainer, "GPU_SETTING", false);
                    if (!isGPU) {
                        // Not Yet Selected, So Select First...
                        Intent intentGPU = new Intent(mainContainer, GPUSelectionScreen.class);
                        mainContainer.startActivityForResult(intentGPU,
                                Constants.REQUEST_CODE_GPU);
                    } else {
                        checkAndSetWallpaper();
                    }
                } else if (wallpaperDowndoaderHelper.isWallpaperDownloading(isTab, currentVideo)) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        fabForDownloadVideo.setImageDrawable(getResources().getDrawable(R.drawable.download_white_svg, getContext().getTheme()));
                    } else {
                        fabForDownloadVideo.setImageResource(R.drawable.download_white_svg);
                    }
                    GoogleAnalyticsTracker.gaButtonHitEvent(application, "preview screen", "cancel button pressed", "");
                    wallpaperDowndoaderHelper.cancel(mainContainer.getApplicationContext(), isTab, currentVideo);
                    UpdateDownloadCount.getUserDownloadCount(mainContainer.getApplicationContext(), AlwPreferences.readString(mainContainer, "imei", null));
                } else {
                    // When this returns false, the flow continues in the REQUEST_CODE_STORAGE case
                    // of onRequestPermissionsResult.
                    if (RequestPermissions.requestStoragePermission(FragmentPreview.this)) {
                        checkIMEIPermission();
                    }
                }
            }
        });
    }

    /**
     * Without read permission a toast is shown. If access is then granted, the
     * REQUEST_CODE_READ_STORAGE case of onRequestPermissionsResult calls setWallpaper.
     */
    private void checkAndSetWallpaper() {
        boolean isReadPermission = RequestPermissions.requestReadPermission(this);
        if (isReadPermission) {
            setWallpaper();
        }else{
            Toast.makeText(mainContainer,"No read permission",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing unless the file exists. It turns shuffle off, saves a one-element path list as
     * the selected set, and posts StartWallpaperServiceEvent on the bus. It then finishes the
     * hosting activity, which closes this page.
     */
    private void setWallpaper() {
        GoogleAnalyticsTracker.gaButtonHitEvent(application, "preview screen", "set wallpaper button pressed", "");
        GoogleAnalyticsTracker.gaScreenView(application, "Set Wallpaper");
        if (WallpapersUtilsHelper.isVideoExist(currentVideo.getVideoId(), currentVideo.getThemeId())) {
            String videoPath = WallpapersUtilsHelper.getVideoPath(currentVideo.getVideoId(), currentVideo.getThemeId());
            ALWShuffleHelper shuffleHelper = new ALWShuffleHelper(mainContainer.getBaseContext());
            shuffleHelper.shuffleOnOff(false);
            ArrayList<File> pathList = new ArrayList<>();
            pathList.add(new File(videoPath));
            WallpapersUtilsHelper.saveSelectedCategoryPaths(mainContainer, pathList);
            SharedPreferences settings = mainContainer.getSharedPreferences(SHARED_PREFS_NAME, 0);
            // Inverts spanVideo on each call: with the default of true, the first call stores
            // false and the next stores true.
            boolean spanVideo = settings.getBoolean("spanVideo", true);
            settings.edit().putBoolean("spanVideo", !spanVideo).apply();
            // Start set Wallepaper
            BusProvider.getInstance().post(new StartWallpaperServiceEvent(videoPath));
            if(getActivity() != null){
                getActivity().finish();
            }
        }
    }

    /**
     * Only a stored value equal to purchased, ignoring case, counts as paid; a missing key
     * defaults to notpurchased.
     */
    private boolean isPaidUser() {
        String isPurchased = AlwPreferences.readString(mainContainer,
                "purchastatus",
                "notpurchased");
        boolean isPaid = false;
        if (isPurchased.equalsIgnoreCase("purchased")) {
            isPaid = true;
        }
        return isPaid;
    }


    private void displayInfoMessage() {
        boolean isDisplayed = AlwPreferences.readBoolean(mainContainer, "isdownloadmessageshown", false);
        if (!isDisplayed) {
            PopUps.showAppMsgInfo(mainContainer, getString(R.string.downloading_video_file), 6000);
        }
        AlwPreferences.writeBoolean(mainContainer, "isdownloadmessageshown", true);
    }

    /**
     * Runs several times: from onCreateView, from setTheme, and from retrieveTags for each match,
     * so it must give the same result when repeated. A section is hidden when its list is empty or
     * when the page was opened from that kind of list, so TAG hides tags and THEME hides the
     * theme. It also refreshes the FAB through isDownloaded.
     */
    private void checkForListSize() {
        if (tagsOfCurrentVideo.size() == 0 || source == Source.TAG) {
            headingTags.setVisibility(View.GONE);
            recyclerTags.setVisibility(View.GONE);
        } else if (tagsOfCurrentVideo.size() > 0) {
            headingTags.setVisibility(View.VISIBLE);
            recyclerTags.setVisibility(View.VISIBLE);
        }

        if (themeOfCurrentVideo.size() == 0 || source == Source.THEME) {
            headingTheme.setVisibility(View.GONE);
            previewThemeContainer.setVisibility(View.GONE);
        } else if (themeOfCurrentVideo.size() > 0) {
            headingTheme.setVisibility(View.VISIBLE);
            previewThemeContainer.setVisibility(View.VISIBLE);
        }

        if (getActivity() != null) {
            isDownloaded();
        }
    }

    /**
     * Both lists are cleared first, so reloading after action_theme_cached adds no duplicates.
     * Every cached theme goes into themeArrayList, and those whose key equals the video's themeId
     * go into themeOfCurrentVideo.
     */
    private void retrieveThemes() {
        themeOfCurrentVideo.clear();
        themeArrayList.clear();
        String themesString = AlwCache.read(mainContainer, "material_themes", null);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Theme>>() {
        }.getType();
        // Gson returns null for a null string, so a missing cache shows the theme spinner until
        // the action_theme_cached broadcast calls this again.
        ArrayList<Theme> themes = gson.fromJson(themesString, type);
        if (themes != null) {
            for (Theme theme : themes) {
                if (theme.getThemeKey().equals(currentVideo.getThemeId())) {
                    themeOfCurrentVideo.add(theme);
                    // Runs once per match and always shows index 0, so with several matching keys
                    // the first one is displayed.
                    setTheme();
                }
                themeArrayList.add(theme);
            }
        } else {
            themeProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs at least one entry in themeOfCurrentVideo. A download count of 0 makes the number
     * invisible but keeps its space, and the text is still set to 0.
     */
    private void setTheme() {
        if(getActivity() != null) {
            GlideUtils.loadImageWithoutPlaceHolder(mainContainer, themeOfCurrentVideo.get(0).getThumbnail(), videoThemeView);
        }
        themeTitleOnPreview.setText(themeOfCurrentVideo.get(0).getName());
        if (themeOfCurrentVideo.get(0).getDownloadCount() == 0) {
            numberOfDownloadsOnPreview.setVisibility(View.INVISIBLE);
        }
        numberOfDownloadsOnPreview.setText(String.valueOf(themeOfCurrentVideo.get(0).getDownloadCount()));
        checkForListSize();
    }

    /**
     * Finds the position of this video's theme in the full theme list and opens the themes screen
     * there, tagged as coming from the video preview. If no key matches, nothing happens. It is
     * reached through the debounced listener bound by the view injector.
     */
    @OnClick(R.id.videoTheme)
    void onClickThemeView() {
        int themePositionInList;
        for (int count = 0; count < themeArrayList.size(); count++) {
            if (themeOfCurrentVideo.get(0).getThemeKey().equals(themeArrayList.get(count).getThemeKey())) {
                themePositionInList = count;
                mainContainer.themesClick(themeArrayList, themePositionInList, Source.VIDEO_PREVIEW);
                break;
            }
        }
    }

    /**
     * Does nothing when the video has no tags map. Tags come from the material_tags cache, parsed
     * with Gson like the themes.
     */
    private void retrieveTags() {
        String tagsAsString = AlwCache.read(mainContainer, "material_tags", null);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Tag>>() {
        }.getType();
        ArrayList<Tag> tags = gson.fromJson(tagsAsString, type);
        if (currentVideo.getTags() != null) {
            if (tags != null) {
                for (Tag tag : tags) {
                    // tagArrayList gains each cached tag once. Unlike retrieveThemes,
                    // tagsOfCurrentVideo is not cleared, so repeat calls add duplicates.
                    for (String key : currentVideo.getTags().keySet()) {
                        if (tag.getTagId().equals(key)) {
                            tagsOfCurrentVideo.add(tag);
                            checkForListSize();
                        }
                    }
                    tagArrayList.add(tag);
                    // Runs once for each cached tag, because the adapter holds these same lists
                    // and must be told of every addition.
                    tagsAdapter.notifyDataSetChanged();
                }
            } else {
                // While the theme spinner is already showing, the tag spinner stays hidden, so
                // only one spinner appears when both caches are empty.
                if(themeProgressBar.getVisibility() != View.VISIBLE) {
                    tagProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The adapter receives the list objects themselves, so tags added later appear after
     * notifyDataSetChanged. With nested scrolling off, the list does not take part in the
     * NestedScrollView's scrolling.
     */
    private void setTags() {
        recyclerTags.setHasFixedSize(true);
        // Passing 0 for Horizontal Scrolling
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainContainer, LinearLayoutManager.HORIZONTAL, false);
        tagsAdapter = new AdapterTags(mainContainer, tagsOfCurrentVideo, tagArrayList, Source.VIDEO_PREVIEW);
        recyclerTags.setLayoutManager(linearLayoutManager);
        recyclerTags.setAdapter(tagsAdapter);
        recyclerTags.setNestedScrollingEnabled(false);
    }

    /**
     * Clears any items already in the menu first, so only menu_preview's items remain while this
     * page is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        mMenu = menu;
        inflater.inflate(R.menu.menu_preview, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Runs after each invalidateOptionsMenu. It sets the heart's checked state and icon from
     * currentVideo and installs the click listener. A user without a registered email goes through
     * AuthActivity first; its callback reads the email again and then toggles the favourite.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu != null && menu.findItem(R.id.favouriteIcon) != null) {
            mItem = menu.findItem(R.id.favouriteIcon);
            if (currentVideo != null && currentVideo.getIsFavourite()) {
                menu.findItem(R.id.favouriteIcon).setChecked(true);
                menu.findItem(R.id.favouriteIcon).setIcon(R.drawable.white_filled_like);
            } else {
                menu.findItem(R.id.favouriteIcon).setChecked(false);
                menu.findItem(R.id.favouriteIcon).setIcon(R.drawable.white_favourites);
            }
            mItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    GoogleAnalyticsTracker.gaButtonHitEvent(application, "preview screen", "heart button pressed", "");
                    if (TextUtils.isEmpty(AlwPreferences.readString(mainContainer, "registered_email", ""))) {
                        AuthActivity.start(mainContainer, new DataListener() {
                            @Override
                            public void callback(Object data) {
                                email = AlwPreferences.readString(mainContainer, "registered_email", AlwPreferences.readString(mainContainer, "emailId", ""));
                                handleFavouriteIconClick();
                            }
                        }, true);
                    } else {
                        handleFavouriteIconClick();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The Up button pops the fragment back stack when it has an entry, and consumes the event
     * either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                GoogleAnalyticsTracker.gaButtonHitEvent(application, "preview screen", "back button pressed", "");
                final FragmentManager fm = mainContainer.getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }
                result =  true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Does nothing when offline, without a video, or when the file already exists. It picks a file
     * type from the device's quality class, resolves that file's storage URL and queues it. The
     * returned request id lets DownloadTrackerService follow the download. The FAB shows cancel
     * before the URL lookup finishes.
     */
    private void download() {
        if (CommonUtils.isInternetConnected(mainContainer)) {
            if (currentVideo != null) {
                if (!WallpapersUtilsHelper.isVideoExist(currentVideo.getVideoId(), currentVideo.getThemeId())) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        fabForDownloadVideo.setImageDrawable(getResources().getDrawable(R.drawable.cancel, getContext().getTheme()));
                    } else {
                        fabForDownloadVideo.setImageResource(R.drawable.cancel);
                    }
                    int deviceHeight = DeviceHelper.getQualityType(mainContainer.getApplicationContext());
                    String type = DeviceHelper.getVideoType(mainContainer.getApplicationContext(), deviceHeight);
                    // Create a storage reference from our app
                    FirebaseStorage storage = FirebaseStorage.getInstance();
                    StorageReference storageRef = storage.getReference();
                    storageRef.child(currentVideo.getVideoByType(mainContainer, type)).getDownloadUrl().addOnSuccessListener(mainContainer, new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            long request_id = wallpaperDowndoaderHelper.downloadsQueue(isTab, currentVideo, uri);
                            // Stored when the download is queued; startDownloadVideo reads it to
                            // work out the remaining wait for non-paid users.
                            AlwPreferences.writeString(mainContainer, "last_download_time", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                            DownloadTrackerService.start(mainContainer.getApplicationContext(), currentVideo, currentVideo.getVideoLocalLink(isTab), request_id);
                        }
                    }).addOnFailureListener(mainContainer, new OnFailureListener() {
                        // A failure queues nothing, so the FAB shows the download state again.
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            if (getActivity() != null) {
                                isDownloaded();
                            }
                        }
                    });

                    //for tablet the download should start for two files(portrait & landscape) like this.
                    if (isTab) {
                        // The portrait request uses false for isTab in both the queue and the
                        // local link, and records no download time; a failure is ignored.
                        type = DeviceHelper.getTabPortraitType(deviceHeight);
                        storageRef.child(currentVideo.getVideoByType(mainContainer, type)).getDownloadUrl().addOnSuccessListener(mainContainer, new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                long request_id = wallpaperDowndoaderHelper.downloadsQueue(false, currentVideo, uri);
                                DownloadTrackerService.start(mainContainer.getApplicationContext(), currentVideo, currentVideo.getVideoLocalLink(false), request_id);
                            }
                        }).addOnFailureListener(mainContainer, new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Each case checks the permission again with checkSelfPermission instead of reading
     * grantResults. TargetApi is M because Activity.checkSelfPermission exists only from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Storage write continues to the IMEI step; read sets the wallpaper; the phone-state
            // case starts the download whether or not it was granted.
            case Constants.REQUEST_CODE_STORAGE:
                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    checkIMEIPermission();
                }
                break;
            case Constants.REQUEST_CODE_READ_STORAGE:
                if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    setWallpaper();
                }
                break;
            case Constants.REQUEST_CODE_READ_PHONE_STORAGE:
                //get user IMEI number to find out how many video he downloaded today
                if (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager mngr = (TelephonyManager) mainContainer.getSystemService(Context.TELEPHONY_SERVICE);
                    // getDeviceId needs READ_PHONE_STATE, which is checked just above; an empty
                    // result stores nothing and skips the count refresh.
                    String imei = mngr.getDeviceId();
                    if (!TextUtils.isEmpty(imei)) {
                        AlwPreferences.writeString(mainContainer, "imei", imei);
                        UpdateDownloadCount.getUserDownloadCount(mainContainer.getApplicationContext(), imei);
                    }
                }
                startDownloadVideo();
                break;
        }
    }


    /**
     * Uses the stored IMEI, or fetches and stores it when it is missing and phone-state access is
     * held. The download starts when an IMEI is known or the permission is held. With neither, it
     * can only start from the REQUEST_CODE_READ_PHONE_STORAGE case of onRequestPermissionsResult.
     */
    private void checkIMEIPermission() {
        String imei = AlwPreferences.readString(mainContainer, "imei", null);
        boolean hasPermission = RequestPermissions.hasReadPhoneStatePermission(this);
        if (TextUtils.isEmpty(imei) && hasPermission) {
            TelephonyManager mngr = (TelephonyManager) mainContainer.getSystemService(Context.TELEPHONY_SERVICE);
            imei = mngr.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                AlwPreferences.writeString(mainContainer, "imei", imei);
                UpdateDownloadCount.getUserDownloadCount(getActivity().getApplicationContext(), imei);
            }
        }

        if (!TextUtils.isEmpty(imei) || hasPermission) {
            startDownloadVideo();
        }
    }

    /**
     * Paid users download at once, and so do others with fewer than 10 recorded downloads. At 10
     * or more, a download is allowed only when getRemainingTime of last_download_time returns 0. A
     * missing time defaults to now.
     */
    private void startDownloadVideo() {
        GoogleAnalyticsTracker.gaButtonHitEvent(application, "preview screen", "download button pressed", "");
        if (isPaidUser()) {
            download();
        } else {

            int totalDownloadedVideos = AlwPreferences.readInt(mainContainer, "download_count");
            String lastDownloadedVideoTime = AlwPreferences.readString(mainContainer,
                    "last_download_time",
                    String.valueOf(Calendar.getInstance().getTimeInMillis()));
            if (totalDownloadedVideos < 10) {
                Logger.d(TAG, "less than 10 videos");
                download();
            } else {
                Logger.d(TAG, "Reached 10 downloads");
                long millis = CommonUtils.getRemainingTime(lastDownloadedVideoTime);
                if (totalDownloadedVideos >= 10 && millis == 0) {
                    download();
                } else {

                    // Splits the remaining wait for the purchase message, for example 3,723,000 ms
                    // gives 1 hour, 2 minutes and 3 seconds. A reminder alarm is set for that
                    // delay unless timecapreminders is off.
                    long second = (millis / 1000) % 60;
                    long minute = (millis / (1000 * 60)) % 60;
                    long hour = (millis / (1000 * 60 * 60)) % 24;
                    boolean reminder_ON_OFF = AlwPreferences.readBoolean(mainContainer, "timecapreminders", true);
                    if (reminder_ON_OFF) {
                        RemindMeHelper.startRemindMeAlarm(mainContainer, millis);
                    }
                    PurchaseActivity.start(mainContainer, String.format(getString(R.string.free_user_can_downloads_one_video_a_day), hour, minute, second),
                            3);
                }
            }
        }
    }

    /**
     * true shows the player view and hides the thumbnail and spinner; false does the reverse.
     * Nothing happens while detached or before the views are bound.
     */
    private void showPlayer(boolean show) {
        if(getActivity() != null && progressBar != null) {
            if(show) {
                progressBar.setVisibility(View.GONE);
                videoThumbnail.setVisibility(View.GONE);
                videoPlayerView.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                videoThumbnail.setVisibility(View.VISIBLE);
                videoPlayerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Needs mItem from onPrepareOptionsMenu. ManagerFavourites records the change under the user's
     * email. The menu item's checked state is then flipped and copied to currentVideo, the menu is
     * rebuilt, and an update_favourite broadcast carries the updated video.
     */
    private void handleFavouriteIconClick() {
        ManagerFavourites managerFavourites = new ManagerFavourites(mainContainer);
        managerFavourites.onClickFavouritesButton(currentVideo, email);
        mItem.setChecked(!mItem.isChecked());
        currentVideo.setIsFavourite(mItem.isChecked());
        mainContainer.invalidateOptionsMenu();
        Intent intent = new Intent();
        intent.putExtra(mainContainer.getString(R.string.string_current_video), currentVideo);
        intent.setAction("update_favourite");
        mainContainer.sendBroadcast(intent);
    }

    /**
     * Registered in onCreate for five actions. A receiver registered this way runs on the main
     * thread, so it can change views directly.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case "download_complete":
                    // Get Download Complete Video...and:
                    // 1. Check for GPU related stuff
                    //2.  Change FAB icon
                    Video mVideo = intent.getExtras().getParcelable("video");
                    // Each completion is checked against the current video; the GPU prompt is for the
                    // page in front and the drawer refresh runs for any completed download.
                    if (mVideo.getVideoId().equals(currentVideo.getVideoId()) && getActivity() != null) {
                        // if DownLoaded/FAB icon
                        isDownloaded();
                        // Checks the file again so playback switches to the newly downloaded local
                        // copy.
                        playingVideoFromLocal();
                    }
                    // 1.GPU driver Checking
                    boolean isGPU = PreferenceHandler.readBoolean(
                            mainContainer, "GPU_SETTING", false);
                    if (!isGPU && getUserVisibleHint()) {
                        // Not Yet Selected, So Select First...
                        Intent intentGPU = new Intent(mainContainer, GPUSelectionScreen.class);
                        // Started without a result here, while the FAB path uses
                        // startActivityForResult with REQUEST_CODE_GPU.
                        mainContainer.startActivity(intentGPU);
                    }
                    mainContainer.setDrawerHeader();
                    break;
                case "gpu_setting":
                    // Every live preview fragment receives this broadcast, so only the visible
                    // page goes on to set its wallpaper.
                    if (getUserVisibleHint()) {
                        checkAndSetWallpaper();
                    }
                    break;
                case "player_started":
                    showPlayer(true);
                    break;
                case "action_theme_cached":
                    themeProgressBar.setVisibility(View.GONE);
                    // The cache is filled now, so the themes are read again; the lists are cleared
                    // inside, so no duplicates appear.
                    retrieveThemes();
                    break;
                case "action_tag_cached":
                    tagProgressBar.setVisibility(View.GONE);
                    retrieveTags();
                    break;
            }
        }
    };


    /**
     * Detaches the two database listeners added while the view was created, so their callbacks
     * stop updating views that are gone. The null checks cover listeners that were never added: no
     * email for favourites, or no language code for translations.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (favouriteListener != null) {
            favouriteQuery.removeEventListener(favouriteListener);
        }
        if (translationListener != null) {
            translationReference.removeEventListener(translationListener);
        }
    }

    /**
     * Pairs with registerReceiver in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mainContainer.unregisterReceiver(mBroadcastReceiver);
    }
    /**
     * Reads the node at the translation reference, then videoId, then languageCode. The text
     * spinner shows until the first callback, where updateVideoText hides it.
     */
    private void getVideoTranslation() {
        if(getActivity() != null) {
            textProgressBar.setVisibility(View.VISIBLE);
            translationReference = database.getReference(getResources().getString(R.string.reference_video_translation))
                    .child(currentVideo.getVideoId()).child(languageCode);
            // A persistent listener while the view lasts, so later changes to the translation
            // rewrite the text. updateVideoText runs even when no translation exists, or the
            // lookup is cancelled, which falls back to the default text.
            translationListener = translationReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot != null) {
                        Video videoTranslation = dataSnapshot.getValue(Video.class);
                        if (videoTranslation != null) {
                            String name = videoTranslation.getName();
                            // Only non-empty translated fields replace the video's own, so a
                            // translation with a name but no description keeps the original
                            // description.
                            if(!TextUtils.isEmpty(name)) {
                                currentVideo.setName(name);
                            }
                            String description = videoTranslation.getDescription();
                            if(!TextUtils.isEmpty(description)) {
                                currentVideo.setDescription(description);
                            }
                        }
                    }
                    updateVideoText();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    updateVideoText();
                }
            });
        }
    }
}
