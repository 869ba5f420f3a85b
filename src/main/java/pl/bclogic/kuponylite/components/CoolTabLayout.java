/*
 * Horizontally scrolling tab strip kept in step with a ViewPager. setViewPager registers the strip
 * as a page-change listener and builds one inflated tab view per adapter page inside an inner
 * LinearLayout. Each scroll callback stores the page index and fraction, scrolls the strip toward
 * the current tab and requests a redraw. onDraw then computes a rounded indicator that slides from
 * the current tab to the next while their colours blend. Tabs show either their title or an icon
 * registered by position, and style setters update a field and then restyle the existing tabs or
 * redraw.
 */
package pl.bclogic.kuponylite.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

import pl.bclogic.kuponylite.R;

public class CoolTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Values of the tabDisplay attribute: tabs show their title text or an icon.
     */
    private final static int DISPLAY_TEXT = 0;
    private final static int DISPLAY_IMAGE = 1;

    /**
     * Values of the textBold attribute, compared in updateTabStyles and updateTabSelection.
     */
    private final static int TEXT_BOLD_NONE = 0;
    private final static int TEXT_BOLD_ACTIVE_ONLY = 1;
    private final static int TEXT_BOLD_BOTH = 2;

    private final Context mContext;
    /**
     * One drawable reused for every indicator draw; onDraw resets its colour, bounds and corner
     * radius each time.
     */
    private final GradientDrawable mIndicatorDrawable = new GradientDrawable();

    /**
     * Holds one tab view per page in page order, so a child's index is its page position.
     */
    final LinearLayout mContainer;

    private int mIndicatorColor;
    /**
     * A negative value means no radius was given. onDraw then replaces it with half the indicator
     * height and caps larger values to that.
     */
    private float mIndicatorCornerRadius;
    private float mIndicatorMarginLeft;
    private float mIndicatorMarginTop;
    private float mIndicatorMarginRight;
    private float mIndicatorMarginBottom;

    private float mTextSize;
    private int mTextActiveColor;
    private int mTextInactiveColor;

    private int mTextBold;
    private boolean mTextAllCaps;
    private boolean mTabSpaceEqual;
    private float mTabPadding;
    /**
     * Fixed at construction, so tabs are built and styled only for this display mode.
     */
    private final int mTabDisplay;

    OnTabSelectListener mListener;
    ViewPager mViewPager;

    /**
     * mCount is the number of tabs built. mCurrentIndex and mCurrentOffset hold the latest pager
     * scroll position and the fraction toward the next page.
     */
    private int mCount;
    private int mCurrentIndex;
    private float mCurrentOffset;
    /**
     * Last applied scrollX; scrollTo is skipped when the new target equals it.
     */
    private int mLastScroll;
    /**
     * Only the left and right edges of these rects are set; mTabRect supplies the indicator width
     * to scrollToCurrentTab.
     */
    private final Rect mTabRect = new Rect();
    private final Rect mIndicatorRect = new Rect();

    /**
     * Icon resource ids keyed by page position; a position never set reads as 0.
     */
    private final SparseIntArray mTabIcons = new SparseIntArray();
    /**
     * When set, tab clicks jump straight to the page instead of smooth-scrolling the pager.
     */
    boolean mSnapOnClick;

    public CoolTabLayout(Context context) {
        this(context, null, 0);
    }

    public CoolTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoolTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the container to the strip's width, which weighted equal-width
        // tabs need. setWillNotDraw(false) lets onDraw run on this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);
        // Clipping is turned off so indicator drawing that reaches past a child or into the
        // padding stays visible.
        setClipChildren(false);
        setClipToPadding(false);
        this.mContext = context;

        this.mContainer = new LinearLayout(context);
        addView(mContainer);

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CoolTabLayout);
        // Dimensions are read in pixels. The defaults are converted from dp or sp with the helpers
        // at the end of the class.
        mIndicatorColor = array.getColor(R.styleable.CoolTabLayout_ctl_indicatorColor, Color.BLACK);
        mIndicatorCornerRadius = array.getDimension(R.styleable.CoolTabLayout_ctl_indicatorCornerRadius, -1);
        mIndicatorMarginLeft = array.getDimension(R.styleable.CoolTabLayout_ctl_indicatorMarginLeft, dp2px(0));
        mIndicatorMarginTop = array.getDimension(R.styleable.CoolTabLayout_ctl_indicatorMarginTop, dp2px(7));
        mIndicatorMarginRight = array.getDimension(R.styleable.CoolTabLayout_ctl_indicatorMarginRight, dp2px(0));
        mIndicatorMarginBottom = array.getDimension(R.styleable.CoolTabLayout_ctl_indicatorMarginBottom, dp2px(7));

        mTextSize = array.getDimension(R.styleable.CoolTabLayout_ctl_textSize, sp2px(14));
        mTextActiveColor = array.getColor(R.styleable.CoolTabLayout_ctl_textActiveColor, Color.WHITE);
        mTextInactiveColor = array.getColor(R.styleable.CoolTabLayout_ctl_textInactiveColor, Color.parseColor("#aaffffff"));
        mTextBold = array.getInt(R.styleable.CoolTabLayout_ctl_textBold, TEXT_BOLD_NONE);
        mTextAllCaps = array.getBoolean(R.styleable.CoolTabLayout_ctl_textAllCaps, false);

        mTabSpaceEqual = array.getBoolean(R.styleable.CoolTabLayout_ctl_tabSpaceEqual, false);
        mTabPadding = array.getDimension(R.styleable.CoolTabLayout_ctl_tabPadding, dp2px(0));
        mTabDisplay = array.getInt(R.styleable.CoolTabLayout_ctl_tabDisplay, DISPLAY_TEXT);

        array.recycle();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * addTab reads icons only while building a tab, so set them before setViewPager or
     * notifyDataSetChanged.
     */
    public void setTabIcon(int position, int imgId) {
        mTabIcons.append(position, imgId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // calcIndicatorRect needs a child at mCurrentIndex, so nothing is drawn before tabs exist.
        if (isInEditMode() || mCount <= 0) {
            return;
        }

        int tabHeight = getHeight();
        int paddingLeft = getPaddingLeft();
        // A 48 px strip with 7 px top and bottom margins gives 34 px.
        float indicatorHeight = tabHeight - mIndicatorMarginTop - mIndicatorMarginBottom;

        // The clamped radius is written back into the field. A strip that later becomes taller
        // keeps the smaller radius, because the value is no longer negative or too large. Example:
        // indicator height 34 gives radius 17.
        if (mIndicatorCornerRadius < 0 || mIndicatorCornerRadius > indicatorHeight / 2) {
            mIndicatorCornerRadius = indicatorHeight / 2;
        }

        calcIndicatorRect();

        // Horizontally, the bounds take the tab span, shift it by the padding, and inset it by the
        // left and right margins. Vertically, they run from the top margin down for
        // indicatorHeight.
        if (indicatorHeight > 0) {
            mIndicatorDrawable.setColor(mIndicatorColor);
            mIndicatorDrawable.setBounds(
                    (int) mIndicatorMarginLeft + paddingLeft + mIndicatorRect.left,
                    (int) mIndicatorMarginTop,
                    (int) (paddingLeft + mIndicatorRect.right - mIndicatorMarginRight),
                    (int) (mIndicatorMarginTop + indicatorHeight));
            mIndicatorDrawable.setCornerRadius(mIndicatorCornerRadius);
            mIndicatorDrawable.draw(canvas);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // A pager without an adapter is ignored, and any pager attached earlier stays attached.
        if (viewPager.getAdapter() == null) {
            return;
        }
        // Removing first keeps repeated calls from registering this listener twice, and releases
        // an earlier pager.
        if (this.mViewPager != null) {
            this.mViewPager.removeOnPageChangeListener(this);
        }
        this.mViewPager = viewPager;
        this.mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        // Rebuilds every tab from scratch, re-reading titles from the adapter and icons from
        // mTabIcons.
        mContainer.removeAllViews();
        this.mCount = mViewPager.getAdapter().getCount();
        View tabView;
        for (int i = 0; i < mCount; i++) {
            // Inflated without a parent; addTab supplies the layout params when it adds the view
            // to the container.
            tabView = View.inflate(mContext, R.layout.layout_tab, null);
            CharSequence pageTitle = mViewPager.getAdapter().getPageTitle(i);
            addTab(i, pageTitle != null ? pageTitle.toString() : "", tabView);
        }
        updateTabStyles();
    }

    /**
     * Appends a tab for page index mCount, using the adapter's title for that page, then re-reads
     * the count. The adapter is expected to already hold the new page.
     */
    public void addNewTab(String title) {
        if (mViewPager == null || mViewPager.getAdapter() == null)
            return;

        View tabView = View.inflate(mContext, R.layout.layout_tab, null);
        CharSequence pageTitle = mViewPager.getAdapter().getPageTitle(mCount);
        addTab(mCount, pageTitle != null ? pageTitle.toString() : "", tabView);
        this.mCount = mViewPager.getAdapter().getCount();
        updateTabStyles();
    }

    private void addTab(final int position, String title, View tabView) {
        // Only the view that matches the display mode is filled; updateTabStyles later hides the
        // other one.
        switch (this.mTabDisplay) {
            case DISPLAY_IMAGE:
                AppCompatImageView tabImage = tabView.findViewById(R.id.tab_title_image);
                if (tabImage != null) {
                    tabImage.setImageResource(mTabIcons.get(position));
                }
                break;
            case DISPLAY_TEXT:
                AppCompatTextView tabText = tabView.findViewById(R.id.tab_title_text);
                if (tabText != null) {
                    tabText.setText(title);
                }
                break;
        }

        tabView.setOnClickListener(v -> {
            // The index is looked up at click time instead of being taken from position, so it
            // stays correct after other tabs are added. -1 means the view has left the container.
            int index = mContainer.indexOfChild(v);
            if (index != -1) {
                // Clicking the current tab reports a reselect without moving the pager; any other
                // tab moves the pager, then reports onTabSelect.
                if (mViewPager.getCurrentItem() != index) {
                    if (mSnapOnClick) {
                        mViewPager.setCurrentItem(index, false);
                    } else {
                        mViewPager.setCurrentItem(index);
                    }

                    if (mListener != null) {
                        mListener.onTabSelect(index);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onTabReselect(index);
                    }
                }
            }
        });

        // Equal spacing gives each tab zero width and weight 1, so the container splits its width
        // evenly; otherwise tabs wrap their content. The flag is read only here, so changing it
        // affects only tabs built afterwards.
        LinearLayout.LayoutParams tabParams = mTabSpaceEqual ?
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1) :
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mContainer.addView(tabView, position, tabParams);
    }

    /**
     * Applies colour, size, padding, caps and bold to every tab and hides the view the display
     * mode does not use. Colours here depend only on mCurrentIndex; the scroll blend is applied
     * later in calcIndicatorRect.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mCount; i++) {
            View v = mContainer.getChildAt(i);
            AppCompatTextView tabText = v.findViewById(R.id.tab_title_text);
            AppCompatImageView tabImage = v.findViewById(R.id.tab_title_image);

            switch (this.mTabDisplay) {
                case DISPLAY_IMAGE:
                    if (tabImage != null) {
                        tabImage.setVisibility(VISIBLE);
                        tabImage.setColorFilter(i == mCurrentIndex ? mTextActiveColor : mTextInactiveColor, PorterDuff.Mode.SRC_ATOP);
                        tabImage.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
                    }

                    if (tabText != null) {
                        tabText.setVisibility(GONE);
                    }
                    break;
                case DISPLAY_TEXT:
                    if (tabText != null) {
                        tabText.setVisibility(VISIBLE);
                        tabText.setTextColor(i == mCurrentIndex ? mTextActiveColor : mTextInactiveColor);
                        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                        tabText.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
                        if (mTextAllCaps) {
                            // Upper-casing rewrites the stored text, so turning caps off later
                            // does not restore the original case.
                            tabText.setText(tabText.getText().toString().toUpperCase(Locale.getDefault()));
                        }
                        // TEXT_BOLD_ACTIVE_ONLY makes the current tab bold; updateTabSelection
                        // moves it on page changes.
                        if (mTextBold == TEXT_BOLD_BOTH) {
                            tabText.getPaint().setFakeBoldText(true);
                        } else if (mTextBold == TEXT_BOLD_NONE) {
                            tabText.getPaint().setFakeBoldText(false);
                        } else if (mTextBold == TEXT_BOLD_ACTIVE_ONLY) {
                            tabText.getPaint().setFakeBoldText(i == mCurrentIndex);
                        }
                    }

                    if (tabImage != null) {
                        tabImage.setVisibility(GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Blends the colours of the current and next tab by the scroll fraction and computes the
     * indicator's horizontal span from their edges. Text and image are both looked up here without
     * null checks, so the tab layout must contain both ids.
     */
    private void calcIndicatorRect() {
        View currentTabView = mContainer.getChildAt(this.mCurrentIndex);
        AppCompatTextView tabText = currentTabView.findViewById(R.id.tab_title_text);
        // blendARGB weights the second colour by the fraction. At offset 0.25, the current tab is
        // 75% active and 25% inactive, and the next tab gets the reverse mix.
        int color = ColorUtils.blendARGB(mTextActiveColor, mTextInactiveColor, mCurrentOffset);
        tabText.setTextColor(color);
        AppCompatImageView imageView = currentTabView.findViewById(R.id.tab_title_image);
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        float left = currentTabView.getLeft();
        float right = currentTabView.getRight();

        // The first and last tabs are stretched outward by the corner radius. The next tab's right
        // edge gets the same stretch when that tab is the last.
        float offset = mIndicatorCornerRadius;
        if (this.mCurrentIndex == 0) left = -offset;
        else if (this.mCurrentIndex == mCount - 1) right += offset;

        int nextTab = this.mCurrentIndex + 1;
        if (nextTab <= mCount - 1) {
            View nextTabView = mContainer.getChildAt(nextTab);

            float nextTabLeft = nextTabView.getLeft();
            float nextTabRight = nextTabView.getRight();


            if (this.mCurrentIndex == mCount - 2) nextTabRight += offset;

            AppCompatTextView tabText2 = nextTabView.findViewById(R.id.tab_title_text);
            int color2 = ColorUtils.blendARGB(mTextInactiveColor, mTextActiveColor, mCurrentOffset);
            tabText2.setTextColor(color2);
            AppCompatImageView imageView2 = nextTabView.findViewById(R.id.tab_title_image);
            imageView2.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);

            // Example: a middle tab spanning 100..200, the next spanning 200..320, at offset 0.5
            // gives left 150 and right 260.
            left = left + mCurrentOffset * (nextTabLeft - left);
            right = right + mCurrentOffset * (nextTabRight - right);
        }

        // Every other tab is reset to the inactive colour, clearing blends left over from earlier
        // positions.
        for (int i = 0; i < mCount; i++) {
            if (i == this.mCurrentIndex || i == nextTab) continue;

            View v = mContainer.getChildAt(i);

            switch (this.mTabDisplay) {
                case DISPLAY_IMAGE:
                    AppCompatImageView imageView2 = v.findViewById(R.id.tab_title_image);
                    if (imageView2 != null)
                        imageView2.setColorFilter(mTextInactiveColor, PorterDuff.Mode.SRC_ATOP);
                    break;
                case DISPLAY_TEXT:
                    AppCompatTextView tabText2 = v.findViewById(R.id.tab_title_text);
                    if (tabText2 != null)
                        tabText2.setTextColor(mTextInactiveColor);
                    break;
            }
        }

        mIndicatorRect.left = (int) left;
        mIndicatorRect.right = (int) right;

        mTabRect.left = (int) left;
        mTabRect.right = (int) right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the visible pair, and positionOffset runs from 0 to 1
        // toward page position+1.
        this.mCurrentIndex = position;
        this.mCurrentOffset = positionOffset;

        // The scroll runs before invalidate so that the next onDraw sees the updated index and
        // offset.
        scrollToCurrentTab();

        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only bold state follows selection here; colours and the indicator follow the scroll
        // callbacks.
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Targets the current tab's left edge plus the scrolled fraction of its width, minus half the
     * strip's inner width, plus half the indicator width. Example: tab left 300, width 100,
     * fraction 0.2, a 400 px strip without padding and a 110 px indicator give 300 + 20 - 200 + 55
     * = 175.
     */
    private void scrollToCurrentTab() {
        if (mCount <= 0) {
            return;
        }
        int offset = (int) (mCurrentOffset * mContainer.getChildAt(this.mCurrentIndex).getWidth());
        int newScrollX = mContainer.getChildAt(this.mCurrentIndex).getLeft() + offset;
        // On the first tab at rest, no centring is applied and the target stays at that tab's left
        // edge.
        if (this.mCurrentIndex > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            calcIndicatorRect();
            newScrollX += ((mTabRect.right - mTabRect.left) / 2);
        }

        if (newScrollX != mLastScroll) {
            mLastScroll = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    private void updateTabSelection(int position) {
        // Bold changes apply only to text tabs.
        if (mTabDisplay != DISPLAY_TEXT) {
            return;
        }
        for (int i = 0; i < mCount; ++i) {
            View tabView = mContainer.getChildAt(i);

            boolean isSelect = i == position;
            final AppCompatTextView tabTextView = tabView.findViewById(R.id.tab_title_text);
            if (tabTextView != null) {
                if (mTextBold == TEXT_BOLD_ACTIVE_ONLY) {
                    tabTextView.getPaint().setFakeBoldText(isSelect);
                }
            }
        }
    }

    /**
     * Requires a pager from setViewPager. The pager's scroll callbacks then overwrite
     * mCurrentIndex as the page moves.
     */
    public void setCurrentTab(int index) {
        this.mCurrentIndex = index;
        mViewPager.setCurrentItem(index);
    }

    public void setCurrentTab(int index, boolean smoothScroll) {
        this.mCurrentIndex = index;
        mViewPager.setCurrentItem(index, smoothScroll);
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        mSnapOnClick = snapOnTabClick;
    }

    public boolean getTextAllCaps() {
        return mTextAllCaps;
    }

    public void setTextAllCaps(boolean textAllCaps) {
        this.mTextAllCaps = textAllCaps;
        updateTabStyles();
    }

    public int getTextBold() {
        return mTextBold;
    }

    public void setTextBold(int textBold) {
        this.mTextBold = textBold;
        updateTabStyles();
    }

    public float getTextSize() {
        return this.mTextSize;
    }

    /**
     * Takes sp and stores pixels, so getTextSize returns pixels.
     */
    public void setTextSize(float textSize) {
        this.mTextSize = sp2px(textSize);
        updateTabStyles();
    }

    public int getTextActiveColor() {
        return mTextActiveColor;
    }

    public int getTextInactiveColor() {
        return mTextInactiveColor;
    }

    public void setTextActiveColor(int textSelectedColor) {
        this.mTextActiveColor = textSelectedColor;
        updateTabStyles();
    }

    public void setTextInactiveColor(int textUnselectedColor) {
        this.mTextInactiveColor = textUnselectedColor;
        updateTabStyles();
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.mIndicatorColor = indicatorColor;
        invalidate();
    }

    public float getIndicatorCornerRadius() {
        return mIndicatorCornerRadius;
    }

    /**
     * Takes dp and stores pixels. onDraw still caps the value at half the indicator height.
     */
    public void setIndicatorCornerRadius(float indicatorCornerRadius) {
        this.mIndicatorCornerRadius = dp2px(indicatorCornerRadius);
        invalidate();
    }

    public float getIndicatorMarginLeft() {
        return mIndicatorMarginLeft;
    }

    public float getIndicatorMarginRight() {
        return mIndicatorMarginRight;
    }

    public float getIndicatorMarginTop() {
        return mIndicatorMarginTop;
    }

    public float getIndicatorMarginBottom() {
        return mIndicatorMarginBottom;
    }

    /**
     * The single-margin setters do not redraw; a new value shows on the next draw.
     */
    public void setIndicatorMarginLeft(float indicatorMarginLeft) {
        this.mIndicatorMarginLeft = dp2px(indicatorMarginLeft);
    }

    public void setIndicatorMarginRight(float indicatorMarginRight) {
        this.mIndicatorMarginRight = dp2px(indicatorMarginRight);
    }

    public void setIndicatorMarginTop(float indicatorMarginTop) {
        this.mIndicatorMarginTop = dp2px(indicatorMarginTop);
    }

    public void setIndicatorMarginBottom(float indicatorMarginBottom) {
        this.mIndicatorMarginBottom = dp2px(indicatorMarginBottom);
    }

    public void setIndicatorMargin(float indicatorMarginLeft, float indicatorMarginTop, float indicatorMarginRight, float indicatorMarginBottom) {
        this.mIndicatorMarginLeft = dp2px(indicatorMarginLeft);
        this.mIndicatorMarginTop = dp2px(indicatorMarginTop);
        this.mIndicatorMarginRight = dp2px(indicatorMarginRight);
        this.mIndicatorMarginBottom = dp2px(indicatorMarginBottom);
        invalidate();
    }

    public float getTabPadding() {
        return mTabPadding;
    }

    public void setTabPadding(float tabPadding) {
        this.mTabPadding = dp2px(tabPadding);
        updateTabStyles();
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.mTabSpaceEqual = tabSpaceEqual;
        updateTabStyles();
    }

    public boolean getTabSpaceEqual() {
        return mTabSpaceEqual;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 14 sp at scale 2.625
     * gives 36.75 + 0.5, truncated to 37.
     */
    private int sp2px(float sp) {
        final float scale = this.mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    private int dp2px(float dp) {
        final float scale = this.mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
