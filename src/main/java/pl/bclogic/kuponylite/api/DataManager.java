package pl.bclogic.kuponylite.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.bclogic.kuponylite.BuildConfig;
import pl.bclogic.kuponylite.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base for the data managers. It builds the Retrofit client from R.string.api_url and posts
 * callbacks on the main thread. It keeps per-provider values in the default SharedPreferences
 * under versioned keys.
 */
abstract class DataManager {

    /**
     * Local time to the second. This instance is shared by every manager, so use it from one
     * thread at a time.
     */
    final static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    final ApiService mApiService;

    final Handler mHandler;

    DataManager(Context context) {
        Retrofit retro = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mApiService = retro.create(ApiService.class);
        // Bound to the main looper, so posted listener calls run on the UI thread whatever thread
        // processes the response.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Checks whether the data can be fetched from the api.
     *
     * @param context      Valid application context
     * @param provider     Provider ID like "mcd"
     * @param prefsLastUpdate prefs key for last update
     *
     * @return true if the data can be fetched now
     */
    boolean canUpdate(Context context, String provider, String prefsLastUpdate) {
        // A null provider never fetches. A provider with no stored update time may always fetch.
        if (provider == null) {
            return false;
        }
        provider = provider.toLowerCase(Locale.US);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.contains(getPrefsPath(prefsLastUpdate, provider))) {
            return true;
        }
        try {
            Calendar cal = Calendar.getInstance();
            // Fetching is allowed only when the last update is more than 120 seconds old. An
            // update at 12:00:00 allows the next one after 12:02:00.
            cal.add(Calendar.SECOND, -BuildConfig.MIN_UPDATE_INTERVAL);
            String lastDateStr = prefs.getString(getPrefsPath(prefsLastUpdate, provider), "");
            Date lastDate = DATE_TIME_FORMAT.parse(lastDateStr);
            return cal.getTime().after(lastDate);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Retrieves the API cached update date.
     *
     * @param context      Valid application context
     * @param provider     Provider ID like "mcd"
     * @param prefsLastUpdate prefs key for last update
     *
     * @return update date
     */
    Date getLastUpdate(Context context, String provider, String prefsLastUpdate) {
        if (provider == null) {
            return null;
        }
        provider = provider.toLowerCase(Locale.US);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.contains(getPrefsPath(prefsLastUpdate, provider))) {
            return null;
        }
        try {
            String lastDateStr = prefs.getString(getPrefsPath(prefsLastUpdate, provider), "");
            return DATE_TIME_FORMAT.parse(lastDateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Retrieves last API cached version.
     *
     * @param context  Valid application context
     * @param provider Provider ID like "mcd"
     * @param prefsLastVersion prefs key for last version
     *
     * @return API version
     */
    String getLastVersion(Context context, String provider, String prefsLastVersion) {
        if (provider == null) {
            return null;
        }
        provider = provider.toLowerCase(Locale.US);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(getPrefsPath(prefsLastVersion, provider), null);
    }

    /**
     * Saves a response to the API cache.
     *
     * @param context   Valid application context
     * @param provider  Provider ID like "mcd"
     * @param response  dataset usually delivered from the api
     * @param lastVersion last version
     * @param prefsData prefs key for data
     * @param prefsLastVersion prefs key for last version
     */
    void saveToCache(Context context, String provider, String response, String lastVersion, String prefsData, String prefsLastVersion) {
        if (provider == null) {
            return;
        }
        provider = provider.toLowerCase(Locale.US);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(getPrefsPath(prefsData, provider), response);
        // A null lastVersion removes the stored version, so the next fetch requests the full data
        // set.
        if (lastVersion != null) {
            editor.putString(getPrefsPath(prefsLastVersion, provider), lastVersion);
        } else {
            editor.remove(getPrefsPath(prefsLastVersion, provider));
        }
        editor.apply();
    }

    /**
     * Retrieves the cache version that is part of every SharedPreferences key.
     *
     * @return Revision
     */
    abstract int getCacheVersion();

    /**
     * Generates cache version related name for SharedPreferences keys
     *
     * @param key base key
     * @param provider Provider ID like "mcd"
     * @return the complex key
     */
    String getPrefsPath(String key, String provider) {
        // A null provider yields a key such as "data__6". Callers lowercase the provider before
        // building keys.
        if (provider == null) {
            provider = "";
        }
        return key + "_" + provider + "_" + getCacheVersion();
    }
}
