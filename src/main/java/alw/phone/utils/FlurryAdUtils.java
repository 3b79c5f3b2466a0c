package alw.phone.utils;

import alw.phone.log.Logger;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Util class to handle Flurry Ads. Note that this class can handle only one kind of ad space.
 * If there are more ad spaces added, this class needs to be modified to handle that.
 */

public class FlurryAdUtils {


    /**
     * The ad space names must match the names registered for the app's ads, or fetches return no
     * ads.
     */
    public static final String FLURRY_FULL_SCREEN_AD_SPACE_FOR_MEDITATION = "Flurry pre-wallpaper interstitial";
    public static final String FLURRY_NATIVE_AD_SPACE_FOR_LISTVIEWS = "AlivelistNativeAd";
    public static final String FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";

    /**
     * A single listener instance is shared by every ad object this helper creates.
     */
    private NativeAdListener mNativeAdListener = new NativeAdListener();
    public static final int VIEW_TYPE_COUNT = 2;
    private static final String TAG = "FlurryAdUtils";
    private static final int MAX_ADS_TO_FETCH = 5;
    /**
     * With an interval of 3, every fourth list position (3, 7, 11, ...) is an ad slot.
     */
    private static final int INTERVAL_BETWEEN_ADS = 3;
    private static final int MAX_FETCH_ATTEMPT = 10;

    /**
     * List used to fetch new ads.
     */
    public static List<FlurryAdNative> mNativeAdsToFetch;

    /**
     * List used to hold fetched ads, which can be rendered for user consumption.
     */
    public static List<FlurryAdNative> mFetchedNativeAds;
    Activity activity;
    /**
     * The count is static and never reset, so it covers all failures for the life of the process.
     */
    public static int mFetchAttempts;


    /**
     * Various constants for
     * "AlivelistNativeAd" asset keys that can be used to extract
     * assets from an ad.
     */

    public static final String AD_ASSET_SECURE_BRAND_LOGO = "secBrandingLogo";
    public static final String AD_ASSET_SECURE_HQ_IMAGE = "secHqImage";
    public static final String AD_ASSET_SECURE_RATING_IMAGE = "secRatingImg";
    public static final String AD_ASSET_SECURE_HQ_RATING_IMAGE = "secHqRatingImg";
    public static final String AD_ASSET_SECURE_ORIG_BRAND_LOGO = "secOrigImg";
    public static final String AD_ASSET_VIDEO_URL = "videoUrl";
    public static final String AD_ASSET_SUMMARY = "summary";
    public static final String AD_ASSET_HEADLINE = "headline";
    public static final String AD_ASSET_SOURCE = "source";
    public static final String AD_ASSET_IMAGE = "image";
    public static final String AD_ASSET_HQ_IMAGE = "hqImage";
    public static final String AD_ASSET_ORIG_IMAGE = "origImg";


    public FlurryAdUtils(Activity activity) {
        this.activity = activity;
        mNativeAdsToFetch = new ArrayList<>();
        mFetchedNativeAds = new ArrayList<>();
    }

    /**
     * Helper to destroy all fetched/unfetched native ad objects when the encapsulating activity is destroyed.
     */
    public void onDestroy() {
        // Ads are destroyed when the activity is finishing or recreated for a configuration
        // change, since the new activity's helper starts with new lists.
        if (activity.isFinishing() || activity.isChangingConfigurations()) {
            for (FlurryAdNative adNative : mNativeAdsToFetch) {
                adNative.destroy();
            }

            for (FlurryAdNative adNative : mFetchedNativeAds) {
                adNative.destroy();
            }

            mNativeAdsToFetch.clear();
            mFetchedNativeAds.clear();
        }
    }

    public void fetchNewAds() {
        Logger.d(TAG, "Trying to fetch new ad");
        // This counts ads requested, including pending ones, so the cap limits outstanding
        // requests as well as filled ones.
        int totalAds = mNativeAdsToFetch.size();

        // No matter how often this fn is called, don't fetch more than MAX_ADS_TO_FETCH number of ads.
        if (totalAds < MAX_ADS_TO_FETCH) {
            FlurryAdNative fan = new FlurryAdNative(activity, FLURRY_NATIVE_AD_SPACE_FOR_LISTVIEWS);
            fan.setListener(mNativeAdListener);
            fan.fetchAd();
            mNativeAdsToFetch.add(fan);
        }
    }

    /**
     * Helper to check if a FlurryAdNative object can be used for displaying ads.
     */
    private boolean isAdUseable(FlurryAdNative fan) {
        // An ad counts as usable only when it is loaded, unexpired and has a headline, a summary
        // and a secure HQ image.
        return (fan.isReady() && !fan.isExpired() && fan.getAsset(AD_ASSET_HEADLINE) != null && fan.getAsset(AD_ASSET_SUMMARY) != null && fan.getAsset(AD_ASSET_SECURE_HQ_IMAGE) != null);
    }

