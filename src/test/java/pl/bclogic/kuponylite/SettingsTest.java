/*
 * Robolectric tests for the settings screen and the rating prompt. The theme test follows a theme
 * choice through the settings result back to the main screen, which restarts in the new colours.
 * Other tests check the summaries and the intents that preferences start. `ratingPrompt` launches
 * the main screen and returns the prompt fragment, or null, leaving the launched activity in
 * `mMain` for checks that follow. The rating tests set the stored try index before launching to
 * pick which start shows the prompt.
 */
package pl.bclogic.kuponylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import pl.bclogic.kuponylite.activities.MainActivity;
import pl.bclogic.kuponylite.activities.SettingsActivity;
import pl.bclogic.kuponylite.utils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    private static Intent nextStarted() {
        // `getNextStartedActivity` removes the intent it returns, so successive calls see
        // successive starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Preference preference(SettingsActivity settings, int key) {
        // The preferences fragment lives in `settings_container`; preferences are found by their
        // string-resource keys.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        return fragment.findPreference(settings.getString(key));
    }

    private static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        // Passing `true` resolves references, so `value.data` holds the final colour int.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void aThemeChosenInSettingsRecreatesTheScreensInIt() throws Exception {
        Activity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Peeked, so the request code is known and the intent stays queued for `startNext`.
        int requestCode = shadowOf(main).peekNextStartedActivityForResult().requestCode;
        SettingsActivity settings = startNext(SettingsActivity.class).get();

        preference(settings, R.string.pref_theme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The theme constant is passed as both position and id, so the list rows are in
        // theme-constant order.
        dialog.getListView().performItemClick(null, Themes.THEME_DARK, Themes.THEME_DARK);
        ShadowLooper.idleMainLooper();

        assertEquals(Themes.THEME_DARK, Prefs.getTheme(settings));
        // Picking a theme finishes settings with result code 1 and starts a new settings screen in
        // its place.
        assertTrue(settings.isFinishing());
        assertEquals(1, shadowOf(settings).getResultCode());
        SettingsActivity recreated = startNext(SettingsActivity.class).get();
        // The recreated screen's summary shows the dark theme's name.
        assertEquals("Ciemny", preference(recreated, R.string.pref_theme).getSummary().toString());

        // Back on the main screen, the result refreshes it in the new theme.
        ReflectionHelpers.callInstanceMethod(main, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, shadowOf(settings).getResultCode()), ClassParameter.from(Intent.class, null));
        // The main screen finishes and starts again, and the new one takes its primary colour from
        // the dark theme.
        assertTrue(main.isFinishing());
        MainActivity refreshed = startNext(MainActivity.class).get();
        assertEquals(ContextCompat.getColor(main, R.color.dark_color_primary), primaryColor(refreshed));
    }

    @Test
    public void settingsShowTheVersionAndStartTheirIntents() throws Exception {
        Activity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = startNext(SettingsActivity.class).get();
        // The version preference's summary shows the app version.
        assertEquals("2.6.2", preference(settings, R.string.pref_app_version).getSummary().toString());

        preference(settings, R.string.pref_rate_app).performClick();
        // Rating opens the app's store page through a market URI.
        assertEquals("market://details?id=pl.bclogic.kuponylite", nextStarted().getDataString());
        preference(settings, R.string.pref_privacy_policy).performClick();
        assertEquals(settings.getString(R.string.privacy_policy_url), nextStarted().getDataString());
        preference(settings, R.string.pref_send_feedback).performClick();
        // Feedback starts a chooser; the mail intent is inside it as `EXTRA_INTENT`, and its first
        // address is the author's.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.author_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * Set by every call to `ratingPrompt`, so a test can check the screen the last prompt appeared
     * on.
     */
    private FragmentActivity mMain;

    /**
     * Starts the main screen and gives the rating prompt if it shows.
     */
    private DialogFragment ratingPrompt() throws Exception {
        mMain = (FragmentActivity) launch();
        // Idling a second gives the prompt time to be shown before the fragment is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Null when no fragment carries the "RatingDialogFragment" tag, meaning this start showed
        // no prompt.
        return (DialogFragment) mMain.getSupportFragmentManager().findFragmentByTag("RatingDialogFragment");
    }

    @Test
    public void theRatingPromptShowsOnTheTenthStartAndALowRatingIsThanked() throws Exception {
        Prefs.setRateDialogTryIndex(context(), 8);
        // With the index set to 8, the first start shows nothing; the next one shows the prompt.
        assertNull(ratingPrompt());

        DialogFragment prompt = ratingPrompt();
        ((RatingBar) prompt.getDialog().findViewById(R.id.rating_bar)).setRating(3);
        ShadowLooper.idleMainLooper();

        // A rating of 3 stores -1, and a thank-you message appears on the main screen; a start
        // after that shows no prompt.
        assertEquals(-1, Prefs.getRateDialogTryIndex(context()));
        assertTrue(texts(mMain.findViewById(R.id.coordinator_layout)).contains("Dziękujemy za ocenę!"));
        assertNull(ratingPrompt());
    }

    @Test
    public void fiveStarsOpenTheStore() throws Exception {
        Prefs.setRateDialogTryIndex(context(), 9);
        ((RatingBar) ratingPrompt().getDialog().findViewById(R.id.rating_bar)).setRating(5);
        assertEquals("market://details?id=pl.bclogic.kuponylite", nextStarted().getDataString());
    }

    @Test
    public void laterCountsASkipAndMovesTheNextPromptEightStartsOn() throws Exception {
        Prefs.setRateDialogTryIndex(context(), 9);
        AlertDialog dialog = (AlertDialog) ratingPrompt().getDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // "Later" counts one skip.
        assertEquals(1, Prefs.getRateDialogSkipCount(context()));

        Prefs.setRateDialogTryIndex(context(), 16);
        // With index 16, one start shows nothing and the next shows the prompt. Before the skip,
        // index 8 behaved that way, so the prompt comes eight starts later.
        assertNull(ratingPrompt());
        assertTrue(ratingPrompt() != null);
    }
}
