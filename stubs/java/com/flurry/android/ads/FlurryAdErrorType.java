// Stand-in for Flurry ads' FlurryAdErrorType: where an ad failed.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH, RENDER, CLICK
}
