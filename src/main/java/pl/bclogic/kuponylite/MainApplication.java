/*
 * Process-wide Application object that enables vector drawables from resources before any instance
 * exists, then in onCreate creates the analytics helper served by getAnalytics and initializes ads
 * with the app id.
 */
package pl.bclogic.kuponylite;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import pl.bclogic.kuponylite.utils.AdsUtil;
import pl.bclogic.kuponylite.utils.AnalyticsUtils;

public class MainApplication extends Application {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private AnalyticsUtils mAnalytics;

    public void onCreate() {
        super.onCreate();
        mAnalytics = new AnalyticsUtils(this);
        AdsUtil.initialize(this, getString(R.string.ad_app_id));
    }

    public AnalyticsUtils getAnalytics() {
        return mAnalytics;
    }
}
