// Stand-in for the device: the Robolectric-run part of Device.
package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.backends.android.AndroidApplication;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceRun {
    static final String SCRIPT = "device.script";
    static final String LAUNCHER = "best.game.bulbsmash.AndroidLauncher";

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Servers.start();
        Driver d = Driver.start((Class<? extends AndroidApplication>) Class.forName(LAUNCHER));
        for (String step : System.getProperty(SCRIPT, "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
                case "frames":
                    d.frames(Integer.parseInt(arg));
                    break;
                case "wait":
                    if (!d.until(() -> d.find(arg) != null, 1200)) {
                        System.out.println("not shown: " + arg);
                    }
                    break;
                case "tap":
                    if (arg.matches("[\\d.]+,[\\d.]+")) {
                        String[] xy = arg.split(",");
                        d.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    } else if (!d.tap(arg)) {
                        System.out.println("nothing to tap: " + arg);
                    }
                    break;
                case "drag": {
                    String[] p = arg.split(",");
                    d.drag(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]),
                            Float.parseFloat(p[3]), 10);
                    break;
                }
                case "type":
                    d.type(arg.replace('_', ' '));
                    break;
                case "back":
                    d.back();
                    break;
                case "pause":
                    d.pause();
                    break;
                case "resume":
                    d.resume();
                    break;
                case "print":
                    System.out.println(d.describe());
                    break;
                default:
                    System.out.println("unknown step: " + step);
            }
        }
    }
}
