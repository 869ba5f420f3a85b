/*
 * Robolectric tests for the main screen: provider tabs, the hidden banner, coupon order, search,
 * the sort dialog, the floating menu button's shrink and grow, and the menu it opens for the shown
 * tab. `titles` turns joined row text back into coupon titles, so order checks read as lists of
 * names. Most tests wait until the mcd list has items before acting.
 */
package pl.bclogic.kuponylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pl.bclogic.kuponylite.activities.MainActivity;
import pl.bclogic.kuponylite.activities.MenuActivity;
import pl.bclogic.kuponylite.utils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (String row : rows(list)) {
            // A row that starts with a digit begins with its price, so the title is the second
            // field. For example, "9,99 zł | Dwa cheeseburgery | …" gives "Dwa cheeseburgery",
            // while "Kawa za złotówkę | Wygasł 2020-01-31" gives its first field.
            titles.add(row.split(" \\| ")[row.matches("^\\d.*") ? 1 : 0]);
        }
        return titles;
    }

    private static FragmentActivity startWithCoupons() throws Exception {
        FragmentActivity main = (FragmentActivity) launch();
        waitUntil(() -> hasItems(list(main, "provider", "mcd")));
        return main;
    }

    @Test
    public void startShowsProviderTabsAndTheFirstProvidersCoupons() throws Exception {
        FragmentActivity main = startWithCoupons();

        assertTrue(main instanceof MainActivity);
        // The tab views sit in the first child of the tabs view, each with its own title text.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabTitles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_title_text)).getText().toString());
        }
        assertEquals(Arrays.asList("McDonald's", "KFC", "Burger King", "Pizza Hut"), tabTitles);
        // No ad network here: the banner is hidden.
        assertEquals(View.GONE, ((ViewGroup) main.findViewById(R.id.ad_container)).getChildAt(0).getVisibility());
        // Active coupons by their order in the answer, the expired one last.
        assertEquals(Arrays.asList("Dwa cheeseburgery", "Frytki gratis", "Zestaw dnia", "Lody w aplikacji partnera", "Kawa za złotówkę"),
                titles(list(main, "provider", "mcd")));
    }

    @Test
    public void searchFiltersTitlesAndClosingItBringsEveryCouponBack() throws Exception {
        FragmentActivity main = startWithCoupons();
        RecyclerView list = list(main, "provider", "mcd");

        // The worker thread's half leaves the shown list to the main thread's.
        performFiltering(list, "FRYTKI");
        // Still 5 rows, so running only the worker half left the adapter unchanged.
        assertEquals(5, list.getAdapter().getItemCount());

        shadowOf(main).clickMenuItem(R.id.action_search);
        // The search view's first child is taken as its text field. Setting text there drives the
        // filter.
        EditText field = (EditText) ((ViewGroup) main.findViewById(R.id.search_view)).getChildAt(0);
        field.setText("FRYTKI");
        // Matching ignores case: "FRYTKI" keeps only "Frytki gratis".
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Frytki gratis"), titles(list));

        // The first back press closes the search and restores all 5 coupons instead of finishing
        // the activity.
        main.onBackPressed();
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertFalse(main.isFinishing());
    }

    @Test
    public void searchReachesProvidersShownLater() throws Exception {
        FragmentActivity main = startWithCoupons();

        shadowOf(main).clickMenuItem(R.id.action_search);
        ((EditText) ((ViewGroup) main.findViewById(R.id.search_view)).getChildAt(0)).setText("pizz");
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        waitUntil(() -> hasItems(list(main, "provider", "ph")));
        assertEquals(Arrays.asList("Druga pizza za 1 zł"), titles(list(main, "provider", "ph")));
    }

    @Test
    public void sortModeIsStoredAndApplied() throws Exception {
        FragmentActivity main = startWithCoupons();

        shadowOf(main).clickMenuItem(R.id.action_sort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking item 4 in the dialog list must store sort mode 4.
        dialog.getListView().setItemChecked(4, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click and the re-sort run before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(4, Prefs.getCouponsSortMode(main));
        waitUntil(() -> titles(list(main, "provider", "mcd")).get(0).equals("Zestaw dnia"));
        // Price descending, the unpriced coupon after the priced ones, the expired one last.
        assertEquals(Arrays.asList("Zestaw dnia", "Dwa cheeseburgery", "Frytki gratis", "Lody w aplikacji partnera", "Kawa za złotówkę"),
                titles(list(main, "provider", "mcd")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theMenuButtonShrinksWhileTheBarIsScrolledAwayAndGrowsBack() throws Exception {
        FragmentActivity main = (FragmentActivity) launch();
        View button = main.findViewById(R.id.menu_button);
        CoordinatorLayout coordinator = main.findViewById(R.id.coordinator_layout);
        View appBar = (View) main.findViewById(R.id.toolbar).getParent();
        CoordinatorLayout.Behavior<View> behavior = ((CoordinatorLayout.LayoutParams) button.getLayoutParams()).getBehavior();
        // The full width is taken before any scroll, to compare against once the bar is back.
        int width = button.getWidth();

        // Moving the bar up by 50 px and telling the behavior its dependency changed makes the
        // button shrink to a square.
        appBar.setTranslationY(-50);
        behavior.onDependentViewChanged(coordinator, button, appBar);
        waitUntil(() -> button.getWidth() == button.getHeight());

        appBar.setTranslationY(0);
        // With the bar back at 0, the button must grow back to its first width.
        behavior.onDependentViewChanged(coordinator, button, appBar);
        waitUntil(() -> button.getWidth() == width);
    }

    @Test
    public void menuButtonOpensTheMenuOfTheTabShown() throws Exception {
        FragmentActivity main = startWithCoupons();

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        main.findViewById(R.id.menu_button).performClick();

        // `peekNextStartedActivity` leaves the intent queued, so `startNext` can still start
        // `MenuActivity` from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bk", intent.getStringExtra(MenuActivity.ARG_PROVIDER));
        assertEquals("Burger King menu", startNext(MenuActivity.class).get().getSupportActionBar().getTitle());
    }
}
