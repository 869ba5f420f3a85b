/*
 * Robolectric tests for the coupon detail screen. Each test taps a coupon in a provider's list on
 * the main screen, then starts the activity that the tap asked for. It then checks the page the
 * pager shows: title, description, code and barcode, pager position and count, screen brightness,
 * an embedded web page or an outside link, and the landscape layout. `tap` has to run before
 * `startNext`, because it is the tap that requests the activity `startNext` picks up. The
 * brightness tests write the full-brightness preference before tapping, so the coupon screen sees
 * it when it starts.
 */
package pl.bclogic.kuponylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import pl.bclogic.kuponylite.activities.CouponActivity;
import pl.bclogic.kuponylite.activities.CouponPortraitActivity;
import pl.bclogic.kuponylite.api.CouponItem;
import pl.bclogic.kuponylite.utils.AdsUtil;

@RunWith(RobolectricTestRunner.class)
public class CouponDetailsTest extends AppTest {

    /**
     * Taps the coupon with that title in the provider's list.
     */
    private static void tap(String provider, String title) throws Exception {
        // `launch` gives back a plain `Activity`; the cast lets the helpers below look inside its
        // fragments and pager.
        FragmentActivity main = (FragmentActivity) launch();
        // Only "mcd" is looked for on the pager's first page. Every other provider switches the
        // pager to index 1 first, which is the KFC tab in the tab order the main screen shows.
        if (!provider.equals("mcd")) {
            ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        }
        waitUntil(() -> hasItems(list(main, "provider", provider)));
        RecyclerView list = list(main, "provider", provider);
        // `rows` is called only for its effect; its result is dropped. The loop below needs a view
        // holder at every position, and `findViewHolderForAdapterPosition` gives null for a
        // position that has none.
        rows(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // `contains` is a substring test on the row's joined text, so the first row whose text
            // includes the title is clicked.
            if (texts(row).contains(title)) {
                row.performClick();
                return;
            }
        }
        // Reached only when no row matched, so the test fails with the missing title named.
        throw new AssertionError("no coupon " + title);
    }

    private static Fragment shownPage(CouponActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // `instantiateItem` is asked for the current position to get the page's object; the cast
        // assumes the adapter's pages are Fragments.
        Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return (Fragment) page;
    }

