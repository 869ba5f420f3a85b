/*
 * Stand-in for the Google Mobile Ads SDK, see MobileAds. Sizes are in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private static final int BANNER_HEIGHT = 50;

    private final int mHeight;

    private AdSize(int height) {
        mHeight = height;
    }

    /**
     * An anchored banner across the given width; only its height is asked for.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(BANNER_HEIGHT);
    }

    public int getHeight() {
        return mHeight;
    }
}
