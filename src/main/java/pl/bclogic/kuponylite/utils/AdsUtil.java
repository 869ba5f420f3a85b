package pl.bclogic.kuponylite.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import pl.bclogic.kuponylite.R;

public class AdsUtil {

    public interface BannerListener {
        void onAdLoaded();
        void onAdFailed(int code);
    }

    /**
     * Name: initialize
     * Description: Initialize AdMob.
     * Param: Context context of activity/application/etc
     * Returns: void
     */
    public static void initialize(Context context, String appId) {
        MobileAds.initialize(context, initializationStatus -> {});
    }

    /**
     * Name: getBannerHeight
     * Description: Return current banner height in pixels.
     * Param: Context context of activity/application/etc
     * Returns: banner height in pixels
     */
    public static int getBannerHeight(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The adaptive size height is in dp. For example, 50 dp at density 2.75 is 137.5,
        // truncated to 137 px.
        return (int) (getAdSize(context).getHeight() * density);
    }

    /**
     * Name: configureBanner
     * Description: Configure FrameLayout as banner container.
     * Param: parent FrameLayout to use as banner container
     * Returns: void
     */
    public static void configureBanner(View parent) {
        configureBanner(parent, null);
    }

    /**
     * Name: configureBanner
     * Description: Configure FrameLayout as banner container.
     * Param: parent FrameLayout to use as banner container
     * Param: listener BannerListener for ad events
     * Returns: void
     */
    public static void configureBanner(View parent, BannerListener listener) {
        Context context = parent.getContext();

        // Parent must be a FrameLayout, or the cast below throws ClassCastException.
        AdView adView = new AdView(context);
        adView.setAdUnitId(context.getString(R.string.ad_banner_id));
        ((FrameLayout) parent).addView(adView);

        // Unit id and size are both set before loadAd, which the AdView needs in order to request
        // an ad.
        adView.setAdSize(getAdSize(context));

        AdRequest.Builder builder = new AdRequest.Builder();

        // The listener is notified before the banner is shown or hidden. On failure the view goes
        // GONE, so the container takes no space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (listener != null) listener.onAdFailed(error.getCode());
                adView.setVisibility(View.GONE);
            }
        });

        adView.loadAd(builder.build());
    }

    /**
     * Name: getAdSize
     * Description: Return adaptive banner size dependent on screen width.
     * Param: Context context of activity/application/etc
     * Returns: adaptive banner size
     */

    private static AdSize getAdSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Width in dp from pixels. For example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
