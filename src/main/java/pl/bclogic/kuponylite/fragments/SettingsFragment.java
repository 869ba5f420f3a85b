/*
 * Builds the settings screen from an XML resource and wires its entries. It shows the app version,
 * opens the store page, the privacy policy or an email chooser on click, and shows the stored
 * theme. While the fragment is resumed, it listens to shared preference changes; a change of the
 * theme key sets result code 1 on the activity and refreshes it, so the new theme applies at once.
 */
package pl.bclogic.kuponylite.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import pl.bclogic.kuponylite.BuildConfig;
import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.components.ThemePreference;
import pl.bclogic.kuponylite.utils.ActivityUtils;
import pl.bclogic.kuponylite.utils.Prefs;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);

        Preference pref;

        pref = findPreference(getString(R.string.pref_app_version));
        if (pref != null) {
            // The summary stays empty when the package lookup fails.
            String version = "";
            try {
                version = getAppVersion();
            } catch (PackageManager.NameNotFoundException e) {
                // ignored
            }
            pref.setSummary(version);
        }

        pref = findPreference(getString(R.string.pref_rate_app));
        if (pref != null) {
            pref.setOnPreferenceClickListener(preference -> {
                rateApp();
                // Returning false leaves the click to the default preference handling as well.
                return false;
            });
        }

        pref = findPreference(getString(R.string.pref_privacy_policy));
        if (pref != null) {
            pref.setOnPreferenceClickListener(preference -> {
                showPrivacyPolicy();
                return false;
            });
        }

        pref = findPreference(getString(R.string.pref_send_feedback));
        if (pref != null) {
            pref.setOnPreferenceClickListener(preference -> {
                sendFeedback();
                return false;
            });
        }

        Context context = getContext();
        if (context != null) {
            ThemePreference themePreference = findPreference(getString(R.string.pref_theme));
            if (themePreference != null) {
                // The theme entry shows the value stored in Prefs, not just whatever the XML
                // declares.
                themePreference.setValue(Prefs.getTheme(context));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening only between onResume and onPause keeps the listener from running for a
        // fragment that is off screen.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        // Only the theme key matters; changes to any other setting are ignored here.
        if (!key.equals(getString(R.string.pref_theme))) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Result code 1 is set before the refresh so that the caller can see that the theme
            // changed.
            activity.setResult(1);
            ActivityUtils.refreshActivity(activity, activity);
        }
    }

    private String getAppVersion() throws PackageManager.NameNotFoundException {
        Context context = getActivity();
        // versionName is read from this app's own package info. Without an activity the result is
        // an empty string.
        return context == null ? "" : context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    void rateApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(BuildConfig.MARKETURL));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // ignore
        }
    }

    void sendFeedback() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // EXTRA_EMAIL takes an array of addresses, here a single one from a string resource.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.author_email) });
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_body));
            // The chooser lets the user pick a sending app and has an empty title. If no app can
            // handle it, the exception is ignored.
            startActivity(Intent.createChooser(intent, ""));
        } catch (ActivityNotFoundException e) {
            // ignore
        }
    }

    void showPrivacyPolicy() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            // ignore
        }
    }

}
