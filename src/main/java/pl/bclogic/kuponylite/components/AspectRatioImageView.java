/*
 * Image view whose measured height follows its width times a ratio. The ratio comes from the
 * aspect attribute (default 1) or from setAspect at run time.
 */
package pl.bclogic.kuponylite.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import pl.bclogic.kuponylite.R;

public class AspectRatioImageView extends AppCompatImageView {
    /**
     * Height divided by width; 1 gives a square.
     */
    private float mAspect=1.0f;

    /**
     * This constructor reads no attributes, so the ratio stays 1 until setAspect is called.
     */
    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        mAspect=ta.getFloat(R.styleable.AspectRatioImageView_aspect,1.0f);
        ta.recycle();
    }

    public void setAspect(float aspect)
    {
        mAspect=aspect;
        // requestLayout makes onMeasure run again, so the new ratio takes effect on the next
        // layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the width spec's size is used, and the incoming height spec is ignored. Example:
        // width 300 with aspect 0.75 gives ceil(225.0) = 225, and both sizes become exact. When
        // the width or the computed height is 0, the measurement made by super stays.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height=(int)Math.ceil(width*mAspect);

        if (width!=0 && height!=0)
        {
            widthMeasureSpec=View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY);
            heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
        }
    }
}
