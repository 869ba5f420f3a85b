/*
 * Assigns MenuItemActivity's pager field from its layout when ButterKnife binds the activity, and
 * clears it again on unbind.
 */
package pl.bclogic.kuponylite.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.bclogic.kuponylite.R;

public class MenuItemActivity_ViewBinding implements Unbinder {
  private MenuItemActivity target;

  @UiThread
  public MenuItemActivity_ViewBinding(MenuItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuItemActivity_ViewBinding(MenuItemActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view_pager id or that view is not a ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuItemActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
