// Stands in for MobVista's offer wall: no ad content. load() puts the app's entry view into its container; starting the wall
// opens its screen, which has no offers.
package com.mobvista.msdk.out;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {
    private final Context context;
    private final ViewGroup container;
    private View entry;

    public MvWallHandler(Map<String, Object> properties, Context context) {
        this(properties, context, null);
    }

    public MvWallHandler(Map<String, Object> properties, Context context, ViewGroup container) {
        this.context = context;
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
        context.startActivity(new Intent().setClassName(context, "com.mobvista.msdk.shell.MVActivity"));
    }
}
