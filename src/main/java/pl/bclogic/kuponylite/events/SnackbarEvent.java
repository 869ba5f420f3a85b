/*
 * Carries a message string set in the constructor.
 */
package pl.bclogic.kuponylite.events;

import androidx.annotation.Keep;

@Keep
public class SnackbarEvent {
    public String message;

    public SnackbarEvent(String message) {
        this.message = message;
    }
}
