/*
 * Shows a provider's menu as swipeable category tabs, reading the provider id and display name
 * from the launching intent. Cached data is drawn at once in onCreate, and onResume asks
 * MenuDataManager whether a fresh download is due; its results come back through the
 * MenuDataListener callbacks, which both feed updateMenu. updateMenu prepares each item and puts
 * an overall tab in front before handing the categories to MenuPageAdapter. Search text and
 * sort-mode changes go to the adapter or preferences and are also posted on the default EventBus.
 */
package pl.bclogic.kuponylite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.Themes;
import pl.bclogic.kuponylite.adapters.MenuPageAdapter;
import pl.bclogic.kuponylite.api.MenuCategory;
import pl.bclogic.kuponylite.api.MenuDataListener;
import pl.bclogic.kuponylite.api.MenuDataManager;
import pl.bclogic.kuponylite.api.MenuResponse;
import pl.bclogic.kuponylite.components.CoolTabLayout;
import pl.bclogic.kuponylite.components.MaterialSearchView;
import pl.bclogic.kuponylite.events.SearchEvent;
import pl.bclogic.kuponylite.events.SortModeEvent;
import pl.bclogic.kuponylite.utils.AdsUtil;
import pl.bclogic.kuponylite.utils.Prefs;

public class MenuActivity extends AppCompatActivity implements MenuDataListener {

