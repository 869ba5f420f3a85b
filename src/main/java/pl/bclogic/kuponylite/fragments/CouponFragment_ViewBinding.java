/*
 * Binds CouponFragment's view fields from an inflated layout and later clears them. The
 * constructor looks up each id under the given root. Utils.findOptionalViewAsType casts the found
 * view to the field's type, and both it and findViewById leave the field null when the layout
 * lacks that id, which is why CouponFragment null-checks every view. unbind drops the target and
 * sets every field to null, and it works once only: a second call throws IllegalStateException
 * because the target is already cleared.
 */
package pl.bclogic.kuponylite.fragments;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.components.AspectRatioImageView;

public class CouponFragment_ViewBinding implements Unbinder {
  private CouponFragment target;

  @UiThread
  public CouponFragment_ViewBinding(CouponFragment target, View source) {
    this.target = target;

    target.mScrollView = Utils.findOptionalViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // These fields are declared as plain View, so findViewById needs no cast.
    target.mScrollRootLayout = source.findViewById(R.id.scroll_root_layout);
    target.mPriceText = Utils.findOptionalViewAsType(source, R.id.price_text, "field 'mPriceText'", AppCompatTextView.class);
    target.mPortCouponImage = Utils.findOptionalViewAsType(source, R.id.port_coupon_image, "field 'mPortCouponImage'", AspectRatioImageView.class);
    target.mLandCouponImage = Utils.findOptionalViewAsType(source, R.id.land_coupon_image, "field 'mLandCouponImage'", AppCompatImageView.class);
    target.mTitleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'mTitleText'", AppCompatTextView.class);
    target.mDescriptionText = Utils.findOptionalViewAsType(source, R.id.description_text, "field 'mDescriptionText'", AppCompatTextView.class);
    target.mCodeText = Utils.findOptionalViewAsType(source, R.id.code_text, "field 'mCodeText'", AppCompatTextView.class);
    target.mCodeImageLayout = source.findViewById(R.id.code_image_layout);
    target.mCodeImage = Utils.findOptionalViewAsType(source, R.id.code_image, "field 'mCodeImage'", AppCompatImageView.class);
    target.mAmoledFrameView = source.findViewById(R.id.amoled_frame_view);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first lets a repeated unbind call fail fast at the check above.
    this.target = null;

    target.mScrollView = null;
    target.mScrollRootLayout = null;
    target.mPriceText = null;
    target.mPortCouponImage = null;
    target.mLandCouponImage = null;
    target.mTitleText = null;
    target.mDescriptionText = null;
    target.mCodeText = null;
    target.mCodeImageLayout = null;
    target.mCodeImage = null;
    target.mAmoledFrameView = null;
  }
}
