package pl.bclogic.kuponylite.components;

/**
 * Ease in and out over evenly spaced steps, for the FAB's shrink and grow.
 */
public class FabInterpolator extends ArrayInterpolator {

    private static final float[] VALUES = {0f, 0.05f, 0.2f, 0.5f, 0.8f, 0.95f, 1f};

    public FabInterpolator() {
        super(VALUES);
    }
}