    @BindView(R.id.tabs)
    CoolTabLayout mTabs;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.download_error_view)
    View mDownloadErrorView;

    MenuPageAdapter mPageAdapter;

    /**
     * Provider id from the intent; passed to every MenuDataManager call to pick which provider's
     * cache and version are used.
     */
    private String mProvider;

    @BindView(R.id.search_view)
    MaterialSearchView mSearchView;

    /**
     * Created in configureDataManager during onCreate, so fetch and the listener callbacks depend
     * on onCreate having run first.
     */
    private MenuDataManager mDataManager;

    /**
     * Intent extra keys that callers use when starting this activity.
     */
    public static final String ARG_PROVIDER = "provider";
    public static final String ARG_NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views inflated below take it on.
        Themes.setTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Fills the @BindView fields and wires the try-again click; the pager and tabs are used
        // just below, so this must come before them.
        ButterKnife.bind(this);

        String menuName = "";
        Intent intent = getIntent();
        if (intent != null) {
            mProvider = intent.getStringExtra(ARG_PROVIDER);
            menuName = intent.getStringExtra(ARG_NAME);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(menuName + " menu");
        }

        // Starts with no categories; pages arrive later through updateMenu.
        mPageAdapter = new MenuPageAdapter(getSupportFragmentManager(), null);
        mViewPager.setAdapter(mPageAdapter);
        mTabs.setViewPager(mViewPager);
        // The data manager is set up after the adapter and tabs exist, because a cache hit calls
        // updateMenu at once, and updateMenu uses both.
        configureSearchView();
        configureDataManager();

        View adContainer = findViewById(R.id.ad_container);
        if (adContainer != null)
            AdsUtil.configureBanner(adContainer, new AdsUtil.BannerListener() {
                @Override
                public void onAdLoaded() {
                    // Reserves space at the bottom of the pager equal to the banner height once an
                    // ad loads, and removes it again if loading fails.
                    mViewPager.setPadding(0, 0, 0, AdsUtil.getBannerHeight(MenuActivity.this));
                }

                @Override
                public void onAdFailed(int code) {
                    mViewPager.setPadding(0, 0, 0, 0);
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mDataManager != null) {
            // Downloads only when the manager reports an update is allowed for this provider;
            // otherwise the cached menu stays on screen.
            if (mDataManager.canUpdate(this, mProvider)) {
                fetch();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the adapter from the pager as the activity is destroyed.
        mViewPager.setAdapter(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_search) {
            mSearchView.openSearch();

            return true;
        } else if (id == R.id.action_sort) {
            selectSortMode();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search box and only leaves the screen when search is already
        // closed.
        if (mSearchView != null && mSearchView.isOpen()) {
            mSearchView.closeSearch();
        } else
            super.onBackPressed();
    }

    @OnClick(R.id.button_try_again)
    void tryAgainButtonClicked() {
        // Hides the error panel before retrying; onMenuFetchFailed shows it again if the retry
        // fails while nothing is cached.
        mDownloadErrorView.setVisibility(View.GONE);
        fetch();
    }

    private void fetch() {
        // The spinner appears only on a first download, when no earlier version is stored; a
        // refresh over cached data runs without it.
        if (mDataManager.getLastVersion(this, mProvider) == null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        mDataManager.fetchUpdate(this, mProvider);
    }

    private void selectSortMode() {
        final int currentMode = Prefs.getMenuSortMode(this);

        new AlertDialog.Builder(this)
                .setTitle(R.string.action_sort)
                .setSingleChoiceItems(R.array.sort_mode_array, currentMode, null)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    ListView lw = alertDialog.getListView();
                    if (lw != null) {
                        int position = lw.getCheckedItemPosition();
                        // Nothing is stored or posted if the confirmed mode equals the current
                        // one, e.g. current 1 and checked 1.
                        if (position != currentMode) {
                            switchSortMode(position);
                        }
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.button_cancel, (dialog, which) -> dialog.dismiss()).show();
    }

    private void switchSortMode(int mode) {
        // Stored first so the next sort dialog preselects this mode, then broadcast as a
        // SortModeEvent.
        Prefs.setMenuSortMode(this, mode);
        EventBus.getDefault().post(new SortModeEvent(mode));
    }

    private void configureSearchView() {
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submitted and changing text are posted to EventBus and also kept in the
                // page adapter.
                EventBus.getDefault().post(new SearchEvent(query));

                if (mPageAdapter != null) {
                    mPageAdapter.setSearchQuery(query);
                }

                return false;
            }

            @Override
            public void onQueryTextChange(String newText) {
                EventBus.getDefault().post(new SearchEvent(newText));

                if (mPageAdapter != null) {
                    mPageAdapter.setSearchQuery(newText);
                }
            }
        });
    }

    private void configureDataManager() {
        mDataManager = new MenuDataManager(this);
        mDataManager.setDataListener(this);

        // Any cached menu is shown immediately, before onResume decides whether to fetch a newer
        // one.
        MenuResponse cachedData = mDataManager.loadFromCache(this, mProvider);
        if (cachedData != null) {
            updateMenu(cachedData);
        }
    }

    @Override
    public void onMenuFetchCompleted(MenuResponse menuData) {
        // A null result still clears the spinner and error panel and leaves the current pages as
        // they are.
        if (menuData != null) {
            updateMenu(menuData);
        }

        mDownloadErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onMenuFetchFailed() {
        String lastVersion = mDataManager.getLastVersion(this, mProvider);
        // The error panel appears only when nothing was ever loaded; with an earlier version
        // stored, the failure shows nothing and the old menu remains.
        mDownloadErrorView.setVisibility(lastVersion == null ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void updateMenu(MenuResponse menuData) {
        // Nothing on screen changes when the response has no result or no category list.
        if (menuData.result == null || menuData.result.categories == null)
            return;

        // Items are numbered consecutively across all categories in order, e.g. categories of 3
        // and 2 items get indexes 0-2 and 3-4.
        long indexCounter = 0L;

        for (MenuCategory category : menuData.result.categories) {
            if (category.menu != null) {
                for (pl.bclogic.kuponylite.api.MenuItem item : category.menu) {
                    item.index = indexCounter++;
                    // An item with no full-size image falls back to its regular image.
                    if (item.fullImage == null) {
                        item.fullImage = item.image;
                    }
                    // Each item keeps a reference to the category it came from.
                    item.category = category;

                    // Render the currency suffix in a smaller font
                    if (item.price != null) {
                        item.price = item.price.replace(" zł", "<small><small> zł</small></small>");
                    }
                }
            }
        }

        if (menuData.result.categories.length > 0) {
            // Prepend a tab that lists the items of all categories
            List<pl.bclogic.kuponylite.api.MenuItem> allItems = new ArrayList<>();
            for (MenuCategory category : menuData.result.categories) {
                if (category.menu != null) {
                    // The overall tab holds the same item objects as the category tabs, so the
                    // index, image, category and price set above apply there too.
                    allItems.addAll(Arrays.asList(category.menu));
                }
            }

            MenuCategory overallCategory = new MenuCategory();
            overallCategory.title = getString(R.string.overall_tab_label);

            pl.bclogic.kuponylite.api.MenuItem[] overallMenu = new pl.bclogic.kuponylite.api.MenuItem[allItems.size()];
            allItems.toArray(overallMenu);
            overallCategory.menu = overallMenu;

            // For 3 source categories this builds 4 slots: the overall tab at 0 and the originals
            // shifted to 1-3.
            MenuCategory[] categories = new MenuCategory[menuData.result.categories.length + 1];
            categories[0] = overallCategory;
            System.arraycopy(menuData.result.categories, 0, categories, 1, menuData.result.categories.length);

            mPageAdapter.updateCategories(categories);
            // The tab strip is refreshed after the adapter changes so it redraws tabs for the new
            // pages.
            mTabs.notifyDataSetChanged();
            mViewPager.setVisibility(View.VISIBLE);
        } else {
            // An empty category list clears the pages and hides the pager.
            mPageAdapter.updateCategories(null);
            mTabs.notifyDataSetChanged();
            mViewPager.setVisibility(View.GONE);
        }
    }

}
