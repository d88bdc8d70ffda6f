// Stands in for gdx-facebook's GDXFacebookError.
package de.tomgrill.gdxfacebook.a;

public class i {
	private final String message;

	i(String message) {
		this.message = message;
	}

	/** getErrorMessage. */
	public String a() {
		return message;
	}
}