    private static float brightness(CouponActivity activity) {
        // `screenBrightness` is `BRIGHTNESS_OVERRIDE_NONE` (-1) while the system setting rules,
        // and `BRIGHTNESS_OVERRIDE_FULL` (1.0) when the window forces full brightness.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void aTapOpensTheCouponWithTitleCodeAndBarcode() throws Exception {
        tap("mcd", "Dwa cheeseburgery");
        CouponActivity coupon = startNext(CouponPortraitActivity.class).get();
        View page = shownPage(coupon).getView();
        ImageView barcode = page.findViewById(R.id.code_image);
        // The barcode image is filled in later than the page itself, so the text checks wait until
        // it has a drawable.
        waitUntil(() -> barcode.getDrawable() != null);

        assertEquals("Dwa cheeseburgery", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Dwa cheeseburgery w cenie jednego.\nKupon ważny w każdej restauracji.",
                ((TextView) page.findViewById(R.id.description_text)).getText().toString());
        assertEquals("MC0101", ((TextView) page.findViewById(R.id.code_text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.code_image_layout).getVisibility());
    }

    @Test
    public void thePagerStartsAtTheTappedCouponAndPagesThroughTheList() throws Exception {
        tap("mcd", "Zestaw dnia");
        CouponActivity coupon = startNext(CouponPortraitActivity.class).get();
        ViewPager pager = coupon.findViewById(R.id.view_pager);
        // "Zestaw dnia" is the third coupon in the mcd list order (Dwa cheeseburgery, Frytki
        // gratis, Zestaw dnia, …), so the pager opens at index 2 of the 5 coupons.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(5, pager.getAdapter().getCount());

        pager.setCurrentItem(3);
        // Lets the page change settle on the main thread before the shown page is read.
        ShadowLooper.idleMainLooper();
        // Index 3 in the same order is "Lody w aplikacji partnera", read from the "coupon"
        // parcelable in the page fragment's arguments.
        assertEquals("Lody w aplikacji partnera", ((CouponItem) shownPage(coupon).getArguments().getParcelable("coupon")).title);
    }

    @Test
    public void anUnknownCurrentIdStartsAtTheFirstCoupon() {
        ArrayList<CouponItem> coupons = new ArrayList<>();
        // Two coupons with only their ids set, neither of them 99, so the requested current id
        // matches nothing.
        for (long id : new long[]{7, 8}) {
            CouponItem item = new CouponItem();
            item.id = id;
            coupons.add(item);
        }
        Intent intent = new Intent(context(), CouponActivity.class)
                .putExtra("current_id", 99L)
                .putParcelableArrayListExtra("coupons", coupons);
        // Only `create()` runs; the pager position is already settled by then.
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).create().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void codesSetFullBrightnessOnlyWithTheSettingOnAndLeavingGivesItBack() throws Exception {
        // Committed synchronously before the tap, so the coupon screen reads the setting on start.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean(context().getString(R.string.pref_full_brightness_code), true).commit();
        tap("mcd", "Dwa cheeseburgery");
        ActivityController<CouponPortraitActivity> controller = startNext(CouponPortraitActivity.class);
        CouponActivity coupon = controller.get();
        // The first coupon has a barcode, so its page forces full brightness.
        waitUntil(() -> brightness(coupon) == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);

        // The next coupon shows its code as text only.
        ((ViewPager) coupon.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Index 2 ("Zestaw dnia") again shows a barcode, so brightness goes back to full.
        waitUntil(() -> brightness(coupon) == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);

        ((ViewPager) coupon.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitUntil(() -> brightness(coupon) == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
        // Pausing the screen must hand brightness back to the system; delta 0 because the values
        // are exact constants.
        controller.pause();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(coupon), 0f);
    }

    @Test
    public void withTheSettingOffBrightnessStaysWithTheSystem() throws Exception {
        tap("mcd", "Dwa cheeseburgery");
        CouponActivity coupon = startNext(CouponPortraitActivity.class).get();
        // No full-brightness preference is written in this test. It waits for the page view and
        // idles the looper, so any brightness change would have been applied before the check.
        waitUntil(() -> shownPage(coupon).getView() != null);
        ShadowLooper.idleMainLooper();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(coupon), 0f);
    }

    @Test
    public void aLinkOfType0ShowsItsWebPageAndType1OpensOutside() throws Exception {
        tap("kfc", "Kupon na stronie");
        // A type-0 link opens the plain `CouponActivity`, not the portrait one.
        CouponActivity coupon = startNext(CouponActivity.class).get();
        WebView web = shownPage(coupon).getView().findViewById(R.id.web_view);
        // The page loads from the local stub server, with `dark=0` under the default theme.
        assertEquals("http://localhost:8765/web/kupon.html?dark=0", shadowOf(web).getLastLoadedUrl());

        tap("mcd", "Lody w aplikacji partnera");
        // The type-1 coupon starts no coupon screen. The next started intent is a `VIEW` of the
        // coupon's own address.
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/promocja", outside.getDataString());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeACouponShowsItsImageAlone() throws Exception {
        tap("kfc", "Kubełek dla dwojga");
        // The "land" qualifier selects landscape resources, in which the page has the coupon image
        // but no title view.
        View page = shownPage(startNext(CouponActivity.class).get()).getView();
        assertNotNull(page.findViewById(R.id.land_coupon_image));
        assertNull(page.findViewById(R.id.title_text));

        // A web coupon too, its image clear of the banner.
        tap("kfc", "Kupon na stronie");
        View web = shownPage(startNext(CouponActivity.class).get()).getView();
        // The web coupon's image keeps bottom padding equal to the ad banner's height.
        assertEquals(AdsUtil.getBannerHeight(context()), web.findViewById(R.id.land_coupon_image).getPaddingBottom());
    }
}
