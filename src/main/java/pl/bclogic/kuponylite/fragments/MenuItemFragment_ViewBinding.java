/*
 * Sets MenuItemFragment's six bound view fields to the views with matching ids inside the given
 * root view, and sets them back to null in unbind. Five fields are checked for their expected
 * types. mScrollRootLayout is taken as a plain View, so any view type fits it. unbind may run only
 * once: it nulls target first, so a second call throws IllegalStateException.
 */
package pl.bclogic.kuponylite.fragments;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.bclogic.kuponylite.R;

public class MenuItemFragment_ViewBinding implements Unbinder {
  private MenuItemFragment target;

  public MenuItemFragment_ViewBinding(MenuItemFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent from the layout or the view has the wrong type, so
    // the fragment never gets a null binding from a missing view.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mScrollRootLayout = Utils.findRequiredView(source, R.id.scroll_root_layout, "field 'mScrollRootLayout'");
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", AppCompatImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", AppCompatTextView.class);
    target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'mDescriptionText'", AppCompatTextView.class);
    target.mPriceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'mPriceText'", AppCompatTextView.class);
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public void unbind() {
    MenuItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes any repeated unbind call fail at the check
    // above.
    this.target = null;

    target.mScrollView = null;
    target.mScrollRootLayout = null;
    target.mImage = null;
    target.mTitleText = null;
    target.mDescriptionText = null;
    target.mPriceText = null;
  }
}
