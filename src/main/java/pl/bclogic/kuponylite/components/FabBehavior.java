/*
 * Base CoordinatorLayout behavior that animates a child between its full width and a narrower
 * width equal to its height, for subclasses to trigger from their dependency callbacks. shrink
 * records the full width the first time it runs, then starts a ShrinkAnimation; grow animates back
 * toward that recorded width. Each cancels the opposite animation and does nothing while its own
 * animation reference is still held. Both references and the recorded width are guarded by one
 * lock. A grow before any shrink only logs a warning, because the recorded width is still -1.
 */
package pl.bclogic.kuponylite.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public abstract class FabBehavior extends CoordinatorLayout.Behavior<View> {

    private static final String TAG = "FabBehavior";

    private final Object mLock = new Object();
    private Animation mGrowAnimation;
    private Animation mShrinkAnimation;
    /**
     * Full width recorded on the first shrink; -1 until then.
     */
    private int mMeasuredWidth = -1;

    protected FabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Claims only vertical nested scrolls.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    protected void shrink(View child) {

        synchronized (mLock) {
            if (mMeasuredWidth <= 0) {
                mMeasuredWidth = child.getMeasuredWidth();
            }
        }

        int width = child.getWidth();
        int height = child.getMeasuredHeight();

        // The width beyond the height, e.g. a 200 by 56 child gives 144. A child narrower than it
        // is tall is left alone.
        int widthToShrink = width - height;

        if (widthToShrink < 0) {
            Log.w(TAG, "widthToShrink is negative!");
            return;
        }

        synchronized (mLock) {
            if (mGrowAnimation != null) {
                mGrowAnimation.cancel();
                mGrowAnimation = null;
            }

            // While a shrink reference is held, the call returns early, so repeated scroll
            // callbacks do not restart it.
            if (mShrinkAnimation != null) {
                return;
            }

            mShrinkAnimation = new ShrinkAnimation(child, height, width, widthToShrink);

            // Duration in milliseconds equals the width in dp; a 200 px child at density 2 runs
            // 100 ms.
            long duration = (long) (width / child.getContext().getResources().getDisplayMetrics().density);

            mShrinkAnimation.setDuration(duration);
            mShrinkAnimation.setInterpolator(new FabInterpolator());
            child.startAnimation(mShrinkAnimation);
        }
    }

    protected void grow(View child) {
        int width = child.getWidth();
        int widthToGrow;

        synchronized (mLock) {
            // Grows from the current width up to the width recorded by the first shrink.
            widthToGrow = mMeasuredWidth - width;

            if (widthToGrow < 0) {
                Log.w(TAG, "widthToGrow is negative!");
                return;
            }

            if (mShrinkAnimation != null) {
                mShrinkAnimation.cancel();
                mShrinkAnimation = null;
            }

            if (mGrowAnimation != null) {
                return;
            }

            mGrowAnimation = new GrowAnimation(child, width, widthToGrow);

            // The duration uses the full recorded width in dp, independent of how far the child
            // has shrunk.
            long duration = (long) (mMeasuredWidth / child.getContext().getResources().getDisplayMetrics().density);

            mGrowAnimation.setDuration(duration);
            mGrowAnimation.setInterpolator(new FabInterpolator());
            child.startAnimation(mGrowAnimation);
        }
    }

}
