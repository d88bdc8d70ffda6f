/*
 * When the overridden callback a() runs, the values of FirebaseInstanceId.a().d() and
 * FirebaseInstanceId.a().b() are handed to ServerSyncClient.sendDeviceToken.
 */
package best.game.bulbsmash.fcm;

import best.game.bulbsmash.helper.ServerSyncClient;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyAndroidFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void a() {

        FirebaseInstanceId.a().d();
        FirebaseInstanceId.a().b();
        FirebaseInstanceId.a().d();

        // The d() value goes in as the token and the b() value as the id.
        registerToken(FirebaseInstanceId.a().d(), FirebaseInstanceId.a().b());
    }

    private void registerToken(String token, String id) {
        ServerSyncClient client = new ServerSyncClient(this);
        client.sendDeviceToken(token, id);
    }
}
