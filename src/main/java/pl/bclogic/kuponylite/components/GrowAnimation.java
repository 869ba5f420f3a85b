package pl.bclogic.kuponylite.components;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Widens the view's layout width from width by widthToGrow.
 */
public class GrowAnimation extends Animation {

    private final View mView;
    private final int mWidth;
    private final int mWidthToGrow;

    public GrowAnimation(View view, int width, int widthToGrow) {
        mView = view;
        mWidth = width;
        mWidthToGrow = widthToGrow;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.width = mWidth + (int) (mWidthToGrow * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
