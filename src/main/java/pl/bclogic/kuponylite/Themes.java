/*
 * Maps an integer theme index, saved through Prefs, to a primary color, a main style or a coupon
 * style, and applies the chosen style to a Context. The constants 0 to 16 are the valid indexes,
 * and any other value falls back to the amber entries in each switch. The Context overloads read
 * the saved index and delegate to the int overloads, so both paths give the same result.
 * getThemeCount bounds the loops that build per-theme color arrays.
 */
package pl.bclogic.kuponylite;

import android.content.Context;

import androidx.core.content.ContextCompat;

import pl.bclogic.kuponylite.utils.Prefs;

public class Themes {

    /**
     * Indexes run contiguously from 0 because the array builders use their loop counter as the
     * theme index, so a new theme needs the next number, a case in every switch and a larger
     * getThemeCount.
     */
    public static final int THEME_RED           = 0;
    public static final int THEME_PINK          = 1;
    public static final int THEME_PURPLE        = 2;
    public static final int THEME_DEEP_PURPLE   = 3;
    public static final int THEME_INDIGO        = 4;
    public static final int THEME_BLUE          = 5;
    public static final int THEME_CYAN          = 6;
    public static final int THEME_TEAL          = 7;
    public static final int THEME_GREEN         = 8;
    public static final int THEME_LIGHT_GREEN   = 9;
    public static final int THEME_AMBER         = 10;
    public static final int THEME_DEEP_ORANGE   = 11;
    public static final int THEME_BROWN         = 12;
    public static final int THEME_GREY          = 13;
    public static final int THEME_BLUE_GREY     = 14;
    public static final int THEME_DARK          = 15;
    public static final int THEME_AMOLED          = 16;
    
    /**
     * This is the same index the switch defaults fall back to, so an unknown stored value behaves
     * like the default theme.
     */
    public static final int THEME_DEFAULT = THEME_AMBER;

    /**
     * Resolves the theme's primary color resource to an ARGB int through ContextCompat; an
     * out-of-range theme yields the amber color.
     */
    public static int getColor(Context context, int theme) {
        return ContextCompat.getColor(context, getColorId(theme));
    }

    /**
     * Returns resource ids, not colors, indexed by theme: colors[10] holds the amber primary id
     * because index 10 is THEME_AMBER.
     */
    public static int[] getColorsIds() {
        int[] colors = new int[getThemeCount()];
        for(int t = 0; t < colors.length; t++) {
            colors[t] = getColorId(t);
        }
        return colors;
    }

    /**
     * Like getColorsIds, but each entry is resolved to a color value, which costs 17 Context
     * lookups per call.
     */
    public static int[] getColors(Context context) {
        int[] colors = new int[getThemeCount()];
        for(int t = 0; t < colors.length; t++) {
            colors[t] = getColor(context, t);
        }
        return colors;
    }

    /**
     * Reads the saved theme index and maps it to the main style id.
     */
    public static int getThemeResourceId(Context context) {
        return getThemeResourceId(Prefs.getTheme(context));
    }

    /**
     * Context.setTheme only affects attributes resolved after the call, so it must run before the
     * caller inflates its layout.
     */
    public static void setTheme(Context context) {
        context.setTheme(getThemeResourceId(context));
    }

    /**
     * This is the coupon counterpart of getThemeResourceId(Context) and picks the Coupon style
     * variant for the saved index.
     */
    public static int getCouponThemeResourceId(Context context) {
        return getCouponThemeResourceId(Prefs.getTheme(context));
    }

    public static void setCouponTheme(Context context) {
        context.setTheme(getCouponThemeResourceId(context));
    }

    /**
     * Dark mode covers both THEME_DARK and THEME_AMOLED, whereas isAmoled is true only for the
     * latter.
     */
    public static boolean isDarkMode(Context context) {
        return isDarkMode(Prefs.getTheme(context));
    }

    public static boolean isAmoled(Context context) {
        return Prefs.getTheme(context) == THEME_AMOLED;
    }

    /**
     * THEME_AMOLED maps to plain black. Any index outside 0 to 16, such as a negative or stale
     * stored value, returns the amber id.
     */
    public static int getColorId(int theme) {
        int id;
        switch (theme) {
            case THEME_RED:
                id = R.color.red_color_primary;
                break;
            case THEME_PINK:
                id = R.color.pink_color_primary;
                break;
            case THEME_PURPLE:
                id = R.color.purple_color_primary;
                break;
            case THEME_DEEP_PURPLE:
                id = R.color.deep_purple_color_primary;
                break;
            case THEME_INDIGO:
                id = R.color.indigo_color_primary;
                break;
            case THEME_BLUE:
                id = R.color.blue_color_primary;
                break;
            case THEME_CYAN:
                id = R.color.cyan_color_primary;
                break;
            case THEME_TEAL:
                id = R.color.teal_color_primary;
                break;
            case THEME_GREEN:
                id = R.color.green_color_primary;
                break;
            case THEME_LIGHT_GREEN:
                id = R.color.light_green_color_primary;
                break;
            case THEME_AMBER:
                id = R.color.amber_color_primary;
                break;
            case THEME_DEEP_ORANGE:
                id = R.color.deep_orange_color_primary;
                break;
            case THEME_BROWN:
                id = R.color.brown_color_primary;
                break;
            case THEME_GREY:
                id = R.color.grey_color_primary;
                break;
            case THEME_BLUE_GREY:
                id = R.color.blue_grey_color_primary;
                break;
            case THEME_DARK:
                id = R.color.dark_color_primary;
                break;
            case THEME_AMOLED:
                id = R.color.black;
                break;
            default:
                id = R.color.amber_color_primary;
        }
        return id;
    }

