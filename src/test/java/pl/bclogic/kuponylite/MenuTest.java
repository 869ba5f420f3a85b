/*
 * Robolectric tests for the provider menu screen and its item screen: tabs for the whole menu and
 * each category, opening an item, first-use hints, search and sort, a refreshed menu keeping the
 * active search, the cache, and the error view with retry. `startMenu` builds `MenuActivity`
 * directly from provider and name extras. `list(menu, "index", 0)` is the overall "Wszystko" page.
 * Fetches go to `mServer`, which serves the JSON files in `mData`. Tests stop it, or edit and
 * delete those files, to make fetches fail or return changed data.
 */
package pl.bclogic.kuponylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.getkeepsafe.taptargetview.TapTargetView;

import pl.bclogic.kuponylite.activities.MenuActivity;
import pl.bclogic.kuponylite.activities.MenuItemActivity;
import pl.bclogic.kuponylite.utils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTest {

    private static MenuActivity startMenu(String provider, String name) {
        Intent intent = new Intent(context(), MenuActivity.class)
                .putExtra(MenuActivity.ARG_PROVIDER, provider)
                .putExtra(MenuActivity.ARG_NAME, name);
        // `setup()` takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    private static List<String> tabTitles(AppCompatActivity activity) {
        // The tab views sit in the first child of the tabs view.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        String[] titles = new String[container.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) container.getChildAt(i).findViewById(R.id.tab_title_text)).getText().toString();
        }
        return Arrays.asList(titles);
    }

    @Test
    public void menuShowsOverallAndCategoryTabsAndOpensAnItem() {
        MenuActivity menu = startMenu("mcd", "McDonald's");
        waitUntil(() -> hasItems(list(menu, "index", 0)));

        assertEquals("McDonald's menu", menu.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Wszystko", "Kanapki", "Dodatki", "Napoje"), tabTitles(menu));
        RecyclerView overall = list(menu, "index", 0);
        // The overall page lists all 7 items; each row joins name and price.
        assertEquals(7, overall.getAdapter().getItemCount());
        assertEquals("Big Burger | 14,99 zł", rows(overall).get(0));

        // Opening the fourth item, at position 3, must start the item pager at that same index.
        overall.findViewHolderForAdapterPosition(3).itemView.performClick();
        MenuItemActivity item = startNext(MenuItemActivity.class).get();
        ViewPager pager = item.findViewById(R.id.view_pager);
        assertEquals(3, pager.getCurrentItem());
        // Item pages are added to the pager later, so the check waits for a child first.
        waitUntil(() -> pager.getChildCount() > 0);
        // An item page joins name, a detail line and price.
        assertTrue(texts(item.getWindow().getDecorView()).contains("Frytki średnie | Solone | 6,99 zł"));
    }

    private static View tapTarget(AppCompatActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Only the decor view's direct children are searched. Null means no hint is on screen.
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void hintsShowOnFirstUseUntilTheSequenceFinishes() {
        MenuActivity menu = startMenu("mcd", "McDonald's");
        // No hint version is stored yet, so the first opening shows a hint.
        waitUntil(() -> tapTarget(menu) != null);

        // Each tap outside a target moves the sequence on; after the last one it is finished.
        for (int step = 0; step < 2; step++) {
            // Idling two seconds lets the current hint finish appearing before it is tapped.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            View target = tapTarget(menu);
            // A down event at (1, 1) with zero times and no modifier keys, followed by a click, is
            // taken as a tap outside the target.
            target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            target.performClick();
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // When the sequence ends, version 2 is stored.
        assertEquals(2, Prefs.getMenuTapTargetVersion(menu));

        MenuActivity again = startMenu("mcd", "McDonald's");
        waitUntil(() -> hasItems(list(again, "index", 0)));
        // Once the stored version says the hints were seen, a new opening shows none even after
        // the list loads and a second of idling.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(tapTarget(again));
    }

    @Test
    public void searchAndSortWorkAsOnTheMainScreen() {
        MenuActivity menu = startMenu("mcd", "McDonald's");
        waitUntil(() -> hasItems(list(menu, "index", 0)));
        RecyclerView overall = list(menu, "index", 0);

        performFiltering(overall, "burger");
        // The worker half alone leaves all 7 items in the adapter.
        assertEquals(7, overall.getAdapter().getItemCount());
        shadowOf(menu).clickMenuItem(R.id.action_search);
        ((EditText) ((ViewGroup) menu.findViewById(R.id.search_view)).getChildAt(0)).setText("burger");
        // "burger" matches 2 of the 7 items, ignoring case.
        waitUntil(() -> overall.getAdapter().getItemCount() == 2);
        // Back closes the search, and all 7 items come back.
        menu.onBackPressed();
        waitUntil(() -> overall.getAdapter().getItemCount() == 7);

        shadowOf(menu).clickMenuItem(R.id.action_sort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sort choice 3 must be stored as menu sort mode 3.
        dialog.getListView().setItemChecked(3, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, Prefs.getMenuSortMode(menu));
        // Price ascending, the unpriced items last.
        assertEquals("Cheeseburger | 5,49 zł", rows(overall).get(0));
        // The seventh row, "Woda", shows no price because it has none.
        assertEquals("Woda", rows(overall).get(6));
    }

    @Test
    public void aNewerMenuKeepsTheActiveSearch() throws Exception {
        Intent intent = new Intent(context(), MenuActivity.class)
                .putExtra(MenuActivity.ARG_PROVIDER, "mcd")
                .putExtra(MenuActivity.ARG_NAME, "McDonald's");
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, intent).setup();
        MenuActivity menu = controller.get();
        waitUntil(() -> hasItems(list(menu, "index", 0)));
        RecyclerView overall = list(menu, "index", 0);
        shadowOf(menu).clickMenuItem(R.id.action_search);
        ((EditText) ((ViewGroup) menu.findViewById(R.id.search_view)).getChildAt(0)).setText("burger");
        waitUntil(() -> overall.getAdapter().getItemCount() == 2);

        // The user comes back five minutes later, and the menu has changed since.
        Path file = mData.resolve("menu_mcd.json");
        // The quotes make the replacement hit only the exact name "Woda", so it becomes "Woda
        // gazowana".
        Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("\"Woda\"", "\"Woda gazowana\"").getBytes(StandardCharsets.UTF_8));
        // 300000 ms is five minutes, old enough for the next resume to fetch the menu again.
        String fiveMinutesAgo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() - 300_000L));
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putString("menu_last_update_mcd_6", fiveMinutesAgo).commit();
        // The current adapter is kept to notice when a new one replaces it.
        RecyclerView.Adapter<?> before = overall.getAdapter();
        // Pausing and resuming triggers the refresh.
        controller.pause().resume();
        waitUntil(() -> overall.getAdapter() != before);
        // The new adapter still holds only the 2 items matching "burger", so the active search
        // applies to the new menu.
        assertEquals(2, overall.getAdapter().getItemCount());
    }

    @Test
    public void menuIsCachedForTheNextOpening() {
        MenuActivity first = startMenu("bk", "Burger King");
        waitUntil(() -> hasItems(list(first, "index", 0)));

        mServer.stop();
        // The first opening fetched and stored the Burger King menu. With the server stopped, the
        // second opening has only that cache.
        MenuActivity second = startMenu("bk", "Burger King");
        // Shown from the cache before any answer.
        assertEquals(Arrays.asList("Wszystko", "Burgery", "Desery"), tabTitles(second));
        assertEquals(View.GONE, second.findViewById(R.id.download_error_view).getVisibility());
    }

    @Test
    public void withNothingCachedAFailureShowsTheErrorViewAndTryAgainFetches() throws Exception {
        // Stopped before any fetch, so there is no cache for KFC and the fetch fails.
        mServer.stop();
        MenuActivity menu = startMenu("kfc", "KFC");
        View errorView = menu.findViewById(R.id.download_error_view);
        waitUntil(() -> errorView.getVisibility() == View.VISIBLE);

        // A new server on the same data and default port, so the retry reaches the same address.
        mServer = new apistub.ApiServer(mData, apistub.ApiServer.DEFAULT_PORT);
        mServer.start();
        menu.findViewById(R.id.button_try_again).performClick();
        waitUntil(() -> hasItems(list(menu, "index", 0)));
        assertEquals(View.GONE, errorView.getVisibility());
        // The retry brings the KFC categories.
        assertEquals(Arrays.asList("Wszystko", "Kubełki", "Napoje"), tabTitles(menu));
    }

    @Test
    public void aProviderWithoutMenuGetsTheErrorView() throws Exception {
        // With the file deleted there is no Pizza Hut menu to serve, so loading it fails.
        Files.delete(mData.resolve("menu_ph.json"));
        MenuActivity menu = startMenu("ph", "Pizza Hut");
        waitUntil(() -> menu.findViewById(R.id.download_error_view).getVisibility() == View.VISIBLE);
    }
}
