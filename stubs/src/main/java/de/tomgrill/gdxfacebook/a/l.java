// Stands in for gdx-facebook's GDXFacebookSystem.
package de.tomgrill.gdxfacebook.a;

public class l {
	/** install. */
	public static d a(h config) {
		return new d(config);
	}
}
