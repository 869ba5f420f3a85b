/*
 * Resizes and moves a CoordinatorLayout child in response to two kinds of dependency. As an app
 * bar scrolls off and back, it runs the inherited shrink and grow animations. While a snackbar
 * shows, it lifts the child above it.
 */
package pl.bclogic.kuponylite.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

public class AppBarLayoutFabBehavior extends FabBehavior {

    public AppBarLayoutFabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout || dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // getY turns negative once the app bar has scrolled partly off the top, which shrinks the
        // child. At exactly 0 the bar is fully shown and the child grows back. Hidden children are
        // not animated.
        if (dependency instanceof AppBarLayout) {
            float translationY = dependency.getY();
            if (translationY < 0 && child.getVisibility() == View.VISIBLE) {
                shrink(child);
            } else if (translationY == 0 && child.getVisibility() == View.VISIBLE) {
                grow(child);
            }
        } else if (dependency instanceof Snackbar.SnackbarLayout) {
            // Example: a 48 px snackbar at translation 0 gives min(0, -48) = -48, raising the
            // child by the full height. As the snackbar slides out to translation 48, the result
            // reaches 0.
            child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        }
        return true;
    }

}
