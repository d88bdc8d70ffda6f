/*
 * The server publishes a fake APK and a home popup that offers it for download. The test taps
 * Download, follows the progress notice until it closes, then checks the saved file, the stored
 * version code and the started installer intent. The popup setting is cleared as soon as the home
 * screen has loaded, and the progress state is reset first, as it would be in a new process.
 */
package best.game.bulbsmash.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.helper.Preferences;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The cash app's download, offered by the server's home popup: its progress, the file and the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void theCashAppDownloadsIntoDownloadsAndOpensTheInstaller() throws Exception {
        GameServer server = Servers.start();
        // The text is repeated up to at least 40000 characters; the same string is compared with
        // the saved file at the end.
        StringBuilder apk = new StringBuilder();
        while (apk.length() < 40000) {
            apk.append("stand-in apk ");
        }
        // publish returns the file's URL, which the popup carries as its button.
        String url = server.publish("bulbsmashcash2.apk", apk.toString());
        // An APK_DOWNLOAD popup whose button URL points at the published file, with Download as
        // its image text.
        server.setting("popup", new JSONObject().put("popupTitle", "Bulb Smash Cash").put("popupMessage", "Win cash prizes")
                .put("popupImage", "Download").put("popupType", "APK_DOWNLOAD").put("popupButton", url).put("popupId", "true"));
        // As in a fresh process: nothing downloaded yet.
        GameState.downloadProgress = 0;
        // Final and assigned in try, so the lambdas below can use it.
        final Driver d;
        try {
            d = guestHome();
        } finally {
            // Cleared in finally once home has shown the popup, so later tests start without it.
            server.setting("popup", null);
        }
        assertTrue(d.texts(), d.tap("Download"));
        // The notice first reads 0% within ten frames of the tap.
        assertTrue(d.until(() -> d.find("0% downloaded..") != null, 10));
        // The notice follows the progress and closes when the file is in.
        assertTrue(d.until(() -> !d.texts().contains("% downloaded.."), 2000));

        // The installer is waited for by time, since the file is written off the frame loop.
        assertTrue(d.waitFor(() -> Shadows.shadowOf(d.activity).peekNextStartedActivity() != null, 5000));
        // The file is saved as BulbSmashCash.apk in the public Downloads folder, whatever name it
        // was published under.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BulbSmashCash.apk");
        assertEquals(apk.toString(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // A version code of 2 is stored for the downloaded APK.
        assertEquals(2, Preferences.getInstance(d.activity).getCashApkVersionCode());
        Intent install = Shadows.shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer intent views the saved file through a file URI.
        assertEquals(Uri.fromFile(file), install.getData());
    }
}
