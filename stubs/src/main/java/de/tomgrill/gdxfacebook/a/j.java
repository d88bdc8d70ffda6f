// Stands in for gdx-facebook's GDXFacebookGraphRequest.
package de.tomgrill.gdxfacebook.a;

import java.util.HashMap;

public class j {
	String node = "";
	boolean useCurrentAccessToken;
	final HashMap<String, String> fields = new HashMap<String, String>();

	/** setNode, e.g. "me". */
	public j c(String node) {
		this.node = node;
		return this;
	}

	/** useCurrentAccessToken. */
	public j k() {
		useCurrentAccessToken = true;
		return this;
	}

	/** putField, e.g. "fields" or "limit". */
	public j b(String key, String value) {
		fields.put(key, value);
		return this;
	}
}
