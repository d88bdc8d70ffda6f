// Stands in for Firebase's FirebaseInstanceId: the instance id and its token are made here, once a process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String id = UUID.randomUUID().toString().substring(0, 11);
    private final String token = id + ":" + UUID.randomUUID();

    /** getInstance. */
    public static synchronized FirebaseInstanceId a() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** getId. */
    public String b() {
        return id;
    }

    /** getToken. */
    public String d() {
        return token;
    }
}
