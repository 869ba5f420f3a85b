/*
 * Callback through which the coupon list reports the coupon of a tapped row.
 */
package pl.bclogic.kuponylite.adapters;

import pl.bclogic.kuponylite.api.CouponItem;

public interface OnCouponClickListener
{
    void onCouponClicked(CouponItem coupon);
}
