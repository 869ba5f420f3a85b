/*
 * Carries an array of menu categories; the no-argument constructor leaves it null.
 */
package pl.bclogic.kuponylite.events;

import androidx.annotation.Keep;

import pl.bclogic.kuponylite.api.MenuCategory;

@Keep
public class MenuChangedEvent {
    public MenuCategory[] categories;

    public MenuChangedEvent() {}

    public MenuChangedEvent(MenuCategory[] categories) {
        this.categories = categories;
    }
}
