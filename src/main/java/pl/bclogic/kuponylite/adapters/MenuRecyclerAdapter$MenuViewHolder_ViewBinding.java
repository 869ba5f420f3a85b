/*
 * Finds the image, title and price views of a menu row by ID and assigns them to the
 * MenuViewHolder's fields. Unbind nulls those fields and throws IllegalStateException on a second
 * call, since the target is cleared by the first.
 */
package pl.bclogic.kuponylite.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.bclogic.kuponylite.R;

public class MenuRecyclerAdapter$MenuViewHolder_ViewBinding implements Unbinder {
  private MenuRecyclerAdapter.MenuViewHolder target;

  public MenuRecyclerAdapter$MenuViewHolder_ViewBinding(MenuRecyclerAdapter.MenuViewHolder target, View source)
  {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AppCompatImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", AppCompatTextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MenuRecyclerAdapter.MenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later unbind fails at the null check instead of touching
    // the fields again.
    this.target = null;

    target.image = null;
    target.titleText = null;
    target.priceText = null;
  }
}
