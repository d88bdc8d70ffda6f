package best.game.bulbsmash;

import de.tomgrill.gdxfacebook.a.h;

public class FacebookAppConfig extends h {

	/**
	 * BulbSmashGame rejects b only when null or REPLACE_WITH_YOUR_APP_ID.
	 */
	public FacebookAppConfig() {
        /* set your app id here **/
		b = "YOUR_FACEBOOK_APP_ID";

        // set your storage key here -> this will be the name of your file
        a = ".fbSession";
    }
}
