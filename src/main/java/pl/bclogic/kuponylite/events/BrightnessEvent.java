/*
 * Carries whether the screen should go to full brightness.
 */
package pl.bclogic.kuponylite.events;

public class BrightnessEvent {
    public boolean isFullBrightness;

    public BrightnessEvent(boolean isFullBrightness) {
        this.isFullBrightness = isFullBrightness;
    }
}
