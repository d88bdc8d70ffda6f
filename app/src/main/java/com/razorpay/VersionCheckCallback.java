/*
 * Handles a version-check response. R$$r_, on the class returned by SdkBridge.resolveClass, parses
 * the text into a JSONObject. Its "version" field is compared with the Version returned by B$$W$.
 * When the two differ and the server version is below 2.0.0, the server version string is passed
 * to a_$P$.
 */
package com.razorpay;

import org.json.JSONObject;

/**
 * For callback when the version check request is received
 */

public final class VersionCheckCallback implements ResponseListener {
    @Override
    public final void onResponse(String str) {
        try {
            if (str == null) {
                return;
            }

            JSONObject jsonObject;
            try {
                Object[] args = {str};
                jsonObject = (JSONObject) ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                        .getDeclaredMethod("R$$r_", String.class)
                        .invoke(null, args);
            } catch (Throwable e) {
                Throwable cause;
                if ((cause = e.getCause()) != null) {
                    throw cause;
                } else {
                    throw e;
                }
            }

            // A null parse result ends processing silently, just like a null response.
            if (jsonObject == null) {
                return;
            }

            try {
                Version serverVersion = new Version(jsonObject.getString("version"));

                Version localVersion;
                try {
                    localVersion = (Version) ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                            .getDeclaredMethod("B$$W$")
                            .invoke(null);
                } catch (Throwable e) {
                    Throwable cause;
                    if ((cause = e.getCause()) != null) {
                        throw cause;
                    } else {
                        throw e;
                    }
                }

                // With server "1.5" and local "1.6", the versions differ and 1.5 is below 2.0.0,
                // so a_$P$ receives "1.5". A server version of "2.1" never triggers the call.
                if (!localVersion.equals(serverVersion)
                        && serverVersion.compareVersions(new Version("2.0.0")) == -1) {
                    try {
                        Object[] args = {serverVersion.toString()};
                        ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                                .getDeclaredMethod("a_$P$", String.class)
                                .invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause;
                        if ((cause = e.getCause()) != null) {
                            throw cause;
                        } else {
                            throw e;
                        }
                    }
                }
            } catch (Exception e) {
                // A missing version field, a malformed version, a null local version or any
                // Exception from the reflective calls is only logged. Errors pass to the outer
                // catch.
                Logger.log("error", "Could not extract version from server json");
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <T extends Throwable>
    RuntimeException rethrow(Throwable e)
            throws T {
        throw (T) e;
    }
}
