/*
 * Empty base class for media data, with no fields or methods.
 */
package ru.pelraro.android.mytarget.ads.media;

public class MediaData {
}
