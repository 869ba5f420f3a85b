/*
 * Shows the coupons of one provider in a staggered grid. A cached response is shown first, then
 * CouponsDataManager fetches updates and reports back through onCouponsFetchCompleted or
 * onCouponsFetchFailed. Both paths pass new data through updateCoupons, which prepares the items
 * and feeds the adapter. While the fragment is resumed, sort and search events from EventBus reach
 * the adapter; the last mode and query are also kept in fields, so an adapter created later starts
 * with them. Tapping a coupon either opens its link outside the app or opens a detail screen with
 * the visible list.
 */
package pl.bclogic.kuponylite.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.activities.CouponActivity;
import pl.bclogic.kuponylite.activities.CouponPortraitActivity;
import pl.bclogic.kuponylite.adapters.CouponRecyclerAdapter;
import pl.bclogic.kuponylite.adapters.OnCouponClickListener;
import pl.bclogic.kuponylite.adapters.SortableList;
import pl.bclogic.kuponylite.api.CouponItem;
import pl.bclogic.kuponylite.api.CouponsDataListener;
import pl.bclogic.kuponylite.api.CouponsDataManager;
import pl.bclogic.kuponylite.api.CouponsResponse;
import pl.bclogic.kuponylite.api.Link;
import pl.bclogic.kuponylite.decorators.CouponRecyclerDecorator;
import pl.bclogic.kuponylite.events.SearchEvent;
import pl.bclogic.kuponylite.events.SortModeEvent;
import pl.bclogic.kuponylite.utils.Prefs;

public class ProviderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CouponsDataListener, OnCouponClickListener {

