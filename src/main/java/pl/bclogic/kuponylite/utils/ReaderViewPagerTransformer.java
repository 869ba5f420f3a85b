package pl.bclogic.kuponylite.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page transitions of the reader pagers.
 */
public class ReaderViewPagerTransformer implements ViewPager.PageTransformer {

    public enum TransformType {
        /**
         * The page leaving to the left slides away as usual; the page coming in from the right
         * stays in place behind it, fading in and growing from MIN_SCALE.
         */
        DEPTH
    }

    private static final float MIN_SCALE = 0.75f;

    private final TransformType mTransformType;

    public ReaderViewPagerTransformer(TransformType transformType) {
        mTransformType = transformType;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (mTransformType != TransformType.DEPTH) {
            return;
        }
        // position is 0 for the page shown, -1 one page to the left and 1 one page to the right.
        if (position <= 0f || position >= 1f) {
            page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setAlpha(1f - position);
            // Cancels the pager's own scroll, so the page stays put behind the one leaving.
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
