/*
 * Gives any view a pressed look by halving its opacity on touch-down and restoring full opacity on
 * lift or cancel.
 */
package ru.pelraro.android.mytarget.core.utils;

import android.view.MotionEvent;
import android.view.View;

public final class ViewHelper {
    /**
     * Dims the view while it is pressed.
     */
    public static void addPressEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1.0f);
                }
                // Returning false leaves the event unconsumed, so the view's own click and touch
                // handling still runs.
                return false;
            }
        });
    }
}
