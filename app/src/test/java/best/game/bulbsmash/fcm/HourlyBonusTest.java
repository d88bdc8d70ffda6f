/*
 * A Facebook player named Asha Rao starts the hourly bonus timer. The test checks that an alarm is
 * set about an hour ahead, fires it at once, and checks that the notification names the player and
 * opens the launcher.
 */
package best.game.bulbsmash.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.facebookHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import best.game.bulbsmash.AndroidLauncher;
import device.Driver;

/** The hourly-bonus reminder: an alarm an hour on, whose notification names the player. */
@RunWith(RobolectricTestRunner.class)
public class HourlyBonusTest {

    @Test
    public void theAlarmAnHourOnRemindsThePlayerByName() throws Exception {
        // The notification should use only the first name, Asha.
        Driver d = facebookHome("Asha Rao");
        AndroidLauncher launcher = (AndroidLauncher) d.activity;
        // Read before the timer starts, so the alarm should trigger at about now plus 3600000 ms.
        long now = System.currentTimeMillis();
        // What the home screen's hourly bonus button does with a bonus timer of 3600 seconds.
        launcher.game.settings.startTimer(1, 3600 * 1000, true);

        AlarmManager alarms = (AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        // One minute of slack: for a trigger at now + 3600000, any time between now + 3540000 and
        // now + 3660000 passes.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 3600 * 1000) < 60 * 1000);
        // The alarm's pending intent is sent at once, with no wait for the hour.
        alarm.operation.send();
        d.frames(5);

        // Reads the posted notifications through PushTest's helper.
        Notification notification = PushTest.notifications().get(0);
        assertEquals("Asha, your hourly bonus is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens the launcher activity.
        assertEquals(AndroidLauncher.class.getName(), tap.getComponent().getClassName());
    }
}
