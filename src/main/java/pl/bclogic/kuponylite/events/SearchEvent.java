/*
 * Carries a query string set in the constructor.
 */
package pl.bclogic.kuponylite.events;

public class SearchEvent {
    public String query;

    public SearchEvent(String query) {
        this.query = query;
    }
}
