package ru.pelraro.android.mytarget.ads.roll;

/**
 * The kinds of section an ad response may hold, named as in the response.
 */
public final class SectionRegistry {
    public static final String BANNER = "banner";
    public static final String CONTAINER = "container";
    public static final String MIXED = "mixed";
    public static final String NATIVE = "native";
    public static final String NESTED = "nested";
    public static final String TYPED = "typed";

    private static final String[] TYPES = {BANNER, CONTAINER, MIXED, NATIVE, NESTED, TYPED};

    /**
     * Returns the kind of the named section, or null for a name that is no known kind.
     */
    public static String getSectionType(String name) {
        for (String type : TYPES) {
            if (type.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
