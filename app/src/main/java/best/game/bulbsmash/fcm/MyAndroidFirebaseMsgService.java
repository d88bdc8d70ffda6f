/*
 * Turns each incoming message into a notification. a() reads the keys imageUrl, message, sound and
 * screenName from the message map and reports game state for CALLBACK. It then calls
 * showNotification for an empty imageUrl, or showImageNotification, which downloads the image
 * first. Both build an intent for AndroidLauncher carrying screenName, or a store page for
 * RATE_US, and post under a time-based id. Lights, vibration and sound apply only outside 23:00 to
 * 08:00 and only when the sound value is exactly "true".
 */
package best.game.bulbsmash.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.R;
import best.game.bulbsmash.helper.Preferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.a_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {


    @Override
    public void a(a_2 remoteMessage) {
        try
        {
            // Missing keys come back as null; screenName and sound tolerate that, imageUrl does
            // not.
            Map<String,String> map = remoteMessage.a();

            String imageUrl = map.get("imageUrl");
            String alertMsg = map.get("message");
            String soundStatus = map.get("sound");
            String screenName = map.get("screenName");



            // A CALLBACK screenName reports game state before any notification is built; matches
            // on a pattern without special characters acts as an exact comparison.
            if(screenName!=null && screenName.matches("CALLBACK")) {
                AndroidLauncher.reportGameState();
            }


            // An empty imageUrl selects the text-only notification; a null one throws, and the
            // catch below ends handling with nothing shown.
            if(imageUrl.matches("")){

                showNotification(alertMsg, soundStatus, screenName);
            }else {
                showImageNotification(alertMsg, imageUrl, soundStatus, screenName);
            }

        } catch (Exception e) {
        }


    }/**
     * Create and show a simple notification containing the received FCM message.
     *
     */

    private void showNotification(String alertMsg, String soundOn, String onScreen) {

        Intent intent;

        // CLEAR_TOP brings an existing AndroidLauncher forward, and screenName is passed along as
        // an extra, null included.
        intent = new Intent(this, AndroidLauncher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("screenName",onScreen);


        if(onScreen!=null && onScreen.matches("RATE_US")){
            try{
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }catch (Exception ex){

            }
        }


        // Each notification gets its own request code, and the intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this , (int) System.currentTimeMillis(), intent,PendingIntent.FLAG_ONE_SHOT);

        // Bundled notification sound resource
        Uri soundUri = Uri.parse("android.resource://best.game.bulbsmash/2131165184");
        //autocancel
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this);

        // The full text goes into BigTextStyle so a long message can expand instead of being cut
        // to one line.
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Bulb Smash").setStyle(
                new NotificationCompat.BigTextStyle(notificationBuilder)
                        .bigText(alertMsg)).setContentText(alertMsg)
                .setAutoCancel(true).setContentIntent(pendingIntent);
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = notificationBuilder.build();

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Audio
        Calendar c = Calendar.getInstance();
        // The current time in milliseconds becomes the notification id, so messages at different
        // times do not replace each other.
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int seconds = (int) c.getTimeInMillis();
        // No lights, vibration or sound between 23:00 and 08:00
        String isPlayAudio = soundOn;
        // During quiet hours the sound value is ignored. Outside them, a missing sound key means
        // no lights, vibration or sound.
        if ((hours >= 0 && hours < 8) || hours == 23) {
            isPlayAudio = "false";
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Default lights, plus vibration and sound as set in preferences
        if ("true".equals(isPlayAudio)) {

            Preferences prefs = Preferences.getInstance(this);

            notification.defaults |= Notification.DEFAULT_LIGHTS;

            if (prefs.isNotificationVibrate()) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            // Unlike InAppNotificationReciver, which adds DEFAULT_SOUND, this plays the bundled
            // soundUri.
            if (prefs.isNotificationSound())
                notification.sound = soundUri;
        }
        // Ids taken from the millisecond clock, truncated to int, differ for messages posted at
        // different moments, so each one stays visible.
        manager.notify(seconds, notification);
    }



    /**
     * Downloads the image on the calling thread before building anything; if the URL is malformed
     * or the read fails, the stack trace is printed and no notification is posted.
     */
    private void showImageNotification(String alertMsg, String imageUrl, String soundStatus, String onScreen) {

        try {

            InputStream in = (InputStream)new URL(imageUrl).getContent();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed in finally, even when decoding throws.
                in.close();
            }

            Intent intent;

            intent = new Intent(this, AndroidLauncher.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("screenName",onScreen);

            if(onScreen!=null && onScreen.matches("RATE_US")){

                try{
                    Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }catch (Exception ex){

                }

            }


            // As in showNotification, the millisecond clock gives each PendingIntent its own
            // request code, and FLAG_ONE_SHOT lets it fire once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this , (int) System.currentTimeMillis(), intent,PendingIntent.FLAG_ONE_SHOT);

            // Bundled notification sound resource
            Uri soundUri = Uri.parse("android.resource://best.game.bulbsmash/2131165184");

            //autocancel
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                    this);

            // Same layout as showNotification, with the downloaded bitmap added as large icon.
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("Bulb Smash").setLargeIcon(bitmap).setStyle(
                    new NotificationCompat.BigTextStyle(notificationBuilder)
                            .bigText(alertMsg)).setContentText(alertMsg)
                    .setAutoCancel(true).setContentIntent(pendingIntent);
            final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = notificationBuilder.build();

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Audio
            Calendar c = Calendar.getInstance();
            int hours = c.get(Calendar.HOUR_OF_DAY);
            int seconds = (int) c.getTimeInMillis();
            // No lights, vibration or sound between 23:00 and 08:00
            String isPlayAudio = soundStatus;
            // Quiet hours override the message: at 23:30 or 06:00 isPlayAudio becomes "false"
            // whatever the sound value said.
            if ((hours >= 0 && hours < 8) || hours == 23) {
                isPlayAudio = "false";
            }
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Default lights, plus vibration and sound as set in preferences
            if ("true".equals(isPlayAudio)) {

                Preferences prefs = Preferences.getInstance(this);

                notification.defaults |= Notification.DEFAULT_LIGHTS;

                if (prefs.isNotificationVibrate()) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (prefs.isNotificationSound())
                notification.sound = soundUri;
            }
            manager.notify(seconds, notification);
        }catch (MalformedURLException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
