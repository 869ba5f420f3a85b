/*
 * Shows one menu category's items in a vertical list, built from the index, search query and item
 * array in the fragment arguments. onCreateView reads those arguments and passes the items to
 * configureRecyclerView, which sets up the list and builds the adapter through createAdapter.
 * Between onResume and onPause the fragment is registered on the default EventBus. Those events
 * change the sort mode, reapply the search filter, rebuild the adapter when the menu changes, or
 * run the tap-target tutorial. Tapping an item opens MenuItemActivity with the clicked id and the
 * filtered list. A tutorial version kept in Prefs decides whether the first category's adapter is
 * asked to show the tutorial.
 */
package pl.bclogic.kuponylite.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.bclogic.kuponylite.BuildConfig;
import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.activities.MenuItemActivity;
import pl.bclogic.kuponylite.adapters.MenuRecyclerAdapter;
import pl.bclogic.kuponylite.adapters.OnMenuClickListener;
import pl.bclogic.kuponylite.adapters.SortableList;
import pl.bclogic.kuponylite.api.MenuCategory;
import pl.bclogic.kuponylite.api.MenuItem;
import pl.bclogic.kuponylite.decorators.DividerItemDecorationNotLast;
import pl.bclogic.kuponylite.events.MenuChangedEvent;
import pl.bclogic.kuponylite.events.MenuTapTargetEvent;
import pl.bclogic.kuponylite.events.SearchEvent;
import pl.bclogic.kuponylite.events.SortModeEvent;
import pl.bclogic.kuponylite.utils.ColorUtils;
import pl.bclogic.kuponylite.utils.Prefs;

