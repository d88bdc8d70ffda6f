/*
 * Schedules one-shot broadcasts to InAppNotificationReciver through AlarmManager. A single shared
 * instance stays bound to the Context given on the first getInstance call.
 */
package best.game.bulbsmash.helper;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import best.game.bulbsmash.fcm.InAppNotificationReciver;

public class AlarmScheduler {
    private static AlarmScheduler instance;
    private static Context context;


    /**
     * The first caller's Context is kept for the life of the process. Later calls return the same
     * instance and ignore their argument.
     */
    @SuppressLint("CommitPrefEdits")
    public static synchronized AlarmScheduler getInstance(Context context) {
        if (AlarmScheduler.instance == null) {
            AlarmScheduler.context = context;
            AlarmScheduler.instance = new AlarmScheduler();
        }
        return AlarmScheduler.instance;
    }

    /**
     * time is a delay in milliseconds from now, so 3600000 fires about an hour later.
     * notification_id is the request code, so reusing an id with FLAG_UPDATE_CURRENT refreshes the
     * extras and replaces that id's earlier alarm.
     */
    public void scheduleAlarm(int notification_id, long time,boolean schedule) {
        Intent intent = new Intent(AlarmScheduler.context, InAppNotificationReciver.class);
        intent.putExtra("isHourlyBonusRequest", schedule);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AlarmScheduler.context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) AlarmScheduler.context.getSystemService(Context.ALARM_SERVICE);
        // Type 0 is RTC_WAKEUP, which uses wall-clock time and wakes the device.
        alarmManager.set(0, System.currentTimeMillis() + time, pendingIntent);
    }

}