    /**
     * This uses the same index-to-style mapping as getThemeResourceId(int) but returns the Coupon
     * variants, so the two switches must stay in step when themes are added.
     */
    public static int getCouponThemeResourceId(int theme) {
        int id;
        switch (theme) {
            case THEME_RED:
                id = R.style.AppTheme_Red_Coupon;
                break;
            case THEME_PINK:
                id = R.style.AppTheme_Pink_Coupon;
                break;
            case THEME_PURPLE:
                id = R.style.AppTheme_Purple_Coupon;
                break;
            case THEME_DEEP_PURPLE:
                id = R.style.AppTheme_DeepPurple_Coupon;
                break;
            case THEME_INDIGO:
                id = R.style.AppTheme_Indigo_Coupon;
                break;
            case THEME_BLUE:
                id = R.style.AppTheme_Blue_Coupon;
                break;
            case THEME_CYAN:
                id = R.style.AppTheme_Cyan_Coupon;
                break;
            case THEME_TEAL:
                id = R.style.AppTheme_Teal_Coupon;
                break;
            case THEME_GREEN:
                id = R.style.AppTheme_Green_Coupon;
                break;
            case THEME_LIGHT_GREEN:
                id = R.style.AppTheme_LightGreen_Coupon;
                break;
            case THEME_AMBER:
                id = R.style.AppTheme_Amber_Coupon;
                break;
            case THEME_DEEP_ORANGE:
                id = R.style.AppTheme_DeepOrange_Coupon;
                break;
            case THEME_BROWN:
                id = R.style.AppTheme_Brown_Coupon;
                break;
            case THEME_GREY:
                id = R.style.AppTheme_Grey_Coupon;
                break;
            case THEME_BLUE_GREY:
                id = R.style.AppTheme_BlueGrey_Coupon;
                break;
            case THEME_DARK:
                id = R.style.AppTheme_Dark_Coupon;
                break;
            case THEME_AMOLED:
                id = R.style.AppTheme_Amoled_Coupon;
                break;
            default:
                id = R.style.AppTheme_Amber_Coupon;
        }
        return id;
    }

    /**
     * This hard-coded count must equal THEME_AMOLED + 1. If it is smaller, the array builders omit
     * the last themes; if it is larger, they fill the extra slots with the amber fallback.
     */
    public static int getThemeCount() {
        return 17;
    }

    /**
     * The case order differs from the other switches, but each constant still maps to its own
     * style, and unknown indexes get AppTheme_Amber.
     */
    public static int getThemeResourceId(int theme) {
        int id;
        switch (theme) {
            case THEME_RED:
                id = R.style.AppTheme_Red;
                break;
            case THEME_PINK:
                id = R.style.AppTheme_Pink;
                break;
            case THEME_DEEP_PURPLE:
                id = R.style.AppTheme_DeepPurple;
                break;
            case THEME_PURPLE:
                id = R.style.AppTheme_Purple;
                break;
            case THEME_INDIGO:
                id = R.style.AppTheme_Indigo;
                break;
            case THEME_BLUE:
                id = R.style.AppTheme_Blue;
                break;
            case THEME_CYAN:
                id = R.style.AppTheme_Cyan;
                break;
            case THEME_TEAL:
                id = R.style.AppTheme_Teal;
                break;
            case THEME_GREEN:
                id = R.style.AppTheme_Green;
                break;
            case THEME_LIGHT_GREEN:
                id = R.style.AppTheme_LightGreen;
                break;
            case THEME_AMBER:
                id = R.style.AppTheme_Amber;
                break;
            case THEME_DEEP_ORANGE:
                id = R.style.AppTheme_DeepOrange;
                break;
            case THEME_BROWN:
                id = R.style.AppTheme_Brown;
                break;
            case THEME_GREY:
                id = R.style.AppTheme_Grey;
                break;
            case THEME_BLUE_GREY:
                id = R.style.AppTheme_BlueGrey;
                break;
            case THEME_DARK:
                id = R.style.AppTheme_Dark;
                break;
            case THEME_AMOLED:
                id = R.style.AppTheme_Amoled;
                break;
            default:
                id = R.style.AppTheme_Amber;
        }
        return id;
    }

    /**
     * Int overload of isAmoled(Context) for callers that already hold an index.
     */
    public static boolean isAmoled(int theme) {
        return theme == THEME_AMOLED;
    }

    /**
     * True only for 15 and 16; unknown indexes, which render as amber, return false.
     */
    public static boolean isDarkMode(int theme) {
        return theme == THEME_DARK || theme == THEME_AMOLED;
    }
}
