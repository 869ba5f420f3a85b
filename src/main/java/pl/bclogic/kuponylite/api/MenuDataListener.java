/*
 * Callbacks a menu fetch uses to report its result or failure.
 */
package pl.bclogic.kuponylite.api;

public interface MenuDataListener
{
	public void onMenuFetchCompleted(MenuResponse menuResponse);
	public void onMenuFetchFailed();
}
