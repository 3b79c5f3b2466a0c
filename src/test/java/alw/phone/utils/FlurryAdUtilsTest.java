/*
 * Checks FlurryAdUtils' position arithmetic for mixing ads into a list, its cap on fetch attempts
 * and its cleanup when an activity is destroyed. The helper's ads, fetch queue and attempt count
 * live in static fields, so tests read and change them through the class rather than the helper
 * instance.
 */
package alw.phone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;

import alw.phone.TestHost;

import com.flurry.android.ads.FlurryAdNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlurryAdUtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FlurryAdUtils ads = new FlurryAdUtils(activity);

    @Test
    public void adsTakeEveryFourthPositionAndPositionsMapBackToContent() {
        // Ad slots are expected at positions 3, 7, 11 and so on. A position maps to the index of
        // the last slot at or before it, which is (position + 1) / 4 - 1: position 2 gives 3 / 4 -
        // 1 = -1, position 6 gives 7 / 4 - 1 = 0, and position 7 gives 8 / 4 - 1 = 1.
        assertEquals(-1, ads.getAdIndex(2));
        assertEquals(0, ads.getAdIndex(3));
        assertEquals(0, ads.getAdIndex(6));
        assertEquals(1, ads.getAdIndex(7));
        // With no fetched ads, no slot holds an ad, so position 9 maps to itself.
        assertEquals(9, ads.getOriginalContentPosition(9));

        FlurryAdUtils.mFetchedNativeAds.add(new FlurryAdNative(activity, FlurryAdUtils.FLURRY_NATIVE_AD_SPACE_FOR_LISTVIEWS));
        // Each fetched ad whose slot lies before the position moves content back by one: with one
        // ad, 9 maps to 8, and with two ads it maps to 7.
        assertEquals(8, ads.getOriginalContentPosition(9));
        FlurryAdUtils.mFetchedNativeAds.add(new FlurryAdNative(activity, FlurryAdUtils.FLURRY_NATIVE_AD_SPACE_FOR_LISTVIEWS));
        assertEquals(7, ads.getOriginalContentPosition(9));
        // Position 2 comes before the first slot at 3, so it keeps its value even with two ads.
        assertEquals(2, ads.getOriginalContentPosition(2));
        // The stand-in's ads never load, so no slot shows one.
        assertNull(ads.getUseableAd(3));
        // Slot 7 is ad index 1, so removing it leaves one of the two ads.
        ads.removeAd(7);
        assertEquals(1, FlurryAdUtils.mFetchedNativeAds.size());
    }

    @Test
    public void fetchErrorsStopAtTheAttemptCap() {
        ads.fetchNewAds();
        TestHost.settle();

        // The fetch fails on this host, and the helper is expected to retry until 10 attempts,
        // leaving both lists empty.
        assertEquals(10, FlurryAdUtils.mFetchAttempts);
        assertEquals(0, FlurryAdUtils.mNativeAdsToFetch.size());
        assertEquals(0, FlurryAdUtils.mFetchedNativeAds.size());
    }

    /** An activity that makes the ads helper in onCreate and tells it in onDestroy, as the helper asks. */
    public static class AdActivity extends Activity {
        FlurryAdUtils ads;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            ads = new FlurryAdUtils(this);
        }

        @Override
        protected void onDestroy() {
            ads.onDestroy();
            super.onDestroy();
        }
    }

    /** Recreating the activity for a configuration change destroys the ads its helper kept. */
    @Test
    public void configurationChangeDestroysTheOldActivitysAds() {
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class).setup();
        // kept holds the list object itself, so the later check sees what happened to the ad added
        // for the first activity.
        List<FlurryAdNative> kept = FlurryAdUtils.mFetchedNativeAds;
        kept.add(new FlurryAdNative(controller.get(), FlurryAdUtils.FLURRY_NATIVE_AD_SPACE_FOR_LISTVIEWS));

        // recreate destroys the first AdActivity, whose onDestroy passes the call on to its
        // helper.
        controller.recreate();

        assertEquals(0, kept.size());
    }
}
