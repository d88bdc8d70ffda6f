// Stands in for gdx-facebook's GDXFacebookConfig.
package de.tomgrill.gdxfacebook.a;

public class h {
	/** The name of the preferences file that keeps the session. */
	public String a = ".facebookSessionData";

	/** The app id. */
	public String b;
}
