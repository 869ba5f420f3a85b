package pl.bclogic.kuponylite.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.components.CoolTabLayout;
import pl.bclogic.kuponylite.components.MaterialSearchView;

/**
 * Wires MainActivity's views and the menu button click.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewMenuButton;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", CoolTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", MaterialSearchView.class);
    view = Utils.findRequiredView(source, R.id.menu_button, "method 'menuButtonClicked'");
    viewMenuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mViewPager = null;
    target.mSearchView = null;

    viewMenuButton.setOnClickListener(null);
    viewMenuButton = null;
  }
}
