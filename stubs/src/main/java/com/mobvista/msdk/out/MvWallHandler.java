// Stands in for MobVista's offer wall: no ad content. load() puts the app's entry view into its container; the wall has no
// offers, so starting it opens nothing.
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {
    private final ViewGroup container;
    private View entry;

    public MvWallHandler(Map<String, Object> properties, Context context) {
        this(properties, context, null);
    }

    public MvWallHandler(Map<String, Object> properties, Context context, ViewGroup container) {
        this.container = container;
    }

    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setHandlerCustomerLayout(View view) {
        entry = view;
    }

    public void load() {
        if (container != null && entry != null && entry.getParent() == null) {
            container.addView(entry);
        }
    }

    public void startWall() {
    }
}
