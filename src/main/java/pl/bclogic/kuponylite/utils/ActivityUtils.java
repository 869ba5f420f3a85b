package pl.bclogic.kuponylite.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;

import pl.bclogic.kuponylite.R;

public class ActivityUtils {

    /**
     * Name: resolveContext
     * Description: Unwraps context to provide an activity.
     * Param: Context context to unwrap
     * Returns: Valid activity if present, null if not.
     */
    public static Activity resolveContext(Context context) {
        // Walks down wrapper chains one level per call. A null context, or a chain ending in a
        // non-activity such as the application context, yields null.
        if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return resolveContext(((ContextWrapper) context).getBaseContext());

        return null;
    }

    /**
     * Name: refreshActivity
     * Description: Refresh activity without animation.
     * Param: Context to start activity in
     * Param: Activity instance to restart
     * Returns: void
     */
    public static void refreshActivity(Context context, Activity activity) {
        // The same intent is started again, so its extras carry over to the new instance.
        Intent intent = activity.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        // Called both after finish and after start, which suppresses the exit and the enter
        // animation.
        activity.overridePendingTransition(0, 0);
        context.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Name: showSnackbar
     * Description: Show snackbar with disabled accessibility services.
     * Param: Activity with Snack Bar to show
     * Param: string message
     * Returns: void
     */
    public static void showSnackbar(Activity activity, String text) {
        // Snackbar.make throws if the activity has no view with this id to attach to.
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.coordinator_layout), text, Snackbar.LENGTH_LONG);

        // Any reflection failure is swallowed and the snackbar is still shown.
        try {
            Field fAccessibilityManager = BaseTransientBottomBar.class.getDeclaredField("mAccessibilityManager");
            fAccessibilityManager.setAccessible(true);
            AccessibilityManager accessibilityManager = (AccessibilityManager) fAccessibilityManager.get(snackbar);
            Field fIsEnabled = AccessibilityManager.class.getDeclaredField("mIsEnabled");
            fIsEnabled.setAccessible(true);
            fIsEnabled.setBoolean(accessibilityManager, false);
            fAccessibilityManager.set(snackbar, accessibilityManager);
        } catch (Exception ignore) {}

        snackbar.show();
    }
}
