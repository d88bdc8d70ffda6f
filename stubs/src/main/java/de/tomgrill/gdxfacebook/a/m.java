// Stands in for gdx-facebook's JsonResult.
package de.tomgrill.gdxfacebook.a;

import com.badlogic.gdx.utils.JsonValue;

public class m {
	private final JsonValue value;

	m(JsonValue value) {
		this.value = value;
	}

	/** getJsonValue. */
	public JsonValue a() {
		return value;
	}
}
