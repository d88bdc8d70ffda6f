// Stand-in for the device: starts the game under Robolectric and plays a script of steps on it.
package device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Usage (from the README): Device frames:60 tap:Guest frames:120 print back print
 * <ul>
 * <li>frames:N renders N frames; wait:TEXT renders until TEXT shows (at most 1200 frames)</li>
 * <li>tap:TEXT taps the actor showing TEXT or the image of that name; tap:X,Y taps screen coordinates</li>
 * <li>drag:X1,Y1,X2,Y2 drags; back presses back; pause and resume send the activity to the background and back</li>
 * <li>print prints what the screen holds</li>
 * </ul>
 */
public class Device {
    public static void main(String[] args) {
        System.setProperty(DeviceRun.SCRIPT, String.join(" ", args));
        Result result = JUnitCore.runClasses(DeviceRun.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
