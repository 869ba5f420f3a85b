/*
 * Looks up the six views of a coupon list row by resource ID and stores them in the matching
 * fields of a CouponViewHolder. The holder is bound once, in its constructor. Unbind nulls those
 * fields and may be called only once: a second call finds the target already null and throws
 * IllegalStateException.
 */
package pl.bclogic.kuponylite.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.components.AspectRatioImageView;

public class CouponRecyclerAdapter$CouponViewHolder_ViewBinding implements Unbinder {
  private CouponRecyclerAdapter.CouponViewHolder target;

  public CouponRecyclerAdapter$CouponViewHolder_ViewBinding(CouponRecyclerAdapter.CouponViewHolder target, View source)
  {
    this.target = target;

    // The last argument names the field, so a missing or wrongly typed view reports which field
    // failed.
    target.couponImage = Utils.findRequiredViewAsType(source, R.id.port_coupon_image, "field 'couponImage'", AspectRatioImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", AppCompatTextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", AppCompatTextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", AppCompatTextView.class);
    target.newsView = Utils.findRequiredView(source, R.id.news_text, "field 'newsView'");
    target.amoledFrameView = Utils.findRequiredView(source, R.id.amoled_frame_view, "field 'amoledFrameView'");
  }

  @Override
  public void unbind() {
    CouponRecyclerAdapter.CouponViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the null check above catches a repeated unbind.
    this.target = null;

    target.couponImage = null;
    target.titleText = null;
    target.dateText = null;
    target.priceText = null;
    target.newsView = null;
    target.amoledFrameView = null;
  }
}
