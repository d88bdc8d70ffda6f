// Stands in for the support library's AppCompatActivity (obfuscated android.support.v7.app.d): the platform Activity.
package android.support.v7.app;

import android.app.Activity;

public class d extends Activity {
}
