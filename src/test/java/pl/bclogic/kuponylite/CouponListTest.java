/*
 * Robolectric tests for a provider's coupon list on the main screen: card text and layout, AMOLED
 * framing, cached coupons, failed fetches, the error view with its retry, refresh throttling and
 * the auto-update switch. Tests steer freshness through the last-update timestamp stored in shared
 * preferences. They change what a fetch returns by editing `coupons_mcd.json` in `mData`, which
 * `mServer` serves. `onRefresh` is called directly on the mcd page fragment, so no swipe gesture
 * is needed.
 */
package pl.bclogic.kuponylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apistub.ApiServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CouponListTest extends AppTest {

    /**
     * Preference key holding the time of the last mcd fetch. Tests backdate it to let the next
     * refresh fetch, and compare it before and after to tell that a fetch completed.
     */
    private static final String LAST_UPDATE_MCD = "last_update_mcd_6";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    private static void setLastUpdateSecondsAgo(int seconds) {
        // `1000L` keeps the product in long arithmetic. For example, 300 seconds becomes 300000
        // ms, formatted as local time `yyyyMMddHHmmss`; `Locale.US` keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() - seconds * 1000L));
        // `commit` writes synchronously, so the app sees the backdated time at once.
        prefs().edit().putString(LAST_UPDATE_MCD, time).commit();
    }

    private static FragmentActivity startWithCoupons() throws Exception {
        FragmentActivity main = (FragmentActivity) launch();
        waitUntil(() -> hasItems(list(main, "provider", "mcd")));
        return main;
    }

    private static SwipeRefreshLayout.OnRefreshListener mcdPage(FragmentActivity main) {
        // Picks the fragment whose "provider" argument is "mcd" and casts it to
        // `OnRefreshListener`, so a test can trigger a refresh without a gesture.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if ("mcd".equals(fragment.getArguments().getString("provider"))) {
                return (SwipeRefreshLayout.OnRefreshListener) fragment;
            }
        }
        throw new AssertionError("no mcd page");
    }

    private static View row(RecyclerView list, String title) {
        // Called for its effect only, so each position has a bound view holder before the scan.
        rows(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static int priceGravity(View row) {
        // The price text's gravity inside its `FrameLayout` tells which side of the card the price
        // sits on.
        return ((FrameLayout.LayoutParams) row.findViewById(R.id.price_text).getLayoutParams()).gravity;
    }

    private void renameCoupon(String from, String to) throws Exception {
        Path file = mData.resolve("coupons_mcd.json");
        // Plain text replacement of every occurrence in the served JSON. It reads and writes UTF-8
        // so the Polish characters survive.
        Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void cardsShowPriceDateAndBadgeAndGreyExpiredCoupons() throws Exception {
        RecyclerView list = list(startWithCoupons(), "provider", "mcd");

        View fresh = row(list, "Dwa cheeseburgery");
        // A fresh dated coupon joins price, title, expiry date and the "NOWY" badge.
        assertEquals("9,99 zł | Dwa cheeseburgery | Ważny do 2099-12-31 | NOWY", texts(fresh));
        assertEquals(Gravity.START, priceGravity(fresh));
        // Rows 0, 1 and 2 in list order give `START`, `CENTER_HORIZONTAL` and `END` for the price.
        assertEquals(Gravity.CENTER_HORIZONTAL, priceGravity(row(list, "Frytki gratis")));
        View undated = row(list, "Zestaw dnia");
        // A coupon without a date shows "Data ważności nieznana" instead of an expiry.
        assertEquals("19,99 zł | Zestaw dnia | Data ważności nieznana", texts(undated));
        assertEquals(Gravity.END, priceGravity(undated));

        View expired = row(list, "Kawa za złotówkę");
        // The expired coupon has no price and shows "Wygasł" with its date. It can't be clicked,
        // and its title is faded to 0.35 alpha.
        assertEquals("Kawa za złotówkę | Wygasł 2020-01-31", texts(expired));
        assertFalse(expired.isClickable());
        assertEquals(0.35f, expired.findViewById(R.id.title_text).getAlpha(), 0.001f);
    }

    @Test
    public void theAmoledThemeFramesCardsInTheCouponsDarkColours() throws Exception {
        // The theme preference is an int holding one of the `Themes` constants, written before
        // launch so the cards are built in it.
        prefs().edit().putInt(context().getString(R.string.pref_theme), Themes.THEME_AMOLED).commit();
        View card = row(list(startWithCoupons(), "provider", "mcd"), "Dwa cheeseburgery");

        assertEquals(View.VISIBLE, card.findViewById(R.id.amoled_frame_view).getVisibility());
        // The image background takes the coupon's own dark colour.
        assertEquals(Color.parseColor("#3E2723"), ((ColorDrawable) card.findViewById(R.id.port_coupon_image).getBackground()).getColor());
    }

    @Test
    public void cachedCouponsShowAtOnceAndAnUnchangedAnswerKeepsThem() throws Exception {
        startWithCoupons();
        // The first launch filled the cache. The timestamp is then backdated 300 s so the next
        // launch's fetch is not skipped.
        setLastUpdateSecondsAgo(300);
        String before = prefs().getString(LAST_UPDATE_MCD, null);

        FragmentActivity again = (FragmentActivity) launch();
        RecyclerView list = list(again, "provider", "mcd");
        // Checked without waiting, so these 5 coupons come from the cache, before any answer.
        assertEquals(5, list.getAdapter().getItemCount());

        // The fetch that follows is answered "unchanged" (status 2).
        waitUntil(() -> !before.equals(prefs().getString(LAST_UPDATE_MCD, null)));
        // The stored timestamp changes once the answer is handled. Idling then lets the main
        // thread apply whatever followed it.
        ShadowLooper.idleMainLooper();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, again.findViewById(R.id.download_error_view).getVisibility());
    }

    @Test
    public void aFailureWithNothingCachedShowsTheErrorViewAndTryAgainFetches() throws Exception {
        // The server is stopped before the first launch, so nothing is cached and the first fetch
        // fails.
        mServer.stop();
        FragmentActivity main = (FragmentActivity) launch();
        View errorView = list(main, "provider", "mcd").getRootView().findViewById(R.id.download_error_view);
        waitUntil(() -> errorView.getVisibility() == View.VISIBLE);

        // A new server on the same data and default port, so the retry reaches the same address.
        mServer = new ApiServer(mData, ApiServer.DEFAULT_PORT);
        mServer.start();
        ((View) errorView.getParent()).findViewById(R.id.button_try_again).performClick();
        waitUntil(() -> hasItems(list(main, "provider", "mcd")));
        assertEquals(View.GONE, errorView.getVisibility());
    }

    @Test
    public void aFailureWithCouponsCachedKeepsThemWithoutTheErrorView() throws Exception {
        FragmentActivity main = startWithCoupons();
        mServer.stop();
        // Backdated so the refresh really fetches, and fails, instead of being skipped as too
        // recent.
        setLastUpdateSecondsAgo(300);

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // Set by hand so the wait has a state to watch; the failed refresh must clear it.
        swipe.setRefreshing(true);
        mcdPage(main).onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals(5, list(main, "provider", "mcd").getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.download_error_view).getVisibility());
    }

    @Test
    public void couponsFetchedWhileThePageHasNoViewShowWhenTheViewComesBack() throws Exception {
        FragmentActivity main = startWithCoupons();
        renameCoupon("Zestaw dnia", "Zestaw tygodnia");
        setLastUpdateSecondsAgo(300);
        String before = prefs().getString(LAST_UPDATE_MCD, null);
        Fragment page = (Fragment) mcdPage(main);

        // The answer comes while the page has no view.
        mcdPage(main).onRefresh();
        // The page is detached right after the refresh starts, so the answer arrives while the
        // page has no view.
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        waitUntil(() -> !before.equals(prefs().getString(LAST_UPDATE_MCD, null)));
        // Another 300 ms of wall-clock time after the stored timestamp changes. This gives the
        // rest of the answer's handling time to finish while the page is still detached.
        long settled = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > settled);

        // Reattaching builds a new view, which must show the coupons fetched meanwhile.
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        waitUntil(() -> texts(list(main, "provider", "mcd")).contains("Zestaw tygodnia"));
    }

    @Test
    public void swipeToRefreshFetchesOnlyAfter120Seconds() throws Exception {
        FragmentActivity main = startWithCoupons();
        RecyclerView list = list(main, "provider", "mcd");
        renameCoupon("Zestaw dnia", "Zestaw tygodnia");

        mcdPage(main).onRefresh();
        // The last fetch was just now, so this refresh fetches nothing. After a second of idling,
        // the old title is still there; `row` throws if it is missing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row(list, "Zestaw dnia");

        // 121 s is just past the 120-second limit, so the next refresh fetches the renamed coupon.
        setLastUpdateSecondsAgo(121);
        mcdPage(main).onRefresh();
        waitUntil(() -> texts(list).contains("Zestaw tygodnia"));
    }

    @Test
    public void withAutoUpdatesOffNothingIsFetched() throws Exception {
        prefs().edit().putBoolean(context().getString(R.string.pref_auto_updates), false).commit();

        FragmentActivity main = (FragmentActivity) launch();
        // Two seconds of idling pass with auto updates off. No timestamp is stored and the list
        // has no adapter, since nothing was fetched or cached.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(prefs().getString(LAST_UPDATE_MCD, null));
        assertNull(list(main, "provider", "mcd").getAdapter());
    }
}
