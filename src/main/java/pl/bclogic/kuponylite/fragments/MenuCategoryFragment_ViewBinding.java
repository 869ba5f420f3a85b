/*
 * Sets MenuCategoryFragment's mRecyclerView to the RecyclerView with id recycler_view inside the
 * given root view, and clears it in unbind. unbind works once: it nulls target, so a second call
 * throws IllegalStateException.
 */
package pl.bclogic.kuponylite.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.bclogic.kuponylite.R;

public class MenuCategoryFragment_ViewBinding implements Unbinder {
  private MenuCategoryFragment target;

  public MenuCategoryFragment_ViewBinding(MenuCategoryFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public void unbind() {
    MenuCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
