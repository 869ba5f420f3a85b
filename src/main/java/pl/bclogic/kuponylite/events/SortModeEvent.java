/*
 * Carries one int mode value, fixed at construction.
 */
package pl.bclogic.kuponylite.events;

import androidx.annotation.Keep;

@Keep
public class SortModeEvent {

    public final int mode;

    public SortModeEvent(int mode) {
        this.mode = mode;
    }
}