    /**
     * Helper to get a useable Flurry Ad object from the list of fetched/unfetched ads.
     *
     * @return An FlurryAdObject if found, NULL otherwise.
     */
    public FlurryAdNative getUseableAd(int position) {

        FlurryAdNative fan = null;
        // For example, position 7 gives (7+1) % 4 == 0, so it is an ad slot, and getAdIndex gives
        // index 1.
        if (((position + 1) % (1 + INTERVAL_BETWEEN_ADS) == 0) && mFetchedNativeAds != null && mFetchedNativeAds.size() > 0) {

            int adIndex = getAdIndex(position);

            // An ad slot with no fetched ad behind it returns null, and the caller then shows
            // content there.
            if (adIndex >= mFetchedNativeAds.size()) {
                return fan;
            }

            fan = mFetchedNativeAds.get(adIndex);

            if (isAdUseable(fan)) {
                return fan;
            }
        }

        return null;
    }

    /**
     * This returns the first fetched ad, and only when more than one has been fetched.
     */
    public FlurryAdNative getUseableRandomAd() {

        FlurryAdNative fan = null;
        if (mFetchedNativeAds.size() > 1) {

            fan = mFetchedNativeAds.get(0);

            if (fan == null) {
                // The result of the recursive call is discarded, so a null first entry still falls
                // through to isAdUseable(null).
                getUseableRandomAd();
            }

            if (isAdUseable(fan)) {
                return fan;
            }
        }

        return null;
    }

    public int getAdIndex(int pos) {
        // Examples: position 3 gives 0, position 7 gives 1, and positions 0 to 2 give -1.
        return (pos + 1) / (1 + INTERVAL_BETWEEN_ADS) - 1;
    }

    /**
     * Helper to remove a specific ad object from the mFetchedNativeAds list.
     */
    public void removeAd(int position) {
        int adIndex = getAdIndex(position);
        // The position must be an ad slot; any other position can map to -1 or to a neighbouring
        // ad's index.
        mFetchedNativeAds.remove(adIndex);
    }

    /**
     * Helper to get the position of the original content item, given the position of an ad object.
     *
     * @param position The position of the ad which has come.
     * @return Original position of the content.
     */
    public int getOriginalContentPosition(int position) {
        int noOfFetchedAds = mFetchedNativeAds.size();

        // Example: position 9 spans 9 / 4 = 2 ad slots, so it maps to content item 7 when at least
        // 2 ads are fetched.
        int adSpacesCount = position / (INTERVAL_BETWEEN_ADS + 1);
        // Only filled ad slots are subtracted, because slots without a fetched ad show content.
        return position - Math.min(adSpacesCount, noOfFetchedAds);

    }

   public class NativeAdListener implements FlurryAdNativeListener {

        @Override
        public void onFetched(FlurryAdNative flurryAdNative) {
            Logger.d(TAG, "onFetched callback called with Native ad object: " + flurryAdNative);

            // Only add items to the list if the list size is less than MAX_ADS_TO_FETCH. This restricts
            // the number of items in the list.
            if (mFetchedNativeAds.size() < MAX_ADS_TO_FETCH) {
                // Unusable ads are dropped but not destroyed or removed from mNativeAdsToFetch,
                // and the next fetch is still chained.
                if (isAdUseable(flurryAdNative)) {
                    mFetchedNativeAds.add(flurryAdNative);
                }

                // Try to fetch more ads.
                fetchNewAds();
            } else {
                // In case the list size is already equal to the fixed max number of ads, we won't add any more.
                // But no matter what we should take care of destroying the fetched ad objects.
                flurryAdNative.destroy();
            }
        }

        @Override
        public void onShowFullscreen(FlurryAdNative flurryAdNative) {
            Logger.d(TAG, "onShowFullscreen callback called");
        }

        @Override
        public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
            Logger.d(TAG, "onCloseFullscreen callback called");
        }

        @Override
        public void onAppExit(FlurryAdNative flurryAdNative) {
            Logger.d(TAG, "onAppExit callback called");
        }

        @Override
        public void onImpressionLogged(FlurryAdNative flurryAdNative) {
            Logger.d(TAG, "onImpressionLogged callback called");
        }

        @Override
        public void onClicked(FlurryAdNative flurryAdNative) {
            Logger.d(TAG, "onClicked callback called");
        }

        @Override
        public void onError(FlurryAdNative adObject, FlurryAdErrorType adErrorType, int errorCode) {
            Log.e(TAG, String.format("onError called. Error type: %s. Error code: %d", adErrorType, errorCode));

            if (adErrorType == FlurryAdErrorType.FETCH) {

                // If there is an error, we destroy the ad object, and remove it from the mNativeAdsToFetch list.
                if (mNativeAdsToFetch.contains(adObject)) {
                    adObject.destroy();
                    mNativeAdsToFetch.remove(adObject);
                }

                // Stop trying to fetch new ads after MAX_FETCH_ATTEMPT number of attempts.
                if (mFetchAttempts < MAX_FETCH_ATTEMPT) {
                    mFetchAttempts++;
                    fetchNewAds();
                }
            }
        }
    }
}
