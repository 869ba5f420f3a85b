package pl.bclogic.kuponylite.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.Themes;
import pl.bclogic.kuponylite.adapters.SortableList;

/**
 * All values live in the default shared preferences under keys taken from string resources.
 * Changing a key string orphans the value stored under the old key.
 */
public class Prefs {

    /**
     * Name: getTheme
     * Description: Load App Theme from preferences
     * Param: Context current context
     * Returns: Theme index
     */
    public static int getTheme(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int theme = prefs.getInt(context.getString(R.string.pref_theme), -1);

        // Any negative stored value also falls back, not only a missing key. The legacy switch is
        // read only in that case.
        if (theme < 0) {
            // Fall back to the legacy dark mode switch
            boolean isDarkTheme = prefs.getBoolean(context.getString(R.string.pref_dark_mode), false);
            theme = (isDarkTheme) ? Themes.THEME_DARK : Themes.THEME_DEFAULT;
        }

        return theme;
    }

    /**
     * Name: getMainTapTargetState()
     * Description: Get Tap Target state.
     * Returns: Does user closed TapTarget.
     */
    public static boolean getMainTapTargetState(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false when nothing is stored.
        return prefs.getBoolean(context.getString(R.string.pref_main_tap_target_state), false);
    }

    public static int getMainTapTargetVersion(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0 when nothing is stored.
        return prefs.getInt(context.getString(R.string.pref_main_tap_target_version), 0);
    }

    public static void setMainTapTargetVersion(Context context, int version) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(context.getString(R.string.pref_main_tap_target_version), version);
        // apply writes to disk in the background, but the new value is readable at once within
        // this process.
        editor.apply();
    }

    /**
     * Name: getMenuTapTargetState()
     * Description: Get Tap Target state.
     * Returns: Does user closed TapTarget.
     */
    public static boolean getMenuTapTargetState(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getString(R.string.pref_menu_tap_target_state), false);
    }

    public static int getMenuTapTargetVersion(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(context.getString(R.string.pref_menu_tap_target_version), 0);
    }

    public static void setMenuTapTargetVersion(Context context, int version) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(context.getString(R.string.pref_menu_tap_target_version), version);
        editor.apply();
    }


    /**
     * Name: getCouponsSortMode
     * Description: Get coupons sort mode
     * Param: Context current context
     * Returns: current sort mode
     */
    public static int getCouponsSortMode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The default mode is returned until a mode has been stored.
        return prefs.getInt(context.getString(R.string.pref_coupons_sort_mode), SortableList.MODE_DEFAULT);
    }

    /**
     * Name: setCouponsSortMode
     * Description: Set coupons sort mode
     * Param: Context current context
     * Returns: void
     */
    public static void setCouponsSortMode(Context context, int mode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(context.getString(R.string.pref_coupons_sort_mode), mode);
        editor.apply();
    }

    /**
     * Name: getMenuSortMode
     * Description: Get menu sort mode
     * Param: Context current context
     * Returns: current sort mode
     */
    public static int getMenuSortMode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The default mode is returned until a mode has been stored.
        return prefs.getInt(context.getString(R.string.pref_menu_sort_mode), SortableList.MODE_DEFAULT);
    }

    /**
     * Name: setMenuSortMode
     * Description: Set menu sort mode
     * Param: Context current context
     * Returns: void
     */
    public static void setMenuSortMode(Context context, int mode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(context.getString(R.string.pref_menu_sort_mode), mode);
        editor.apply();
    }

    /**
     * Name: getFullBrightnessWhenCode
     * Description: Check if full screen brightness is active when coupon code is shown.
     * Param: Context current context
     * Returns: true if active
     */
    public static boolean getFullBrightnessWhenCode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so full brightness stays off until the preference is set.
        return prefs.getBoolean(context.getString(R.string.pref_full_brightness_code), false);
    }

    /**
     * Name: getRateDialogTryIndex(Context context)
     * Description: Get rate dialog try number, or 0 if not tried yet.
     * Returns: try index
     */
    public static long getRateDialogTryIndex(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored as a long. Reading a key written with another type throws ClassCastException, so
        // writers must keep using putLong.
        return prefs.getLong(context.getString(R.string.pref_rate_dialog_try_index), 0);
    }

    /**
     * Name: setRateDialogTryIndex(Context context)
     * Description: Set rate dialog try number.
     * Param: try index
     * Returns: void
     */
    public static void setRateDialogTryIndex(Context context, long index) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(context.getString(R.string.pref_rate_dialog_try_index), index);
        editor.apply();
    }

    /**
     * Name: getRateDialogSkipCount(Context context)
     * Description: Get how many times user skipped rate dialog.
     * Returns: skip count
     */
    public static long getRateDialogSkipCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored as a long, like the try index, and read with the same 0 default.
        return prefs.getLong(context.getString(R.string.pref_rate_dialog_skip_count), 0);
    }

    /**
     * Name: incRateDialogSkipCount(Context context)
     * Description: Update rate dialog skip count.
     * Returns: void
     */
    public static void incRateDialogSkipCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.pref_rate_dialog_skip_count);
        // A missing count starts at 0, so the first skip stores 1, and a stored 2 becomes 3.
        long skipCount = prefs.getLong(key, 0);
        skipCount++;

        // Reading and writing are separate steps, not one atomic update, so calls should not run
        // concurrently.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, skipCount);
        editor.apply();
    }
}
