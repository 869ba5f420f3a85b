/*
 * Connects ProviderFragment to its layout. The constructor looks up the swipe layout, recycler
 * view, error view and progress bar in the given root view and assigns them to the fragment's
 * fields. It also routes clicks on the retry button to tryAgainButtonClicked. unbind clears those
 * fields and the click listener, and may be called only once.
 */
package pl.bclogic.kuponylite.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.bclogic.kuponylite.R;

public class ProviderFragment_ViewBinding implements Unbinder {
  private ProviderFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewTryAgainButton;

  @UiThread
  public ProviderFragment_ViewBinding(final ProviderFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mDownloadErrorView = Utils.findRequiredView(source, R.id.download_error_view, "field 'mDownloadErrorView'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.button_try_again, "method 'tryAgainButtonClicked'");
    viewTryAgainButton = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one has been handled,
    // so rapid taps do not start several retries.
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
    ProviderFragment target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mDownloadErrorView = null;
    target.mProgressBar = null;

    viewTryAgainButton.setOnClickListener(null);
    viewTryAgainButton = null;
  }
}
