package pl.bclogic.kuponylite.api;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Date;
import java.util.Locale;

import pl.bclogic.kuponylite.BuildConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Manager responsible for coupons data caching and refreshing
 */
public class CouponsDataManager extends DataManager {

    /**
     * These base keys are combined with the provider and the cache version by getPrefsPath. For
     * example, "data" for "mcd" becomes "data_mcd_6".
     */
    private static final String PREFS_DATA = "data";
    private static final String PREFS_LAST_VERSION = "last_version";
    private static final String PREFS_LAST_UPDATE = "last_update";

    CouponsDataListener mListener;

    public CouponsDataManager(Context context) {
        super(context);
    }

    /**
     * Sets a data listener.
     *
     * @param dataListener Implementation of {@link CouponsDataListener}
     */
    public void setDataListener(CouponsDataListener dataListener) {
        mListener = dataListener;
    }

    /**
     * Checks whether the coupons data can be fetched from the api.
     *
     * @param context  Valid application context
     * @param provider Provider ID like "mcd"
     *
     * @return true if the coupons can be fetched now
     */
    public boolean canUpdate(Context context, String provider) {
        return canUpdate(context, provider, PREFS_LAST_UPDATE);
    }

    /**
     * Retrieves last API cached version.
     *
     * @param context  Valid application context
     * @param provider Provider ID like "mcd"
     *
     * @return API version
     */
    public String getLastVersion(Context context, String provider) {
        return getLastVersion(context, provider, PREFS_LAST_VERSION);
    }

    /**
     * Retrieves last API cached update date.
     *
     * @param context  Valid application context
     * @param provider Provider ID like "mcd"
     *
     * @return coupons update date
     */
    public Date getLastUpdate(Context context, String provider) {
        return getLastUpdate(context, provider, PREFS_LAST_UPDATE);
    }

    /**
     * Loads coupons data directly from the API cache.
     *
     * @param context  Valid application context
     * @param provider Provider ID like "mcd"
     *
     * @return loaded coupons response, null if coupons cannot be loaded
     */
    public CouponsResponse loadFromCache(Context context, String provider) {
        if (provider == null) {
            return null;
        }
        provider = provider.toLowerCase(Locale.US);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing entry, a null string and unparsable JSON all return null, the same as an empty
        // cache.
        if (!prefs.contains(getPrefsPath(PREFS_DATA, provider))) {
            return null;
        }
        String dataStr = prefs.getString(getPrefsPath(PREFS_DATA, provider), null);
        if (dataStr == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(dataStr, CouponsResponse.class);
        } catch (JsonParseException ignored) {

        }
        return null;
    }

    /**
     * Saves a coupons response to the API cache.
     * Failures are ignored.
     *
     * @param context   Valid application context
     * @param provider  Provider ID like "mcd"
     * @param dataValue coupons response usually delivered from the api
     */
    private void saveToCache(Context context, String provider, CouponsResponse dataValue) {
        // A null result makes lastVersion throw. The exception is swallowed, so nothing is cached,
        // but the listener still receives the response.
        try {
            Gson gson = new Gson();
            String dataStr = gson.toJson(dataValue);
            String lastVersion = dataValue.result.lastVersion;
            saveToCache(context, provider, dataStr, lastVersion, PREFS_DATA, PREFS_LAST_VERSION);
        }
        catch (Exception ignored) {

        }
    }

    /**
     * Fetches the coupons, newer than the cached version if there is one.
     * Saves the coupons to the cache and calls a {@link CouponsDataListener} listener as soon as they are fetched.
     * This listener is called also in case of an error or when the latest version is already downloaded.
     *
     * @param context  Valid application context
     * @param provider Provider ID like "mcd"
     *
     * @return true if fetch process has started
     */
    public boolean fetchUpdate(final Context context, final String provider) {
        // A null provider reports failure at once on the calling thread, yet the method still
        // returns true.
        if (provider == null) {
            if (mListener != null) {
                mListener.onCouponsFetchFailed();
            }
            return true;
        }
        // The provider is lowercased so keys match those written by saveToCache and read by the
        // other methods.
        final String updateProvider = provider.toLowerCase(Locale.US);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String curVersion = prefs.getString(getPrefsPath(PREFS_LAST_VERSION, updateProvider), null);
        Call<CouponsResponse> call;
        // With a cached version, only data newer than that version is requested.
        if (curVersion != null) {
            call = mApiService.getCoupons(updateProvider, BuildConfig.CHANNEL, curVersion, BuildConfig.VERSION_CODE);
        } else {
            call = mApiService.getCoupons(updateProvider, BuildConfig.CHANNEL, BuildConfig.VERSION_CODE);
        }
        call.enqueue(new Callback<CouponsResponse>() {
            @Override
            public void onResponse(Call<CouponsResponse> call, Response<CouponsResponse> response) {
                // Any HTTP response records the update time, even one whose body is null.
                // canUpdate then blocks another fetch for 120 seconds, and processResponse reports
                // the null body as a failure.
                if (response != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(getPrefsPath(PREFS_LAST_UPDATE, updateProvider), DATE_TIME_FORMAT.format(new Date()));
                    editor.apply();
                    processResponse(context, provider, response.body());
                }
            }

            @Override
            public void onFailure(Call<CouponsResponse> call, Throwable t) {
                // This callback goes straight to the listener, not through mHandler.
                if (mListener != null) {
                    mListener.onCouponsFetchFailed();
                }
            }
        });
        return true;
    }

    /**
     * Processes a downloaded response.
     */
    private void processResponse(final Context context, final String provider, final CouponsResponse response) {
        // Status 0 or a null body reports failure. Status 2 completes with null. Status 1 caches
        // the data and then completes. Any other status produces no callback.
        try {
            if (response == null) {
                throw new Exception();
            }
            switch (response.status) {
                case 0:
                    throw new Exception();
                case 2:
                    if (mListener != null) {
                        mHandler.post(() -> mListener.onCouponsFetchCompleted(null));
                    }
                    break;
                case 1:
                    // The cache is written before the listener runs. apply updates the in-memory
                    // preferences at once, so loadFromCache in the callback sees the new data.
                    saveToCache(context, provider, response);
                    if (mListener != null) {
                        mHandler.post(() -> mListener.onCouponsFetchCompleted(response));
                    }
                    break;
            }
        } catch (Exception e) {
            if (mListener != null) {
                mHandler.post(() -> mListener.onCouponsFetchFailed());
            }
        }
    }

    @Override
    int getCacheVersion() {
        // Changing this number changes every key, so earlier cached entries are ignored. They are
        // not deleted.
        return BuildConfig.COUPONS_CASHE_VERSION;
    }
}
