/*
 * A process-wide singleton that records the OS, OS version, model and package name when init is
 * called, and copies them into a caller's map. init and fillParams are synchronized on the
 * instance, so a fill never sees a half-written map. fillParams before init adds nothing, and
 * calling init again overwrites the same four keys.
 */
package ru.pelraro.android.mytarget.core.data;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device and app parameters sent with each ad request.
 */
public final class DeviceDataCollector {
    private static final DeviceDataCollector instance = new DeviceDataCollector();
    private final Map<String, String> params = new HashMap<String, String>();
    private final DeviceSettings settings = new DeviceSettings(UUID.randomUUID().toString());

    public static DeviceDataCollector getInstance() {
        return instance;
    }

    public final synchronized void init(Context context) {
        params.put("os", "Android");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("app", context.getPackageName());
    }

    public final DeviceSettings getSettings() {
        return settings;
    }

    public final synchronized void fillParams(Map<String, String> target) {
        // putAll replaces any key the target already has with the collected value.
        target.putAll(params);
    }

    /**
     * Settings of this install; its id is made once per process.
     */
    public static final class DeviceSettings {
        private final String id;

        DeviceSettings(String id) {
            this.id = id;
        }

        public final String getId() {
            return id;
        }
    }
}
