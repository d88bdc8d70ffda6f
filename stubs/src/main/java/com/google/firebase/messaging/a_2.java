// Stands in for Firebase's RemoteMessage (obfuscated com.google.firebase.messaging.a): a message and its data.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, String> data;

    public a_2(Map<String, String> data) {
        this.data = new HashMap<String, String>(data);
    }

    /** getData. */
    public Map<String, String> a() {
        return data;
    }
}
