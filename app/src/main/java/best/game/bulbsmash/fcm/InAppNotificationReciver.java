/*
 * Posts a local notification when a broadcast arrives, and a flag in the intent extras picks
 * either an hourly-bonus reminder or a gift that is first stored through GameDatabaseHelper.
 * onReceive fills the fields context, text, isHourlyBonus and notificationId, and showNotification
 * then reads them, so it works only after onReceive has set them. Tapping the notification opens
 * AndroidLauncher. Sound, vibration and lights are dropped during quiet hours and otherwise follow
 * Preferences.
 */
package best.game.bulbsmash.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.R;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.database.GameDatabaseHelper;
import best.game.bulbsmash.helper.Preferences;
import best.game.bulbsmash.model.FbGift;

import java.util.Calendar;

public class InAppNotificationReciver extends BroadcastReceiver {
    Context context;
    int notificationId;

    public int sdkVersion = Build.VERSION.SDK_INT;
    String imageUrl = System.getProperty("bulbsmash.server", "http://203.0.113.10/") + "gifts/friends_image.png";
    String message = "your hourly bonus is ready";
    String text;
    boolean isHourlyBonus;

    @Override
    public void onReceive(Context context, Intent intent) {
        Preferences preferences = Preferences.getInstance(context);
        // Bundle.getBoolean yields false when the key is absent, so a broadcast without it takes
        // the gift branch.
        isHourlyBonus = intent.getExtras().getBoolean("isHourlyBonusRequest");

        this.context = context;

        if (isHourlyBonus) {
            // Each kind uses one fixed id, GameState.minVersion here and GameState.appVersion for
            // gifts, so a new notification of the same kind replaces the one still showing instead
            // of stacking.
            this.notificationId = GameState.minVersion;
            // matches("") is true only for an empty name, which gets the bare message; otherwise
            // the stored first name and a comma are put in front of it.
            if (!preferences.getFirstName().matches("")) {
                text = preferences.getFirstName() + ", " + message;
            } else {
                text = message;
            }
        } else {
            this.notificationId = GameState.appVersion;
            FbGift fbGift = new FbGift();
            fbGift.setName("Bob");
            fbGift.setId("2012");
            fbGift.setImageUrl(imageUrl);
            fbGift.setAmount("3");
            //add FB gift to a database
            GameDatabaseHelper dbHelper = new GameDatabaseHelper(context);
            // The gift row is written before anything is shown, so it stays saved even if posting
            // the notification below fails.
            dbHelper.saveFbGift(fbGift);
            text = "Bob send you a gift.";
        }

        // Any exception from posting is swallowed here, so onReceive returns normally either way.
        try {
            showNotification();
        } catch (SecurityException e) {
        } catch (Exception e) {
        }
    }

    void showNotification() {
        int smallIcon;
        // API levels 20 and up get the lollipop icon, and 19 and below fall back to the launcher
        // icon.
        if (sdkVersion > 19) {
            smallIcon = R.drawable.notification_lollipop_icon;
        } else {
            smallIcon = R.drawable.ic_launcher;
        }

        android.support.v4.app.NotificationCompat.Builder notificationCompat = new android.support.v4.app.NotificationCompat.Builder(
                context);

        if (isHourlyBonus) {
            notificationCompat.setStyle(new NotificationCompat.BigTextStyle(notificationCompat)
                    .bigText(text).setBigContentTitle("Bulb Smash").setSummaryText("Bulb Smash"))
                    .setContentTitle("Bulb Smash").setContentText(text).setSmallIcon(smallIcon);
        } else {
            // Only gift notifications carry the friends_image drawable as large icon.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.friends_image);
            notificationCompat.setStyle(new NotificationCompat.BigTextStyle(notificationCompat)
                    .bigText(text).setBigContentTitle("Bulb Smash").setSummaryText("Bulb Smash"))
                    .setContentTitle("Bulb Smash").setContentText(text)
                    .setSmallIcon(smallIcon).setLargeIcon(bmp);
        }

        // Get the Notification manager service
        NotificationManager am = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Intent which is executed on tapping the notification
        Intent notificationIntent = new Intent(context, AndroidLauncher.class);

        // notificationId doubles as the request code, so each kind keeps its own PendingIntent.
        notificationCompat.setContentIntent(PendingIntent.getActivity(
                context, notificationId, notificationIntent, 0));

        // Audio
        Notification notification = notificationCompat.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // No lights, vibration or sound between 23:00 and 08:00
        String isPlayAudio = "true";
        // Hours 23 and 0 to 7 count as quiet: at 07:59 nothing plays, and from 08:00 the defaults
        // below apply.
        if ((hours >= 0 && hours < 8) || hours == 23) {
            isPlayAudio = "false";
        }

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Default lights, plus vibration and sound as set in preferences

        if (isPlayAudio.matches("true")) {

            Preferences prefs = Preferences.getInstance(context);

            notification.defaults |= Notification.DEFAULT_LIGHTS;

            if (prefs.isNotificationVibrate()) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            if (prefs.isNotificationSound()) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
        }
        am.notify(notificationId, notification);

    }
}
