/*
 * Lists menu items in a RecyclerView with a title search and a sort mode. The full array is kept
 * in items and the displayed SortableList in filteredItems, which sorting, new data and filtering
 * each rebuild before refreshing every row. Taps go to an OnMenuClickListener with the bound item.
 * When created with postEvent set, the first priced row it binds is also posted once as a sticky
 * MenuTapTargetEvent.
 */
package pl.bclogic.kuponylite.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.api.MenuItem;
import pl.bclogic.kuponylite.events.MenuTapTargetEvent;
import pl.bclogic.kuponylite.utils.ImageLoader;

public class MenuRecyclerAdapter extends RecyclerView.Adapter<MenuRecyclerAdapter.MenuViewHolder> implements Filterable
{
    public MenuItem[] items;
    public SortableList<MenuItem> filteredItems;

    private OnMenuClickListener mOnClickListener;
    private int mSortMode;

    /**
     * One-shot flag: true until a row with a price has been bound and its event posted.
     */
    private boolean mPostEvent;

    public void setOnClickListener(OnMenuClickListener listener) { mOnClickListener = listener; }

    public class MenuViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.image) public AppCompatImageView image;
        @BindView(R.id.title_text) public AppCompatTextView titleText;
        @BindView(R.id.price_text) public AppCompatTextView priceText;

        MenuItem menuItem;

        public final View rootView;

        MenuViewHolder(View rootView)
        {
            super(rootView);
            ButterKnife.bind(this, rootView);

            this.rootView = rootView;

            // The item is read when the tap happens, so a recycled holder reports the item it
            // currently shows; with no listener set, the tap is ignored.
            rootView.setOnClickListener(v ->
            {
                if (mOnClickListener != null)
                    mOnClickListener.onMenuClicked(menuItem);
            });
        }
    }

    public MenuRecyclerAdapter(MenuItem[] items, int sortMode, boolean postEvent)
    {
        this.items = items;
        mSortMode = sortMode;
        filteredItems = new SortableList<>(Arrays.asList(items), sortMode);
        mPostEvent = postEvent;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position)
    {
        // Out-of-range positions leave the holder as it was.
        if (position < 0 || position >= filteredItems.size())
            return;

        Context context = holder.rootView.getContext();

        MenuItem item = filteredItems.get(position);
        holder.menuItem = item;

        if (item.image != null)
        {
            holder.image.setVisibility(View.VISIBLE);
            // The image path is appended to the API base URL string.
            ImageLoader.loadInto(Uri.parse(context.getString(R.string.api_url) + item.image.url), holder.image, false);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the image's space in the layout.
            holder.image.setVisibility(View.INVISIBLE);
        }

        holder.titleText.setText(item.title);

        // A null or empty price hides the price text but keeps its space, like the image.
        if (item.price != null && item.price.length() > 0)
        {
            holder.priceText.setVisibility(View.VISIBLE);

            holder.priceText.setText(Html.fromHtml(item.price));

            // only the first priced item is posted as a tap target
            if (mPostEvent)
            {
                mPostEvent = false;
                // Sticky posting keeps the event on the default EventBus for subscribers that
                // register later; the event carries the holder itself.
                EventBus.getDefault().postSticky(new MenuTapTargetEvent(holder));
            }
        }
        else
        {
            holder.priceText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the source array and the displayed list at once, keeping the current sort mode.
     */
    public void updateItems(MenuItem ...array)
    {
        items = array;
        filteredItems = new SortableList<>(Arrays.asList(array), mSortMode);
        notifyDataSetChanged();
    }

    /**
     * A call with the current mode returns early; otherwise filteredItems is rebuilt from all
     * items, not from the current filtered set.
     */
    public void setSortMode(int sortMode)
    {
        if (sortMode == mSortMode)
            return;

        mSortMode = sortMode;
        filteredItems = new SortableList<>(Arrays.asList(items), sortMode);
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
        // Out-of-range positions get ID 0; others get the item's own id.
        if (position < 0 || position >= filteredItems.size())
            return 0;

        return filteredItems.get(position).id;
    }

    private final Filter mFilter = new Filter()
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // A null constraint is treated as an empty query, which brings back every item.
            String query = (constraint != null) ? constraint.toString() : "";
            // Built apart from filteredItems, which only publishResults replaces on the main thread.
            SortableList<MenuItem> result;

            if (query.isEmpty())
            {
                result = new SortableList<>(Arrays.asList(items), mSortMode);
            }
            else
            {
                SortableList<MenuItem> filterList = new SortableList<>();
                for (MenuItem item : items)
                {
                    // Case-insensitive title substring match in the default locale; for example,
                    // "sal" keeps "Caesar Salad".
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
            // Wraps the results in a new SortableList with the current sort mode and refreshes
            // every row.
            filteredItems = new SortableList<>((List<MenuItem>) results.values, mSortMode);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() { return mFilter; }
}
