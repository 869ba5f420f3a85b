/*
 * Draws a divider drawable after each attached child of a RecyclerView except the last one in the
 * parent's child list, and reserves room for it below each item in VERTICAL mode or to its right
 * in HORIZONTAL mode. The drawable comes from the theme's android:listDivider attribute, and
 * setDrawable can replace it. setOrientation picks which draw path and offset shape are used.
 * onDraw paints before the item views, so each divider fills the space that getItemOffsets
 * reserved inside the item's decorated bounds.
 */
package pl.bclogic.kuponylite.decorators;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecorationNotLast extends RecyclerView.ItemDecoration {

    /**
     * Only one attribute is requested, so index 0 of the styled attributes is the list divider.
     */
    private static final int[] ATTRS =
            new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;

    /**
     * Holds HORIZONTAL or VERTICAL only, because setOrientation rejects any other value.
     */
    private int mOrientation;
    /**
     * One Rect is reused for each child's decorated bounds, so a draw pass allocates no new
     * rectangle per child.
     */
    private final Rect mBounds = new Rect();

    @SuppressWarnings("unused")
    public DividerItemDecorationNotLast(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray must be recycled once the drawable has been read from it.
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Rejecting other values matters because onDraw and getItemOffsets treat every
        // non-VERTICAL value as horizontal.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    @SuppressWarnings("WeakerAccess")
    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn until a layout manager is attached.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        // The loop stops one short of the child count. With 5 attached children, dividers are
        // drawn under children 0 to 3 only.
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding the Y translation keeps the divider moving with an animated child. The
            // divider's bottom edge sits on the decorated bottom bound, so it occupies the bottom
            // offset set in getItemOffsets.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if(layoutManager != null) {
                layoutManager.getDecoratedBoundsWithMargins(child, mBounds);
                // This mirrors the vertical path: the divider's right edge sits on the decorated
                // right bound plus the X translation, filling the right offset.
                final int right = mBounds.right + Math.round(child.getTranslationX());
                final int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            // Every item gets the divider's intrinsic height as a bottom offset, or its intrinsic
            // width as a right offset, including the item whose divider onDraw skips.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
