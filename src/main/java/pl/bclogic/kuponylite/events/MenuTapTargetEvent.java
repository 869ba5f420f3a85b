/*
 * Carries a menu adapter's view holder; the no-argument constructor leaves the holder null.
 */
package pl.bclogic.kuponylite.events;

import androidx.annotation.Keep;

import pl.bclogic.kuponylite.adapters.MenuRecyclerAdapter;

@Keep
public class MenuTapTargetEvent {
    public MenuRecyclerAdapter.MenuViewHolder viewHolder;
    public MenuTapTargetEvent() {}
    public MenuTapTargetEvent(MenuRecyclerAdapter.MenuViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
