/*
 * Hosts the app's main screen: a drawer with a menu list, an account header and three social
 * links, plus a container where home, collection and preview pagers are stacked as fragments.
 * onCreate binds views, bumps two launch counters, fills the drawer and adds the home fragment. It
 * also registers a receiver that tracks locale changes, refreshes the account header or finishes
 * the activity. Theme, tag and video clicks arrive through themesClick, tagsClick and
 * videoListClick, which build a FragmentViewPager from a bundle and push it under the tag
 * FragmentCollection or FragmentPreview, naming the back-stack entry after what lies beneath. On
 * tablets, set by R.bool.isTab, the screen is landscape, previews open through the pager's own
 * show call, and collection and preview fragments are cleared before a collection opens from a
 * preview.
 */
package alw.phone.activities;

import alw.phone.adapter.RecyclerAdapterDrawerItem;
import alw.phone.fragments.FragmentHome;
import alw.phone.fragments.FragmentViewPager;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.pojo.Tag;
import alw.phone.pojo.Theme;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.Constants;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.PlayVideo;
import alw.phone.utils.RequestPermissions;
import alw.phone.utils.Source;
import alw.phone.utils.UpdateDownloadCount;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityMainContainer extends BaseMainActivity {

    /**
     * Passed to RecyclerAdapterDrawerItem in setDrawerItem, and closed by each social click and by
     * onBackPressed.
     */
    @InjectView(R.id.drawerLayout)
    public DrawerLayout drawerLayout;

    @InjectView(R.id.drawerContent)
    RecyclerView drawerItemRecycler;

    @InjectView(R.id.drawerHeader)
    RelativeLayout drawerHeader;

    /**
     * Set in setDrawerItem as a vertical, non-reversed list layout for the drawer recycler.
     */
    public LinearLayoutManager linearLayoutManager;

    @InjectView(R.id.drawerFooter)
    LinearLayout drawerfooter;

    @InjectView(R.id.profileImage)
    CircleImageView profileImage;
    @InjectView(R.id.userName)
    TextView userName;

    @InjectView(R.id.frameFacebook)
    FrameLayout facebook;

    @InjectView(R.id.frameGoogle)
    FrameLayout googlePlus;

    @InjectView(R.id.frameInstagram)
    FrameLayout instagram;

    /**
     * Not injected: initResources finds it by id, so it is null until then, and setDrawerHeader
     * depends on running after that.
     */
    ImageView drawerHeaderBackground;

    /**
     * Assigned in onCreate after the home fragment is added. The analytics calls in the click
     * handlers and in onResume read it.
     */
    private AlwApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before the layout is inflated. Tablets lock to either landscape
        // side and phones to either portrait side.
        if (getResources().getBoolean(R.bool.isTab)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.main_container_screen);
        // Must come before every step below, since each one reads the injected views.
        ButterKnife.inject(this);

        // Runs before setDrawerHeader, which loads an image into the view that initResources looks
        // up.
        initResources();

        setDrawerHeader();

        setDrawerItem();

        setAccountDetail();

        setHomeFragment();

        // The translucent status flag exists only from KitKat on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            setStatusBarTranslucent(true);


        application = (AlwApplication) getApplication();

        // These are the three actions handled by receiverLocaleChange. This registration is
        // matched by unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("locale_change");
        intentFilter.addAction("save_user_detail");
        intentFilter.addAction("finish_app");
        registerReceiver(receiverLocaleChange, intentFilter);


        //Get Imei number
        String imei = AlwPreferences.readString(this, "imei", null);
        // The device id is queried only when none is cached and the phone-state permission is
        // held. Otherwise onRequestPermissionsResult can store it once permission is granted.
        if (TextUtils.isEmpty(imei) && RequestPermissions.hasReadPhoneStatePermission(this)) {
            TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            imei = mngr.getDeviceId();
            AlwPreferences.writeString(this, "imei", imei);
        }
        // Download counts are requested only with a non-empty id, whether it was cached or just
        // read.
        if (!TextUtils.isEmpty(imei))
            UpdateDownloadCount.getUserDownloadCount(getApplicationContext(),imei);
    }

    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        // true adds the translucent status flag to the window and false clears it.
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Handles only the actions added to the filter in onCreate, and runs on the main thread, so it
     * may touch the views directly.
     */
    private BroadcastReceiver receiverLocaleChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "locale_change":
                    // An English default clears the stored preference, so nothing is kept. Any
                    // other language stores its code, e.g. a French default stores "fr".
                    String languageCode = Locale.getDefault().getLanguage();
                    if (languageCode.equals(Locale.ENGLISH.getLanguage())) {
                        AlwPreferences.clear(context, "device_language");
                    } else
                        AlwPreferences.writeString(context, "device_language", languageCode);
                    break;
                case "save_user_detail":
                    // Rereads the stored email and photo url, then asks the header to lay out
                    // again around the new content.
                    setAccountDetail();
                    drawerHeader.requestLayout();
                    break;
                case "finish_app":
                    // Last case, so it needs no break.
                    finish();
            }
        }
    };


    /**
     * Finishes the calling activity after starting this one, so pressing back here does not return
     * to it.
     */
    public static void start(Activity activity) {
        final Intent intent = new Intent(activity, ActivityMainContainer.class);
        activity.startActivity(intent);
        activity.finish();
    }


    private void initResources() {
        drawerHeaderBackground = (ImageView) findViewById(R.id.imageViewDrawerHeader);
        // Both counters rise by one each time the activity is created.
        setLicenceCounter();
        setRateDialogCounter();
    }

    void setDrawerItem() {
        // Tells the recycler that adapter changes do not alter its own size, so they do not
        // trigger a relayout of the recycler itself.
        drawerItemRecycler.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerAdapterDrawerItem recyclerAdapterDrawerItem = new RecyclerAdapterDrawerItem(this, drawerLayout);
        drawerItemRecycler.setLayoutManager(linearLayoutManager);
        drawerItemRecycler.setAdapter(recyclerAdapterDrawerItem);
    }

    private void setHomeFragment() {
        FragmentHome fragmentHome = new FragmentHome();
        // A video_id extra on the launching intent is handed to FragmentHome as an argument.
        // Without it the fragment gets no arguments.
        if (getIntent().getStringExtra("video_id")!=null) {
            String videoId = getIntent().getStringExtra("video_id");
            Bundle bundle = new Bundle();
            bundle.putString("video_id",videoId);
            fragmentHome.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // Tagged FragmentHome and never put on the back stack, so it stays as the base that the
        // other fragments are added over.
        fragmentTransaction.add(R.id.container, fragmentHome, "FragmentHome");
        fragmentTransaction.commit();
    }

    private void setLicenceCounter() {
        // Reads the stored count and writes it back one higher, e.g. 4 becomes 5.
        int count = AlwPreferences.readInt(this, "liccencecounter");
        AlwPreferences.writeInt(this, "liccencecounter", ++count);
    }

    private void setRateDialogCounter() {
        int count = AlwPreferences.readInt(this, "ratedialogcounter");
        AlwPreferences.writeInt(this, "ratedialogcounter", ++count);
    }


    @OnClick(R.id.frameFacebook)
    public void onClickFacebook() {

        // Each social click logs an analytics event, closes the drawer and opens the page with
        // ACTION_VIEW, leaving the choice of app to the system.
        GoogleAnalyticsTracker.gaButtonHitEvent(application, "side panel screen", "facebook button pressed", "");
        drawerLayout.closeDrawers();
        Uri facebookUri = Uri.parse("https://www.facebook.com/example.page/");
        Intent intent = new Intent(Intent.ACTION_VIEW, facebookUri);
        startActivity(intent);
    }

    @OnClick(R.id.frameGoogle)
    public void onClickGoogle() {
        drawerLayout.closeDrawers();
        GoogleAnalyticsTracker.gaButtonHitEvent(application, "side panel screen", "G+ button pressed", "");
        Uri googlePlusUri = Uri.parse("https://plus.google.com/b/000000000000000000000/000000000000000000000");
        Intent intent = new Intent(Intent.ACTION_VIEW, googlePlusUri);
        startActivity(intent);
    }

    @OnClick(R.id.frameInstagram)
    public void onClickInstagram() {
        drawerLayout.closeDrawers();
        GoogleAnalyticsTracker.gaButtonHitEvent(application, "side panel screen", "instagram button pressed", "");
        Uri instagramUri = Uri.parse("https://www.instagram.com/example.user/");
        Intent intent = new Intent(Intent.ACTION_VIEW, instagramUri);
        startActivity(intent);
    }


    /**
     * Removes every fragment tagged FragmentCollection or FragmentPreview right away with
     * commitNow. It then pops back-stack entries down to and including the one named FragmentHome,
     * so only the base home fragment is left.
     */
    private void clearStackForTabs() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        for (Fragment f : fragmentList) {
            // Null or untagged entries in the manager's list are skipped.
            if (f == null || TextUtils.isEmpty(f.getTag()))
                continue;
            if (f.getTag().equals("FragmentCollection") || f.getTag().equals("FragmentPreview")) {
                fm.beginTransaction().remove(f).commitNow();
            }
        }
        fm.popBackStackImmediate("FragmentHome", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void themesClick(ArrayList<Theme> themeList, int themePosition, Source source) {

        // On a tablet, a click from a preview first clears the stack. The source then becomes
        // THEME, so the new entry is named FragmentHome.
        if (getResources().getBoolean(R.bool.isTab) && source == Source.VIDEO_PREVIEW) {
            clearStackForTabs();
            source = Source.THEME;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(getResources().getString(R.string.string_themeList), themeList);
        bundle.putInt(getResources().getString(R.string.string_position_theme), themePosition);
        // The pager always receives Source.THEME. The caller's source only picks the back-stack
        // name below.
        bundle.putSerializable(getResources().getString(R.string.string_source), Source.THEME);
        bundle.putBoolean("isVideo", false);
        FragmentViewPager viewPagerForCollection = new FragmentViewPager();
        viewPagerForCollection.setArguments(bundle);

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, viewPagerForCollection, "FragmentCollection");

        // The entry name records what lies underneath: FragmentPreview when opened from a preview,
        // else FragmentHome.
        if (source == Source.VIDEO_PREVIEW)
            fragmentTransaction.addToBackStack("FragmentPreview");
        else fragmentTransaction.addToBackStack("FragmentHome");

        fragmentTransaction.commit();
    }

    /**
     * Shows a video pager tagged FragmentPreview and removes any earlier preview first. An
     * IllegalStateException from any step is caught and ignored, which drops the click but keeps
     * transactions already committed.
     */
    public void videoListClick(ArrayList<Video> list, int videoPosition, Source source) {
        try {

            boolean isFromCollection = false;
            // THEME and TAG both mean the list came from an open collection.
            if (source == Source.THEME || source == Source.TAG)
                isFromCollection = true;

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment findFragmentByTag = fragmentManager.findFragmentByTag("FragmentPreview");
            if (findFragmentByTag != null) {
                fragmentManager.beginTransaction().remove(findFragmentByTag).commitNow();
                // When the source is a collection and there are more than two back-stack entries,
                // older collection fragments are trimmed as well.
                if (isFromCollection && fragmentManager.getBackStackEntryCount() > 2) {
                    Fragment removeFragment = null;
                    List<Fragment> fragmentList = fragmentManager.getFragments();
                    int i = 0;
                    // i counts collections seen, and the previous one is removed whenever a newer
                    // one follows, so only the last in list order stays. For A, B, C, A is removed
                    // at B and B at C, leaving C.
                    for (Fragment f : fragmentList) {
                        if (f == null || TextUtils.isEmpty(f.getTag()))
                            continue;
                        if (f.getTag().equals("FragmentCollection")) {
                            if (++i > 1 && removeFragment != null) {
                                fragmentManager.beginTransaction().remove(removeFragment).commitNow();
                                i--;
                            }
                            removeFragment = f;
                        }
                    }
                }
            }


            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(getResources().getString(R.string.string_videoList), list);
            bundle.putInt(getResources().getString(R.string.string_position_video), videoPosition);
            // Unlike the collection pagers, the caller's source is passed on unchanged.
            bundle.putSerializable(getResources().getString(R.string.string_source), source);
            bundle.putBoolean("isVideo", true);
            FragmentViewPager viewPagerForPreview = new FragmentViewPager();
            viewPagerForPreview.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            boolean isTab = getResources().getBoolean(R.bool.isTab);
            // On tablets the pager is displayed through its own show call, and the transaction
            // built here carries only the back-stack entry. On phones the pager is added to the
            // container.
            if (isTab)
                viewPagerForPreview.show(fragmentManager, "FragmentPreview");
            else fragmentTransaction.add(R.id.container, viewPagerForPreview, "FragmentPreview");
            // The entry is named FragmentCollection when opened from a collection, else
            // FragmentHome.
            if (isFromCollection)
                fragmentTransaction.addToBackStack("FragmentCollection");
            else
                fragmentTransaction.addToBackStack("FragmentHome");

            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Follows themesClick for tags: the same tablet clearing and back-stack naming, with tag keys
     * and Source.TAG always in the bundle.
     */
    public void tagsClick(ArrayList<Tag> list, int tagPosition, Source source) {
        if (getResources().getBoolean(R.bool.isTab) && source == Source.VIDEO_PREVIEW) {
            clearStackForTabs();
            source = Source.THEME;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(getResources().getString(R.string.string_tagList), list);
        bundle.putInt(getResources().getString(R.string.string_position_tag), tagPosition);
        bundle.putSerializable(getResources().getString(R.string.string_source), Source.TAG);
        bundle.putBoolean("isVideo", false);
        FragmentViewPager viewPagerForTags = new FragmentViewPager();
        viewPagerForTags.setArguments(bundle);
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, viewPagerForTags, "FragmentCollection");

        if (source == Source.VIDEO_PREVIEW)
            fragmentTransaction.addToBackStack("FragmentPreview");
        else fragmentTransaction.addToBackStack("FragmentHome");

        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {

        // An open drawer is closed first. With it closed, back pops getFragmentManager()'s stack
        // when it holds more than one entry, and otherwise goes to the superclass.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawers();
        else if (getFragmentManager().getBackStackEntryCount() > 1)
            getFragmentManager().popBackStack();
        else
            super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bitwise test of the launch intent's flags. FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set
        // when the task is reopened from the recent-apps list.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)
            GoogleAnalyticsTracker.gaButtonHitEvent(application, "app launcher icon", "app launcher icon pressed", "recent apps panel");
    }


    private void setAccountDetail() {
        // The email defaults to empty, so with nothing stored the name shows blank.
        String emailId = AlwPreferences.readString(this, "emailId", "");
        userName.setText(emailId);
        String profileImageUrl = AlwPreferences.readString(this, "registered_photo_url", "");
        // The photo view is made visible and loaded only for a non-empty url. Otherwise its
        // visibility is left as it is.
        if (!TextUtils.isEmpty(profileImageUrl)) {
            profileImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImageFromUrl(this, profileImageUrl, profileImage);

        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install follows super.attachBaseContext because it needs the attached context,
        // and runs before onCreate uses any other class.
        MultiDex.install(this);
    }


    public void setDrawerHeader() {

        String videoThumbnail = AlwPreferences.readString(this, "drawer_header_bg", null);
        // With no stored value nothing is loaded, and the header keeps whatever its layout shows.
        if (videoThumbnail != null)
            GlideUtils.loadImageFromStorageRef(this, videoThumbnail, drawerHeaderBackground);


    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The phone-state request: the id is stored only when the platform
            // returns a non-empty value.
            case Constants.REQUEST_CODE_READ_PHONE_STORAGE:
                // Checks the current grant state instead of reading grantResults.
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String imei = mngr.getDeviceId();
                    if (!TextUtils.isEmpty(imei)) {
                        AlwPreferences.writeString(this, "imei", imei);
                        UpdateDownloadCount.getUserDownloadCount(getApplicationContext(), imei);
                    }

                }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code is ignored; any return for the GPU request broadcasts "gpu_setting".
        if(requestCode == Constants.REQUEST_CODE_GPU) {
            sendBroadcast(new Intent("gpu_setting"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, then calls PlayVideo.releasePlayer as
        // the activity is destroyed.
        unregisterReceiver(receiverLocaleChange);
        PlayVideo.releasePlayer();
    }

}
