package pl.bclogic.kuponylite.components;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Narrows the view's layout width from width by widthToShrink, keeping its height, so that it ends
 * as a height x height square.
 */
public class ShrinkAnimation extends Animation {

    private final View mView;
    private final int mHeight;
    private final int mWidth;
    private final int mWidthToShrink;

    public ShrinkAnimation(View view, int height, int width, int widthToShrink) {
        mView = view;
        mHeight = height;
        mWidth = width;
        mWidthToShrink = widthToShrink;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.width = mWidth - (int) (mWidthToShrink * interpolatedTime);
        params.height = mHeight;
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
