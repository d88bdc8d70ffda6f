// Stands in for gdx-facebook's GDXFacebookAccessToken.
package de.tomgrill.gdxfacebook.a;

public class e {
	private final String token;

	e(String token) {
		this.token = token;
	}

	/** getToken. */
	public String a() {
		return token;
	}
}
