package alw.phone.utils;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Common interstitial admob utils.
 */
public class AdMobUtils {

    Activity activity;
    Handler handler;
    public static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    InterstitialAd interstitial;


    /**
     * Creates the interstitial ad for the given activity.
     *
     * @param activity the active activity
     * @param handler  handler kept for the caller
     */
    public AdMobUtils(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // The interstitial is bound to the given activity and to ADMOB_AD_UNIT_ID when this object
        // is created.
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(ADMOB_AD_UNIT_ID);
    }

    public void showAd() {
    }

    static int maxRetry;

    public void loadAdmob() {
    }

    static boolean isloaded;
}
