// Stands in for MobVista's SDK: no ad content; a preload only keeps the unit it was asked for.
package com.mobvista.msdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobVistaSDK {
    private final List<Map<String, Object>> preloaded = new ArrayList<Map<String, Object>>();

    public synchronized void preload(Map<String, Object> properties) {
        preloaded.add(properties);
    }
}
