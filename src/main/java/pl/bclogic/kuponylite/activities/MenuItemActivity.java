/*
 * Full-screen pager for browsing menu items one at a time, opened with a list of items and the id
 * of the item to show first. initMenuItems finds that item's position in the list and starts the
 * pager there, with a depth transition between pages.
 */
package pl.bclogic.kuponylite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.Themes;
import pl.bclogic.kuponylite.adapters.MenuItemPageAdapter;
import pl.bclogic.kuponylite.api.MenuItem;
import pl.bclogic.kuponylite.utils.AdsUtil;
import pl.bclogic.kuponylite.utils.ReaderViewPagerTransformer;

public class MenuItemActivity extends AppCompatActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    public static final String ARG_CURRENT_ID = "current_id";
    public static final String ARG_MENU_ITEMS = "menu_items";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the inflated views use this theme.
        Themes.setCouponTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_item);

        // Hides the status bar while items are shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ButterKnife.bind(this);

        View adContainer = findViewById(R.id.ad_container);
        if (adContainer != null)
            AdsUtil.configureBanner(adContainer);

        initMenuItems();
    }

    private void initMenuItems() {
        Intent intent = getIntent();

        // -1 when the caller passed no id.
        long currentId = intent.getLongExtra(ARG_CURRENT_ID, -1);
        ArrayList<MenuItem> menuItems = intent.getParcelableArrayListExtra(ARG_MENU_ITEMS);

        int menuItemsCount = (menuItems != null) ? menuItems.size() : 0;

        // With no items the pager is left without an adapter.
        if (menuItemsCount <= 0)
            return;

        // A missing or negative id means starting at the first item.
        if (currentId < 0) {
            currentId = menuItems.get(0).id;
        }

        int startItemIndex = 0;
        // Linear search by id; if no item matches, the pager starts at 0. For ids 7, 12, 30 and
        // current id 12 the start index is 1.
        for (int i = 0; i < menuItemsCount; i++) {
            if (menuItems.get(i).id == currentId) {
                startItemIndex = i;
                break;
            }
        }

        MenuItemPageAdapter pageAdapter = new MenuItemPageAdapter(getSupportFragmentManager(), menuItems);
        mViewPager.setAdapter(pageAdapter);
        // Keeps up to three pages on each side of the visible one alive, so nearby swipes reuse
        // existing pages.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageTransformer(true, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));
        // Comes after setAdapter, since the position refers to the attached adapter's pages.
        mViewPager.setCurrentItem(startItemIndex);
    }

}
