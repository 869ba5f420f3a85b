package pl.bclogic.kuponylite.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class ColorUtils {
    private static final String TAG = "ColorUtils";

    private static final int BRIGHTNESS_THRESHOLD = 150;

    /**
     * Name: toGrayscale
     * Description: Convert a color to grayscale
     * Param: Source color
     * Returns: Grayscale color with given alpha (255 by default).
     */
    public static int toGrayscale(int color) {
        return toGrayscale(color, 255);
    }

    /**
     * Name: toGrayscale
     * Description: Convert a color to grayscale
     * Param: Source color
     * Param: Alpha of result color
     * Returns: Grayscale color with given alpha.
     */
    public static int toGrayscale(int color, int alpha) {
        // The weights sum to 1.0, so the min only clips float rounding. Pure red (255, 0, 0) gives
        // 76.
        int value = (int) Math.min(0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color), 255);
        return Color.argb(alpha, value, value, value);
    }

    /**
     * Name: getAttributeResourceId
     * Description: Get current theme's attribute resource id.
     * Param: Context context of activity/application/etc
     * Param: Attribute to resolve
     * Returns: Resource id.
     */
    public static int getAttributeResourceId(Context context, int attribute) {
        TypedValue tv = new TypedValue();
        // If the attribute does not resolve, or resolves to a literal value rather than a
        // resource, resourceId stays 0.
        context.getTheme().resolveAttribute(attribute, tv, true);
        return tv.resourceId;
    }

    /**
     * Name: getAttributeColor
     * Description: Get current theme's attribute color.
     * Param: Context context of activity/application/etc
     * Param: Attribute to resolve
     * Returns: Color (32 bit integer).
     */
    public static int getAttributeColor(Context context, int attribute) {
        // The attribute must point at a color resource, because id 0 makes getColor throw.
        return ContextCompat.getColor(context, getAttributeResourceId(context, attribute));
    }

    /**
     * Name: isColorDark
     * Description: Determine if given color is dark.
     * Param: Input color
     * Returns: True - dark.
     */
    public static boolean isColorDark(int color) {
        // The integer weights sum to 100, so brightness stays in 0..255. (200, 100, 50) gives 124
        // and counts as dark. The threshold is inclusive, so 150 is dark.
        int brightness = (30 * Color.red(color) + 59 * Color.green(color) + 11 * Color.blue(color)) / 100;
        return brightness <= BRIGHTNESS_THRESHOLD;
    }
}
