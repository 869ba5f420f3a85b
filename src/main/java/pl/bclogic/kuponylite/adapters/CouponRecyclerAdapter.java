/*
 * Shows coupons as cards in a RecyclerView and lets the list be narrowed by a title search and
 * reordered by a sort mode. The full array in items is the source. filteredItems is what is
 * displayed, and setSortMode, updateItems and the filter each replace it with a new SortableList
 * built with the current mode, then refresh every row. Binding styles each card from the selected
 * app theme, the coupon's colours and whether it is obsolete. Taps are forwarded to an
 * OnCouponClickListener with the bound coupon.
 */
package pl.bclogic.kuponylite.adapters;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.Themes;
import pl.bclogic.kuponylite.api.CouponItem;
import pl.bclogic.kuponylite.api.Price;
import pl.bclogic.kuponylite.components.AspectRatioImageView;
import pl.bclogic.kuponylite.utils.ColorUtils;
import pl.bclogic.kuponylite.utils.ImageLoader;
import pl.bclogic.kuponylite.utils.Prefs;

public class CouponRecyclerAdapter extends RecyclerView.Adapter<CouponRecyclerAdapter.CouponViewHolder> implements Filterable
{
    /**
     * Alpha applied to the image and texts of obsolete coupons so they look faded.
     */
    private static final float OBSOLETE_ALPHA = 0.35f;

    /**
     * Complete, unfiltered coupons; every rebuild of filteredItems starts from this array.
     */
    public CouponItem[] items;
    /**
     * What the list shows; counts, bindings and item IDs all read positions from here.
     */
    public SortableList<CouponItem> filteredItems;

    /**
     * Remembered so that rebuilds after a filter or a new array keep the chosen order.
     */
    private int mSortMode;
    private OnCouponClickListener mOnClickListener;

