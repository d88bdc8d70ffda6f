/*
 * Callback to start video playback, told whether the user asked for it.
 */
package ru.pelraro.android.mytarget.core.ads.video;

public interface VideoPlayListener {
    void onPlayVideo(boolean userAction);
}
