// Stands in for gdx-facebook's GDXFacebook: signs in a local user kept here and answers graph requests from it.
package de.tomgrill.gdxfacebook.a;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The local user and friends are the stand-in's own state, which a test may set; the session (the access
 * token) is kept in the preferences file the config names, as the library keeps it. Every callback runs on
 * the libGDX thread.
 */
public class d {
	private static String userId = "100001";
	private static String userName = "Local Player";
	private static String userEmail = "player@example.com";
	private static final ArrayList<String[]> friends = new ArrayList<String[]>();
	private static boolean cancelNextSignIn;
	private static String nextSignInError;

	private final h config;
	private String token;

	d(h config) {
		this.config = config;
		token = preferences().getString("access_token", null);
	}

	/** A test's own call: the user who signs in. With a null email the user shares none. */
	public static void setUser(String id, String name, String email) {
		userId = id;
		userName = name;
		userEmail = email;
	}

	/** A test's own call: a friend of the user, listed among the invitable friends. */
	public static void addFriend(String id, String name) {
		friends.add(new String[] {id, name});
	}

	/** A test's own call. */
	public static void clearFriends() {
		friends.clear();
	}

	/** A test's own call: the user cancels the next sign-in. */
	public static void cancelNextSignIn() {
		cancelNextSignIn = true;
	}

	/** A test's own call: the next sign-in ends with this error. */
	public static void failNextSignIn(String message) {
		nextSignInError = message;
	}

	/** signIn: signs the local user in and keeps a new access token. */
	public void a(q mode, Array<String> permissions, final g<r> callback) {
		final boolean cancel = cancelNextSignIn;
		final String error = nextSignInError;
		cancelNextSignIn = false;
		nextSignInError = null;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (cancel) {
					callback.a();
				} else if (error != null) {
					callback.a(new i(error));
				} else {
					token = UUID.randomUUID().toString();
					preferences().putString("access_token", token).flush();
					callback.a(new r());
				}
			}
		});
	}

	/** isSignedIn. */
	public boolean c() {
		return token != null;
	}

	/** getAccessToken: null when signed out. */
	public e a() {
		return token != null ? new e(token) : null;
	}

	/** signOut. */
	public void a(boolean keepSessionData) {
		token = null;
		if (!keepSessionData) {
			preferences().remove("access_token");
			preferences().flush();
		}
	}

	/** graph: answers "me" and "me/invitable_friends" from the local user, with the current token only. */
	public void a(final j request, final g<m> callback) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (!request.useCurrentAccessToken || token == null) {
					callback.a(new i("An active access token must be used to query information about the current user."));
				} else if (request.node.equals("me")) {
					callback.a(new m(me(request.fields.get("fields"))));
				} else if (request.node.equals("me/invitable_friends")) {
					callback.a(new m(friends(request.fields.get("limit"))));
				} else {
					callback.a(new i("Unknown path components: /" + request.node));
				}
			}
		});
	}

	private Preferences preferences() {
		return Gdx.app.getPreferences(config.a);
	}

	/** The fields asked for, or id and name; email only if the user has one. */
	private static JsonValue me(String fields) {
		JsonValue me = new JsonValue(JsonValue.ValueType.object);
		for (String field : (fields != null ? fields : "id,name").split(",")) {
			if (field.equals("id")) {
				me.addChild(field, new JsonValue(userId));
			} else if (field.equals("name")) {
				me.addChild(field, new JsonValue(userName));
			} else if (field.equals("first_name")) {
				me.addChild(field, new JsonValue(userName.split(" ")[0]));
			} else if (field.equals("email") && userEmail != null) {
				me.addChild(field, new JsonValue(userEmail));
			} else if (field.equals("picture")) {
				me.addChild(field, picture(userId));
			}
		}
		return me;
	}

	/** {"data": [{"id", "name", "picture"}, ...]}, at most limit entries. */
	private static JsonValue friends(String limit) {
		JsonValue data = new JsonValue(JsonValue.ValueType.array);
		for (int n = 0; n < friends.size() && (limit == null || n < Integer.parseInt(limit)); n++) {
			JsonValue friend = new JsonValue(JsonValue.ValueType.object);
			friend.addChild("id", new JsonValue(friends.get(n)[0]));
			friend.addChild("name", new JsonValue(friends.get(n)[1]));
			friend.addChild("picture", picture(friends.get(n)[0]));
			data.addChild(friend);
		}
		JsonValue result = new JsonValue(JsonValue.ValueType.object);
		result.addChild("data", data);
		return result;
	}

	/** {"data": {"url"}}, the address of the user's picture. */
	private static JsonValue picture(String id) {
		JsonValue data = new JsonValue(JsonValue.ValueType.object);
		data.addChild("url", new JsonValue("https://graph.facebook.com/" + id + "/picture"));
		JsonValue picture = new JsonValue(JsonValue.ValueType.object);
		picture.addChild("data", data);
		return picture;
	}
}
