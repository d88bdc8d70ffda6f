/*
 * Maps a section name to a Section subclass using SectionRegistry's known kinds. Only an exact,
 * case-sensitive name selects a kind: "banner" gives a BannerSection that takes the index as its
 * slot type. Any name that is no known kind falls through to NestedSection, and so do null and
 * "nested" itself. NestedSection takes only the name, so the index is dropped.
 */
package ru.pelraro.android.mytarget.core.factories;

import ru.pelraro.android.mytarget.ads.roll.SectionRegistry;
import ru.pelraro.android.mytarget.ads.section.BannerSection;
import ru.pelraro.android.mytarget.ads.section.ContainerSection;
import ru.pelraro.android.mytarget.ads.section.MixedSection;
import ru.pelraro.android.mytarget.ads.section.NativeSection;
import ru.pelraro.android.mytarget.ads.section.NestedSection;
import ru.pelraro.android.mytarget.ads.section.Section;
import ru.pelraro.android.mytarget.ads.section.TypedSection;

public final class SectionFactory {
    /**
     * Creates the section of the kind its name gives; the index becomes its slot type.
     */
    public static Section createSection(String name, int index) {
        // null comes back for an unknown name, and it matches none of the constants below.
        String type = SectionRegistry.getSectionType(name);
        if (SectionRegistry.BANNER.equals(type)) {
            return new BannerSection(name, index);
        } else if (SectionRegistry.CONTAINER.equals(type)) {
            return new ContainerSection(name, index);
        } else if (SectionRegistry.MIXED.equals(type)) {
            return new MixedSection(name, index);
        } else if (SectionRegistry.NATIVE.equals(type)) {
            return new NativeSection(name, index);
        } else if (SectionRegistry.TYPED.equals(type)) {
            return new TypedSection(name, index);
        }
        return new NestedSection(name);
    }
}