public class MenuCategoryFragment extends Fragment implements OnMenuClickListener {
    /**
     * Bundle keys under which callers pass the category position, the initial search text and the
     * MenuItem array.
     */
    public static final String ARG_INDEX = "index";
    public static final String ARG_SEARCH_QUERY = "search_query";
    public static final String ARG_ITEMS = "items";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Category position, read again by onMenuChangedEvent to pick this fragment's category. Only
     * position 0 may ask the adapter for the tutorial.
     */
    private int mIndex;
    /**
     * Kept so that an adapter rebuilt after a menu change can apply the same filter again.
     */
    private String mSearchQuery;
    private int mSortMode;
    /**
     * Null until configureRecyclerView runs, when no items or context were available, and after
     * onDestroyView. The sort and search handlers check for null.
     */
    private MenuRecyclerAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_category, container, false);

        // Binding must come before configureRecyclerView, which uses mRecyclerView.
        ButterKnife.bind(this, rootView);

        Context ctx = getContext();
        // With no context the sort mode falls back to the default.
        mSortMode = ctx != null ? Prefs.getMenuSortMode(ctx) : SortableList.MODE_DEFAULT;

        // mIndex and mSearchQuery are assigned before configureRecyclerView because createAdapter
        // and the initial filter read them.
        Bundle args = getArguments();
        if (args != null) {
            mIndex = args.getInt(ARG_INDEX);
            mSearchQuery = args.getString(ARG_SEARCH_QUERY);

            Parcelable[] itemsParcelables = args.getParcelableArray(ARG_ITEMS);
            if (itemsParcelables != null) {
                // copyOf with MenuItem[].class builds a real MenuItem[] from the Parcelable[]. A
                // plain cast would fail because the array's runtime type is Parcelable[].
                MenuItem[] items = Arrays.copyOf(itemsParcelables, itemsParcelables.length,
                        MenuItem[].class);
                configureRecyclerView(items);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching and dropping the adapter makes onSortModeEvent and onSearchEvent skip adapter
        // work until a new view exists.
        mRecyclerView.setAdapter(null);
        mAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The isRegistered check keeps repeated onResume calls from registering twice. Any
            // exception from registration is ignored.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onMenuClicked(MenuItem item) {
        startMenuItemActivity(item);
    }

    private void startMenuItemActivity(MenuItem menuItem) {
        Bundle extras = new Bundle();

        // The id tells MenuItemActivity which entry of the passed list to show first.
        extras.putLong(MenuItemActivity.ARG_CURRENT_ID, menuItem.id);

        if (mAdapter != null && mAdapter.items != null) {
            // filteredItems is passed rather than the full list, so the detail screen pages
            // through only what the search left visible. Without an adapter, only the id is sent.
            extras.putParcelableArrayList(MenuItemActivity.ARG_MENU_ITEMS, mAdapter.filteredItems);
        }

        Intent intent = new Intent(getContext(), MenuItemActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void configureRecyclerView(MenuItem... items) {
        Context ctx = getContext();
        // Without a context nothing is configured: the list gets no adapter and mAdapter stays
        // null.
        if (ctx == null) {
            return;
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(30);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        DividerItemDecorationNotLast dividerItemDecoration = new DividerItemDecorationNotLast(ctx,
                DividerItemDecoration.VERTICAL);

        // The divider drawable comes from the theme attribute menuDivider. If it resolves to null,
        // the decoration keeps its default drawable.
        int menuDiv = ColorUtils.getAttributeResourceId(ctx, R.attr.menuDivider);
        Drawable drawable = ContextCompat.getDrawable(ctx, menuDiv);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = createAdapter(items);

        // A null or empty query means no filtering.
        if (mSearchQuery != null && mSearchQuery.length() > 0) {
            mAdapter.getFilter().filter(mSearchQuery);
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    private MenuRecyclerAdapter createAdapter(MenuItem[] items) {
        Context ctx = getContext();
        // The tutorial is wanted while the stored version is below the build's
        // MENU_TAP_TARGET_VERSION. For example, stored 1 against 2 gives true, and stored 2 gives
        // false.
        boolean showTap = ctx != null && getTapTargetVersion(ctx) < BuildConfig.MENU_TAP_TARGET_VERSION;

        MenuRecyclerAdapter adapter = new MenuRecyclerAdapter(items, mSortMode,
                mIndex == 0 && showTap);
        // Stable ids let the RecyclerView match item views across re-sorting and filtering.
        adapter.setHasStableIds(true);
        adapter.setOnClickListener(this);

        return adapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortModeEvent(SortModeEvent event) {
        // The mode is stored too, so an adapter created later by onMenuChangedEvent starts with
        // it.
        mSortMode = event.mode;

        if (mAdapter != null) {
            mAdapter.setSortMode(event.mode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchEvent event) {
        mSearchQuery = event.query;

        if (mAdapter != null) {
            mAdapter.getFilter().filter(event.query);
        }
    }

    /**
     * Because the event is sticky, a tutorial event posted before this fragment registered is
     * still delivered on register. Nulling viewHolder consumes it, so later deliveries return at
     * the first check.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTapTargetEvent(MenuTapTargetEvent event) {
        if (event.viewHolder == null) {
            return;
        }

        MenuRecyclerAdapter.MenuViewHolder viewHolder = event.viewHolder;
        event.viewHolder = null;

        final Context ctx = getContext();
        if (ctx != null) {
            // The Handler takes the main looper, because this handler runs on the main thread. The
            // 100 ms delay postpones the sequence slightly before it starts.
            new Handler().postDelayed(() -> showTapTargetSequence(ctx, viewHolder), 100);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuChangedEvent(MenuChangedEvent event) {
        // If the new menu has no category at mIndex, the old adapter is kept. The new one gets the
        // current search query. swapAdapter with true removes and recycles the existing item views.
        if (event.categories != null && event.categories.length > 0 && mIndex < event.categories.length) {
            // createAdapter uses the current mSortMode, so the rebuilt list keeps the chosen
            // order.
            mAdapter = createAdapter(event.categories[mIndex].menu);
            if (mSearchQuery != null && mSearchQuery.length() > 0) {
                mAdapter.getFilter().filter(mSearchQuery);
            }
            mRecyclerView.swapAdapter(mAdapter, true);
        }
    }

    private void showTapTargetSequence(final Context ctx, MenuRecyclerAdapter.MenuViewHolder viewHolder) {
        FragmentActivity act = getActivity();
        // TapTargetSequence needs an activity. If the fragment is detached when the delayed call
        // runs, nothing is shown.
        if (act == null) {
            return;
        }

        List<TapTarget> targets = new ArrayList<>();

        // Stored version 0 adds both the price target and the image target. Version 1 adds only
        // the image target, and version 2 or more adds none, so no sequence starts.
        int version = getTapTargetVersion(ctx);
        if (version < 1) {
            try {
                TapTarget target = TapTarget.forView(viewHolder.priceText, ctx.getString(R.string.ttp_menu_price_primary), ctx.getString(R.string.ttp_menu_price_secondary))
                        .cancelable(true)
                        .drawShadow(false)
                        .titleTextColor(R.color.white)
                        .descriptionTextColor(R.color.white)
                        .descriptionTextAlpha(0.8f);
                targets.add(target);
            } catch (Exception ignored) {
            }
        }

        if (version < 2) {
            try {
                TapTarget target = TapTarget.forView(viewHolder.image, ctx.getString(R.string.ttp_menu_more_primary), ctx.getString(R.string.ttp_menu_more_secondary))
                        .cancelable(true)
                        .drawShadow(false)
                        .transparentTarget(true)
                        .titleTextColor(R.color.white)
                        .descriptionTextColor(R.color.white)
                        .descriptionTextAlpha(0.8f);
                targets.add(target);
            } catch (Exception ignored) {
            }
        }

        // Each target was built in its own try, so an exception drops only that target and the
        // other can still be shown.
        if (targets.size() > 0) {
            try {
                new TapTargetSequence(act)
                        .targets(targets)
                        .considerOuterCircleCanceled(true)
                        .continueOnCancel(true)
                        .listener(new TapTargetSequence.Listener() {
                            @Override
                            public void onSequenceFinish() {
                                // Only onSequenceFinish stores the version. The other two
                                // callbacks do nothing.
                                Prefs.setMenuTapTargetVersion(ctx, BuildConfig.MENU_TAP_TARGET_VERSION);
                            }

                            @Override
                            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                            }

                            @Override
                            public void onSequenceCanceled(TapTarget lastTarget) {
                            }
                        })
                        .start();
            } catch (Exception ignored) {
            }
        }
    }

    private static int getTapTargetVersion(Context ctx) {
        int tapTargetVersion = Prefs.getMenuTapTargetVersion(ctx);

        // Version 1 used boolean state
        if (tapTargetVersion == 0 && Prefs.getMenuTapTargetState(ctx)) {
            // A stored 0 together with the old boolean flag becomes 1. Such users skip the price
            // target and see only the image target.
            tapTargetVersion = 1;
        }

        return tapTargetVersion;
    }
}
