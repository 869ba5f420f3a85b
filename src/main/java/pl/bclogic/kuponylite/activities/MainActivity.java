package pl.bclogic.kuponylite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.Themes;
import pl.bclogic.kuponylite.adapters.ProviderPageAdapter;
import pl.bclogic.kuponylite.components.CoolTabLayout;
import pl.bclogic.kuponylite.components.MaterialSearchView;
import pl.bclogic.kuponylite.events.SearchEvent;
import pl.bclogic.kuponylite.events.SnackbarEvent;
import pl.bclogic.kuponylite.events.SortModeEvent;
import pl.bclogic.kuponylite.fragments.RatingDialogFragment;
import pl.bclogic.kuponylite.utils.ActivityUtils;
import pl.bclogic.kuponylite.utils.AdsUtil;
import pl.bclogic.kuponylite.utils.Prefs;

/**
 * The start screen: a tab of coupons per provider, with search, sort, the menu button and the
 * settings.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * SettingsFragment sets this result when the theme changes.
     */
    private static final int REQUEST_SETTINGS = 1;
    private static final int RESULT_THEME_CHANGED = 1;

    @BindView(R.id.tabs)
    CoolTabLayout mTabs;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.search_view)
    MaterialSearchView mSearchView;

    ProviderPageAdapter mPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the inflated views pick it up.
        Themes.setTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        setSupportActionBar(findViewById(R.id.toolbar));

        mPageAdapter = new ProviderPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        mTabs.setViewPager(mViewPager);
        configureSearchView();

        AdsUtil.configureBanner(findViewById(R.id.ad_container), new AdsUtil.BannerListener() {
            @Override
            public void onAdLoaded() {
                mViewPager.setPadding(0, 0, 0, AdsUtil.getBannerHeight(MainActivity.this));
            }

            @Override
            public void onAdFailed(int code) {
                mViewPager.setPadding(0, 0, 0, 0);
            }
        });

        RatingDialogFragment.showRatingDialogIfNeeded(this, getSupportFragmentManager());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            mSearchView.openSearch();
            return true;
        } else if (id == R.id.action_sort) {
            selectSortMode();
            return true;
        } else if (id == R.id.action_settings) {
            startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_THEME_CHANGED) {
            ActivityUtils.refreshActivity(this, this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search first, instead of leaving the app.
        if (mSearchView.isOpen()) {
            mSearchView.closeSearch();
        } else
            super.onBackPressed();
    }

    @OnClick(R.id.menu_button)
    void menuButtonClicked() {
        int position = mViewPager.getCurrentItem();

        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra(MenuActivity.ARG_PROVIDER, ProviderPageAdapter.PROVIDERS[position]);
        intent.putExtra(MenuActivity.ARG_NAME, ProviderPageAdapter.NAMES[position]);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnackbarEvent(SnackbarEvent event) {
        ActivityUtils.showSnackbar(this, event.message);
    }

    private void selectSortMode() {
        final int currentMode = Prefs.getCouponsSortMode(this);

        new AlertDialog.Builder(this)
                .setTitle(R.string.action_sort)
                .setSingleChoiceItems(R.array.sort_mode_array, currentMode, null)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> {
                    ListView lw = ((AlertDialog) dialog).getListView();
                    int position = lw.getCheckedItemPosition();
                    if (position != currentMode) {
                        // Stored before posting, so lists created later read the same mode.
                        Prefs.setCouponsSortMode(this, position);
                        EventBus.getDefault().post(new SortModeEvent(position));
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.button_cancel, (dialog, which) -> dialog.dismiss()).show();
    }

    private void configureSearchView() {
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onQueryTextChange(query);
                return false;
            }

            @Override
            public void onQueryTextChange(String newText) {
                // Shown pages hear the event; pages created later get the query from the adapter.
                EventBus.getDefault().post(new SearchEvent(newText));
                mPageAdapter.setSearchQuery(newText);
            }
        });
    }
}
