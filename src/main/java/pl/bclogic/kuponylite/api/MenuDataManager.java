/*
 * Fetches a provider's menu through a Retrofit API service, keeps the JSON in the default shared
 * preferences, and reports the outcome to one registered listener. Provider names are lower-cased
 * with Locale.US before they are combined with any preference key. fetchUpdate sends the last
 * stored version when there is one and records the update time on every response. processResponse
 * then caches menus with status 1 and posts the listener calls through the inherited handler.
 * loadFromCache reads the stored JSON back with Gson. The listener is read only when results
 * arrive, so while it is null every outcome is dropped.
 */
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

public class MenuDataManager extends DataManager {
    /**
     * Base keys that are combined with the lower-cased provider name through getPrefsPath.
     */
    private static final String PREFS_DATA = "menu_data";
    private static final String PREFS_LAST_UPDATE = "menu_last_update";
    private static final String PREFS_LAST_VERSION = "menu_last_version";

    /**
     * Single receiver of fetch outcomes; each call site checks it for null first.
     */
    MenuDataListener mListener;

    public MenuDataManager(Context context)
    {
        super(context);
    }

    public void setDataListener(MenuDataListener listener)
    {
        mListener = listener;
    }

    public boolean canUpdate(Context context, String provider)
    {
        return canUpdate(context, provider, PREFS_LAST_UPDATE);
    }

    public String getLastVersion(Context context, String provider)
    {
        return getLastVersion(context, provider, PREFS_LAST_VERSION);
    }

    /**
     * A null provider returns null here and never reaches the inherited lookup.
     */
    public Date getLastUpdate(Context context, String provider)
    {
        if(provider == null)
            return null;
        return getLastUpdate(context, provider, PREFS_LAST_UPDATE);
    }

    /**
     * Returns the cached menu, or null if provider is null, nothing is stored for it, or the
     * stored text is not valid JSON for MenuResponse.
     */
    public MenuResponse loadFromCache(Context context, String provider)
    {
        if(provider == null)
            return null;
        // A fixed locale keeps the keys stable, so 'Pizza' and 'PIZZA' read the same cache entry.
        provider = provider.toLowerCase(Locale.US);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if(!settings.contains(getPrefsPath(PREFS_DATA, provider)))
            return null;
        String dataStr = settings.getString(getPrefsPath(PREFS_DATA, provider), null);
        if(dataStr == null)
            return null;
        try
        {
            Gson gson = new Gson();
            return gson.fromJson(dataStr, MenuResponse.class);
        }
        catch (JsonParseException e)
        {
        }
        return null;
    }

    /**
     * Serialises the whole response and passes it, with result.lastVersion, to the inherited save.
     * Any exception, such as a null result, is swallowed, so caching problems never turn into a
     * fetch failure.
     */
    private void saveToCache(Context context, String provider, MenuResponse response) {
        try {
            Gson gson = new Gson();
            String strResponse = gson.toJson(response);
            saveToCache(context, provider, strResponse, response.result.lastVersion, PREFS_DATA, PREFS_LAST_VERSION);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Asynchronous: it returns right after enqueuing. A null provider fails at once and calls the
     * listener directly on the caller's thread, not through the handler.
     */
    public void fetchUpdate(Context context, String provider)
    {
        if(provider == null)
        {
            if(mListener != null)
                mListener.onMenuFetchFailed();
            return;
        }
        final String providerLower = provider.toLowerCase(Locale.US);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String provLastVersion = prefs.getString(
                getPrefsPath(PREFS_LAST_VERSION, providerLower), null);

        Call<MenuResponse> call;
        // A provider that already has a stored version gets the versioned request; a first fetch
        // has no version and uses the single-argument form.
        if(provLastVersion != null)
            call = mApiService.getMenu(providerLower, provLastVersion);
        else
            call = mApiService.getMenu(providerLower);

        call.enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response)
            {
                // The update timestamp is written before the body is inspected, so a null body or
                // a status 0 reply still counts as an update.
                if (response != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(getPrefsPath(PREFS_LAST_UPDATE, providerLower),
                            DATE_TIME_FORMAT.format(new Date()));
                    editor.apply();

                    processResponse(context, provider, response.body());
                }
            }

            @Override
            public void onFailure(Call<MenuResponse> call, Throwable t)
            {
                if(mListener != null)
                    mListener.onMenuFetchFailed();
            }
        });
    }

    /**
     * Turns a body into at most one listener call. A null body or status 0 throws and is reported
     * as a failure. Any status other than 0, 1 or 2 falls through the switch, and then no callback
     * is posted at all.
     */
    private void processResponse(Context context, String provider, MenuResponse response)
    {
        try {
            if (response == null)
                throw new Exception();
            // Status 0 is an error, 1 carries a new menu, 2 means nothing changed
            switch(response.status)
            {
                case 0:
                    throw new Exception();
                case 1:
                    saveToCache(context, provider, response);
                    if (mListener != null) {
                        mHandler.post(() -> mListener.onMenuFetchCompleted(response));
                    }
                    break;
                case 2:
                    if (mListener != null) {
                        // The null argument tells 'nothing changed' apart from a new menu, so
                        // listeners must accept null.
                        mHandler.post(() -> mListener.onMenuFetchCompleted(null));
                    }
                    break;
            }

        } catch (Exception e) {
            if (mListener != null) {
                mHandler.post(() -> mListener.onMenuFetchFailed());
            }
        }
    }

    @Override
    int getCacheVersion() {
        return BuildConfig.MENU_CASHE_VERSION;
    }
}
