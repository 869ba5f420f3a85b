/*
 * Supplies a pager with one fragment per coupon in the list it is given. Coupons whose link has
 * the display type get a web fragment, and all others get the plain coupon fragment. Each fragment
 * receives its coupon and the full-brightness setting through an arguments bundle, under the two
 * keys declared here.
 */
package pl.bclogic.kuponylite.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import pl.bclogic.kuponylite.api.CouponItem;
import pl.bclogic.kuponylite.api.Link;
import pl.bclogic.kuponylite.fragments.CouponFragment;
import pl.bclogic.kuponylite.fragments.WebCouponFragment;
import pl.bclogic.kuponylite.utils.Prefs;

public class CouponPageAdapter extends FragmentStatePagerAdapter
{
    /**
     * Argument key under which each page fragment finds its coupon.
     */
    public static final String ARG_COUPON = "coupon";
    public static final String ARG_CONTROL_BRIGHTNESS = "control_brightness";

    private final List<CouponItem> mItems;
    /**
     * Read from preferences once, in the constructor, so a later change of the setting only
     * reaches pages of a new adapter.
     */
    private final boolean mControlBrightness;

    public CouponPageAdapter(Context context, FragmentManager fm, List<CouponItem> items)
    {
        super(fm);
        mItems = items;
        mControlBrightness = Prefs.getFullBrightnessWhenCode(context);
    }

    @NonNull
    @Override
    public Fragment getItem(int position)
    {
        // An out-of-range position is served as position 0, so the pager gets the first coupon's
        // page.
        if (position < 0 || position >= mItems.size())
            position = 0;

        CouponItem couponItem = mItems.get(position);

        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_COUPON, couponItem);
        bundle.putBoolean(ARG_CONTROL_BRIGHTNESS, mControlBrightness);

        Fragment couponFragment;
        // a display link is shown as a web coupon
        if (couponItem.link != null && couponItem.link.type == Link.TYPE_DISPLAY)
        {
            couponFragment = new WebCouponFragment();
        }
        else
        {
            couponFragment = new CouponFragment();
        }
        couponFragment.setArguments(bundle);

        return couponFragment;
    }

    @Override
    public int getCount()
    {
        // The page count follows the list's current size.
        return mItems.size();
    }
}
