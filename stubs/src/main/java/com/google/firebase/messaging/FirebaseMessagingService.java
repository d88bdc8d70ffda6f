// Stands in for Firebase's FirebaseMessagingService: there is no messaging server here, so a test delivers a message by calling a(message).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** onMessageReceived. */
    public void a(a_2 message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