    public void setOnClickListener(OnCouponClickListener listener)
    {
        mOnClickListener = listener;
    }
    /**
     * Holds one card's views, bound by ButterKnife, plus the coupon last bound to it.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.port_coupon_image) AspectRatioImageView couponImage;
        @BindView(R.id.title_text) AppCompatTextView titleText;
        @BindView(R.id.date_text) AppCompatTextView dateText;
        @BindView(R.id.price_text) AppCompatTextView priceText;
        @BindView(R.id.news_text) View newsView;
        @BindView(R.id.amoled_frame_view) View amoledFrameView;

        CouponItem coupon;

        final View rootView;

        CouponViewHolder(View rootView)
        {
            super(rootView);
            ButterKnife.bind(this, rootView);

            this.rootView = rootView;

            // The lambda reads coupon when the tap happens, not when it is created, so a recycled
            // holder reports the coupon it currently shows; with no listener set, the tap is
            // ignored.
            rootView.setOnClickListener(v ->
            {
                if (mOnClickListener != null)
                    mOnClickListener.onCouponClicked(coupon);
            });
        }
    }

    public CouponRecyclerAdapter(CouponItem[] items, int initialSortMode)
    {
        this.items = items;
        mSortMode = initialSortMode;
        filteredItems = new SortableList<>(Arrays.asList(items), initialSortMode);
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position)
    {
        // Out-of-range positions leave the holder untouched.
        if (position < 0 || position >= filteredItems.size())
            return;

        Context context = holder.rootView.getContext();

        // The theme is read from preferences on every bind, so a theme change shows on cards as
        // they are rebound.
        int theme = Prefs.getTheme(context);

        holder.amoledFrameView.setVisibility(theme == Themes.THEME_AMOLED ? View.VISIBLE : View.GONE);

        CouponItem coupon = filteredItems.get(position);
        holder.coupon = coupon;

        holder.couponImage.setAspect(coupon.image.getAspect());

        String url = context.getString(R.string.api_url) + coupon.image.url;
        Uri uri = Uri.parse(url);

        // night selects the night variants of the price text and price background colours further
        // down.
        boolean night = false;
        int color;

        // The dark and AMOLED themes both take night colours. Only AMOLED turns a white background
        // into transparent.
        if (theme == Themes.THEME_AMOLED)
        {
            night = true;

            color = coupon.theme.getBackgroundColor(true);
            if (color == Color.WHITE)
                color = Color.TRANSPARENT;
        }
        else if (theme == Themes.THEME_DARK)
        {
            night = true;
            color = coupon.theme.getBackgroundColor(true);
        }
        else
        {
            color = coupon.theme.getBackgroundColor(false);
        }

        // Both branches below set clickability, background, image loading, alpha and date prefix
        // explicitly, because a recycled holder still carries the state of the coupon it showed
        // before.
        boolean obsolete = coupon.isObsolete();

        String datePrefix;

        if (obsolete)
        {
            // An obsolete card no longer responds to taps, so the listener never receives it.
            holder.rootView.setClickable(false);

            // The card colour is greyed through ColorUtils.toGrayscale with 89 before it becomes
            // the image background.
            color = ColorUtils.toGrayscale(color, 89);

            holder.couponImage.setBackgroundColor(color);

            ImageLoader.loadInto(uri, holder.couponImage, true);

            holder.couponImage.setAlpha(OBSOLETE_ALPHA);
            holder.titleText.setAlpha(OBSOLETE_ALPHA);
            holder.priceText.setAlpha(OBSOLETE_ALPHA);
            holder.dateText.setAlpha(OBSOLETE_ALPHA);

            datePrefix = context.getString(R.string.date_text_prefix_obsolete);
        }
        else
        {
            // Restores taps for a holder that may last have shown an obsolete coupon.
            holder.rootView.setClickable(true);

            holder.couponImage.setBackgroundColor(color);

            ImageLoader.loadInto(uri, holder.couponImage, false);

            holder.couponImage.setAlpha(1f);
            holder.titleText.setAlpha(1f);
            holder.priceText.setAlpha(1f);
            holder.dateText.setAlpha(1f);

            datePrefix = context.getString(R.string.date_text_prefix);
        }

        holder.titleText.setText(coupon.title);

        // Coupons without a price hide the price text and drop the image padding in the else
        // branch.
        if (coupon.price != null)
        {
            // padding
            if (coupon.theme.priceOverlay == 1)
            {
                // priceOverlay 1 lets the price sit over the image; any other value pushes the
                // image down by the price strip height.
                holder.couponImage.setPadding(0, 0, 0, 0);
            }
            else
            {
                float h = context.getResources().getDimension(R.dimen.item_card_price_height);
                holder.couponImage.setPadding(0, (int) h, 0, 0);
            }

            holder.priceText.setVisibility(View.VISIBLE);

            // The price value is rendered as HTML, so markup in it shows as formatting.
            holder.priceText.setText(Html.fromHtml(coupon.price.value));
            holder.priceText.setTextColor(coupon.theme.getPriceColor(night));

            // align and frame
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.priceText.getLayoutParams();
            Drawable background;
            // ALIGN_CENTER centres the price and ALIGN_RIGHT puts it at the end. Any other value,
            // ALIGN_LEFT included, puts it at the start.
            switch (coupon.price.align)
            {
                case Price.ALIGN_CENTER:
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    background = ContextCompat.getDrawable(context, R.drawable.price_frame_center);
                    break;
                case Price.ALIGN_RIGHT:
                    params.gravity = Gravity.END;
                    background = ContextCompat.getDrawable(context, R.drawable.price_frame_right);
                    break;
                default:
                    params.gravity = Gravity.START;
                    background = ContextCompat.getDrawable(context, R.drawable.price_frame_left);
                    break;
            }
            holder.priceText.setLayoutParams(params);
            holder.priceText.setBackground(background);

            // price background
            Integer priceColor = coupon.theme.getPriceBackgroundColor(night);
            // A theme without a price background colour falls back to the card colour chosen
            // above.
            if (priceColor == null)
                priceColor = color;

            if (obsolete)
                priceColor = ColorUtils.toGrayscale(priceColor, 89);

            // API 29 and later use BlendModeColorFilter, older versions the PorterDuff overload;
            // SRC_ATOP tints only the frame drawable's drawn pixels with priceColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                holder.priceText.getBackground().setColorFilter(new BlendModeColorFilter(priceColor, BlendMode.SRC_ATOP));
            else
                holder.priceText.getBackground().setColorFilter(priceColor, PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            holder.couponImage.setPadding(0, 0, 0, 0);
            holder.priceText.setVisibility(View.GONE);
        }

        // A null or empty end date shows the unknown-date text; otherwise the prefix, a space and
        // endsAt are joined, using the obsolete prefix for obsolete coupons.
        if (coupon.endsAt != null && coupon.endsAt.length() > 0)
        {
            holder.dateText.setText(datePrefix + " " + coupon.endsAt);
        }
        else
        {
            holder.dateText.setText(context.getString(R.string.date_unknown));
        }

        // The new badge shows only for new coupons that are not obsolete.
        holder.newsView.setVisibility(coupon.isNew() && !obsolete ? View.VISIBLE : View.GONE);
    }

    /**
     * A call with the current mode returns early without work. Otherwise filteredItems is rebuilt
     * from the full items array, not from the current filtered set, and the list refreshes.
     */
    public void setSortMode(int sortMode)
    {
        if (sortMode == mSortMode)
            return;

        mSortMode = sortMode;

        filteredItems = new SortableList<>(Arrays.asList(items), sortMode);

        notifyDataSetChanged();
    }
    /**
     * Replaces the source array and the displayed list together, keeping the current sort mode.
     */
    public void updateItems(CouponItem ...array)
    {
        items = array;

        filteredItems = new SortableList<>(Arrays.asList(array), mSortMode);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return filteredItems.size();
    }

    @Override
    public long getItemId(int position)
    {
        if (position < 0 || position >= filteredItems.size())
            return 0;

        return filteredItems.get(position).id;
    }

    /**
     * One Filter instance serves every getFilter call; performFiltering runs off the main thread
     * and publishResults runs on it.
     */
    private final Filter mFilter = new Filter()
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // A null constraint counts as an empty query, which brings back every coupon.
            String query = (constraint != null) ? constraint.toString() : "";
            // Built apart from filteredItems, which only publishResults replaces on the main thread.
            SortableList<CouponItem> result;
            if (query.isEmpty())
            {
                result = new SortableList<>(Arrays.asList(items), mSortMode);
            }
            else
            {
                SortableList<CouponItem> filterList = new SortableList<>();

                for (CouponItem item : items)
                {
                    // Case-insensitive substring match on the title in the default locale: the
                    // query "piz" keeps a coupon titled "Pizza Day" and drops "Burger".
                    if (item.title.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault())))
                    {
                        filterList.add(item);
                    }
                }

                // Matches are collected in array order, then sorted by the current mode.
                filterList.sort(mSortMode);
                result = filterList;
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // The results are wrapped in a fresh SortableList with the current sort mode before
            // they replace the displayed list.
            filteredItems = new SortableList<>((List<CouponItem>) results.values, mSortMode);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() { return mFilter; }
}
