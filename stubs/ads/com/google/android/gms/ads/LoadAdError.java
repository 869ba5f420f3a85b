/*
 * Stand-in for the Google Mobile Ads SDK, see MobileAds.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final int mCode;

    public LoadAdError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
