/*
 * Contract for a sub-slot that exposes only a string id.
 */
package ru.pelraro.android.mytarget.ads.models;

public interface SubSlot {
    String getId();
}
