/*
 * Connects MenuActivity's annotated fields to views in its layout and routes the try-again button
 * to tryAgainButtonClicked when ButterKnife.bind is called on the activity; unbind reverses every
 * assignment and removes the click listener.
 */
package pl.bclogic.kuponylite.activities;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.components.CoolTabLayout;
import pl.bclogic.kuponylite.components.MaterialSearchView;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  private View viewTryAgainButton;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // Looks the views up under the window's decor view, which covers the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, instead of leaving
    // the field null.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", MaterialSearchView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", CoolTabLayout.class);
    target.mDownloadErrorView = Utils.findRequiredView(source, R.id.download_error_view, "field 'mDownloadErrorView'");
    view = Utils.findRequiredView(source, R.id.button_try_again, "method 'tryAgainButtonClicked'");
    // Kept so unbind can detach the click listener.
    viewTryAgainButton = view;
    // The debouncing listener drops a click that follows right after another, so a double tap
    // starts only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mProgressBar = null;
    target.mViewPager = null;
    target.mTabs = null;
    target.mDownloadErrorView = null;

    viewTryAgainButton.setOnClickListener(null);
    viewTryAgainButton = null;
  }
}
