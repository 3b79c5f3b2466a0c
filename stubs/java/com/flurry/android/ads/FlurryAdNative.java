// Stand-in for Flurry ads' FlurryAdNative: no ad server answers here, so every fetch fails
// (onError of type FETCH, posted on the main thread) and the ad never gets assets.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FlurryAdNative {
    /** The error code reported when no ad server can be reached. */
    public static final int NO_AD_SERVER = 1;

    private FlurryAdNativeListener listener;

    public FlurryAdNative(Context context, String adSpace) {
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onError(this, FlurryAdErrorType.FETCH, NO_AD_SERVER);
        });
    }

    public boolean isReady() {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    public Object getAsset(String name) {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
