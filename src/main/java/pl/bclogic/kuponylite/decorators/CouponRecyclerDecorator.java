/*
 * Adds outer padding only around the edges of a staggered grid: left padding on the first span,
 * right padding on the last span, top padding on the first mColumnCount adapter positions and
 * bottom padding on the last mColumnCount positions. The padding size and the column count are
 * read from resources once, in the constructor.
 */
package pl.bclogic.kuponylite.decorators;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import pl.bclogic.kuponylite.R;

@SuppressWarnings("WeakerAccess")
public class CouponRecyclerDecorator extends RecyclerView.ItemDecoration {

    private final int mPadding;
    private final int mColumnCount;

    public CouponRecyclerDecorator(@NonNull Context context) {
        Resources res = context.getResources();
        mPadding = (int) res.getDimension(R.dimen.coupon_recycler_padding);
        mColumnCount = res.getInteger(R.integer.column_count);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            // The cast works only when the RecyclerView uses a StaggeredGridLayoutManager, whose
            // layout params report the span index.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp.getSpanIndex() == 0) {
                outRect.left = mPadding;
            }
            if (lp.getSpanIndex() == mColumnCount - 1) {
                outRect.right = mPadding;
            }
            // With 10 items and 2 columns, positions 8 and 9 get bottom padding, and positions 0
            // and 1 get top padding.
            if (position >= itemCount - mColumnCount) {
                outRect.bottom = mPadding;
            }
            if (position < mColumnCount) {
                outRect.top = mPadding;
            }
        }
    }
}