    /**
     * Keys of the arguments bundle; onCreateView reads the provider and the search query.
     */
    public static final String ARG_PROVIDER = "provider";
    public static final String ARG_SEARCH_QUERY = "search_query";
    public static final String ARG_NAME = "name";

    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.download_error_view) View mDownloadErrorView;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    /**
     * Created in configureDataManager only when a context is available. onResume and onRefresh
     * check it for null before use.
     */
    private CouponsDataManager mDataManager;
    /**
     * Created by the first updateCoupons call that has coupons and set to null in onDestroyView,
     * so each new view gets a fresh adapter attached to its own recycler view.
     */
    private CouponRecyclerAdapter mAdapter;
    private String mProvider;
    private String mSearchQuery;
    /**
     * Kept current by onSortModeEvent even while there is no adapter, so an adapter created later
     * starts in the latest mode.
     */
    private int mSortMode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_provider, container, false);
        ButterKnife.bind(this, rootView);

        Context context = getContext();
        // Without a context the sort mode falls back to the default. The value reaches the adapter
        // only when the adapter is first created; later changes go through setSortMode.
        mSortMode = context != null ? Prefs.getCouponsSortMode(context) : SortableList.MODE_DEFAULT;

        // The provider must be read before configureDataManager, because the cache lookup and
        // every later fetch are keyed by mProvider.
        Bundle args = getArguments();
        if (args != null) {
            mProvider = args.getString(ARG_PROVIDER);
            mSearchQuery = args.getString(ARG_SEARCH_QUERY);
        }

        // The recycler view gets its layout manager before configureDataManager runs, because a
        // cached response creates the adapter and attaches it right away.
        configureSwipeRefreshLayout();
        configureRecyclerView();
        configureDataManager();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = getContext();
        if (context == null) return;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Auto updates count as on when the preference has never been set. A fetch starts only if
        // the data manager allows it; otherwise the existing items are just redrawn.
        boolean autoUpdate = prefs.getBoolean(context.getString(R.string.pref_auto_updates), true);
        if (autoUpdate && mDataManager != null && mDataManager.canUpdate(context, mProvider)) {
            fetch(context);
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        // Registering here and unregistering in onPause limits events to the resumed fragment. The
        // isRegistered check keeps a second register call from failing, and any exception from the
        // bus is swallowed.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter and dropping the reference makes the next updateCoupons build a
        // new adapter for the next view.
        mRecyclerView.setAdapter(null);
        mAdapter = null;
    }

    private void configureDataManager() {
        Context context = getContext();
        if (context != null) {
            mDataManager = new CouponsDataManager(context);
            mDataManager.setDataListener(this);

            // A null result means nothing is cached, and the list stays empty until a fetch
            // completes.
            CouponsResponse response = mDataManager.loadFromCache(context, mProvider);
            if (response != null) {
                updateCoupons(response);
            }
        }
    }

    private void configureSwipeRefreshLayout() {
        mSwipeRefresh.setOnRefreshListener(this);
    }

    private void configureRecyclerView() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        mRecyclerView.setHasFixedSize(true);
        // Keeps up to 30 item views off screen ready for reuse. The number of grid columns comes
        // from an integer resource, so it can differ between configurations.
        mRecyclerView.setItemViewCacheSize(30);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        RecyclerView.ItemDecoration decorator = new CouponRecyclerDecorator(context);
        mRecyclerView.addItemDecoration(decorator);

        int columnCount = getResources().getInteger(R.integer.column_count);
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void fetch(@NonNull Context context) {
        // The progress bar appears only when no version has been fetched before, i.e. there is
        // nothing to show yet. Otherwise the update runs behind the current items.
        if (mDataManager.getLastVersion(context, mProvider) == null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        mDataManager.fetchUpdate(context, mProvider);
    }

    @Override
    public void onRefresh() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // When no update may start, no callback will arrive, so both indicators are reset here;
        // otherwise the swipe spinner would keep turning.
        if (mDataManager == null || !mDataManager.canUpdate(context, mProvider)) {
            mSwipeRefresh.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            return;
        }

        // A false result is treated as no request having started, so the indicators are reset here
        // for the same reason.
        if (!mDataManager.fetchUpdate(context, mProvider)) {
            mSwipeRefresh.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCouponsFetchCompleted(CouponsResponse response) {
        // Without a view the answer is left to the cache, which the next view loads. A null
        // response keeps the current items. Every completion hides the error view and both
        // indicators.
        if (getView() == null) {
            return;
        }
        if (response != null) {
            updateCoupons(response);
        } else if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mDownloadErrorView.setVisibility(View.GONE);
        mSwipeRefresh.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCouponsFetchFailed() {
        Context context = getContext();
        // The error view shows only when no version was ever fetched, so a failed refresh over
        // cached items leaves them in view. Without a context the version counts as missing and
        // the error is shown.
        String lastVersion = context != null ? mDataManager.getLastVersion(context, mProvider) : null;
        mDownloadErrorView.setVisibility(lastVersion != null ? View.GONE : View.VISIBLE);
        mSwipeRefresh.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCouponClicked(CouponItem item) {
        startCouponActivity(item);
    }

    @OnClick(R.id.button_try_again)
    void tryAgainButtonClicked() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The error is hidden before retrying; onCouponsFetchFailed shows it again if the retry
        // fails and there is still no version.
        mDownloadErrorView.setVisibility(View.GONE);
        fetch(context);
    }

    private void startCouponActivity(CouponItem item) {
        // An open link is opened outside the app
        if (item.link != null && item.link.type == Link.TYPE_OPEN) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link.url));
            startActivity(browserIntent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong(CouponActivity.ARG_CURRENT_ID, item.id);

            // The filtered list is passed so the detail screen shows the same items the user sees.
            // ARG_CURRENT_ID selects the starting one.
            if (mAdapter != null && mAdapter.filteredItems != null) {
                bundle.putParcelableArrayList(CouponActivity.ARG_COUPONS, mAdapter.filteredItems);
            }

            // The provider "mcd" opens CouponPortraitActivity and every other provider opens
            // CouponActivity. mProvider must be non-null here, since equals is called on it.
            Intent intent = new Intent(getContext(), mProvider.equals("mcd")
                    ? CouponPortraitActivity.class
                    : CouponActivity.class
            );

            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void updateCoupons(@NonNull CouponsResponse response) {
        // A response without a result or a coupon array is ignored, and the shown items stay as
        // they are.
        if (response.result == null || response.result.coupons == null) {
            return;
        }

        // Items are changed in place. index records the position in the response order, a missing
        // theme takes the response default, and a missing fullImage falls back to image. A price
        // such as "9,99 zł" becomes "9,99<small><small> zł</small></small>", so the currency is
        // drawn smaller.
        CouponItem[] source = response.result.coupons;
        int i = 0;
        for (CouponItem item : source) {
            item.index = i++;
            if (item.theme == null) {
                item.theme = response.result.defaultTheme;
            }
            if (item.fullImage == null) {
                item.fullImage = item.image;
            }
            if (item.price != null && item.price.value != null) {
                item.price.value = item.price.value.replace(" zł", "<small><small> zł</small></small>");
            }
        }

        // An existing adapter takes the new items. Otherwise one is created and attached. In both
        // cases the current search query is applied again, so fresh data respects the active
        // search.
        if (mAdapter != null) {
            mAdapter.updateItems(source);
        } else {
            mAdapter = createAdapter(source);
            if (mAdapter == null) {
                return;
            }
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.getFilter().filter(mSearchQuery);
    }

    @Nullable
    private CouponRecyclerAdapter createAdapter(CouponItem[] source) {
        CouponRecyclerAdapter adapter = new CouponRecyclerAdapter(source, mSortMode);
        adapter.setHasStableIds(true);
        adapter.setOnClickListener(this);
        return adapter;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortModeEvent(SortModeEvent event) {
        // The mode is stored even without an adapter, so the next adapter is created with it.
        mSortMode = event.mode;
        if (mAdapter != null) {
            mAdapter.setSortMode(event.mode);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchEvent event) {
        // The query is stored so that updateCoupons applies it again when new data arrives.
        mSearchQuery = event.query;
        if (mAdapter != null) {
            mAdapter.getFilter().filter(event.query);
        }
    }

}
