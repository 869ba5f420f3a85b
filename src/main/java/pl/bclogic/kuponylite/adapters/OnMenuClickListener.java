/*
 * Callback through which the menu list reports the menu item of a tapped row.
 */
package pl.bclogic.kuponylite.adapters;

import pl.bclogic.kuponylite.api.MenuItem;

public interface OnMenuClickListener
{
    void onMenuClicked(MenuItem item);
}
