/*
 * Roll placements, each carrying a lowercase label that toString returns.
 */
package ru.pelraro.android.mytarget.ads.roll;

public enum RollType {
    PREROLL("preroll"), POSTROLL("postroll"), PAUSEROLL("pauseroll"),
    MIDROLL("midroll");
    /**
     * Filled from the labels in declaration order; getNames hands out a copy so callers cannot
     * alter this shared array.
     */
    private static String[] names = new String[] { PREROLL.toString(), POSTROLL.toString(), PAUSEROLL.toString(), MIDROLL.toString() };
    private final String label;

    private RollType(final String name) {
        label = name;
    }

    @Override
    public final String toString() {
        return label;
    }

    public static String[] getNames() {
        return names.clone();
    }
}
