package pl.bclogic.kuponylite.utils;

/**
 * The array is empty, so code reading it gets no IDs.
 */
public class TestDevices {
    /**
     * List of Test Device IDs.
     */
    public static final String[] DEVICES = {};
}
