/*
 * Keeps the server endpoints as public static, non-final strings: versioned base URLs ending in a
 * slash, relative paths, and a second group of names that copy some of those values. A static
 * block runs once, when the class is first initialized and after every field initializer. If a
 * system property is set, the block swaps the host of each absolute https value for the property's
 * value and leaves relative paths as they are.
 */
package best.game.bulbsmash.config;

public class ApiUrls {

	/**
	 * Each base ends in a slash. The static block keeps everything after the host, including that
	 * trailing slash.
	 */
	public static String apiV1Base = "https://api.backend.example/game/api/v1/";
	public static String currentTimeEndpoint = "user/currenTime";
	public static String apiV2Base = "https://api.backend.example/game/api/v2/";
	public static String apiV3Base = "https://api.backend.example/game/api/v3/";
	public static String apiV4Base = "https://api.backend.example/game/api/v4/";
	public static String apiV5Base = "https://api.backend.example/game/api/v5/";
	public static String apiV6Base = "https://api.backend.example/game/api/v6/";
	public static String apiV7Base = "https://api.backend.example/game/api/v7/";
	public static String apiV8Base = "https://api.backend.example/game/api/v8/";
	public static String apiV9Base = "https://api.backend.example/game/api/v9/";
	public static String apiV10Base = "https://api.backend.example/game/api/v10/";
	public static String registerEndpoint = "user/register";
	public static String appLaunchEndpoint = "user/appLaunch";
	public static String deductPath = "/deduct";
	public static String hourlyBonusPath = "hourlyBonus";
	public static String videoViewPath = "video/view";
	public static String chipsPath = "chips/";
	public static String lessCoinsPath = "less/coins";
	public static String leaguePath = "/league";
	public static String dailyLeaguePath = "dailyLeague";
	public static String multiPlayerLeaguePath = "multiPlayerLeague";
	public static String rulesPath = "/rules";
	public static String feedbackPath = "feedback";
	public static String profilePath = "user/profile";
	public static String crossPath = "/cross";
	public static String deviceDataPath = "device/data";
	public static String userSettingPath = "user/setting";
	public static String contactDataPath = "contact/data";
	public static String facebookInvitePath = "facebook/invite";
	public static String facebookSharePath = "facebook/share";
	public static String removeAdsPurchasePath = "removeAds/purchase";
	public static String userUpdatePath = "user/update";
	public static String secureOtpUpdatePath = "user/update/secureOtp";
	public static String superLevelStartPath = "booster/ANDROID/superLevel/start";
	public static String superLevelBoosterPath = "booster/ANDROID/superLevel";
	public static String superLevelPath = "/superLevel";
	public static String fbLoggedOutPath = "user/fbLoggedOut";
	public static String objectUsedPath = "object/used";
	public static String productsPath = "products";
	public static String purchasePath = "/purchase";
	public static String superLevelReportPath = "booster/superLevel/report";
	public static String multiplayerLoginPath = "/multiplayer/login";
	public static String multiplayerDeductPath = "multiplayer/deduct";
	public static String multiplayerCrossPath = "multiplayer/cross";
	public static String multiplayerBulbScorePath = "/multiplayer/bulbScore";
	public static String multiplayerVariantPath = "/multiplayer/varient";
	public static String chipsMultiplayerCrossPath = "chips/multiplayer/cross";
	public static String chipsMultiplayerDeductPath = "chips/multiplayer/deduct";
	public static String chipsMultiplayerReportPath = "chips/multiplayer/report";
	public static String chipsMultiplayerRefreshPath = "chips/multiplayer/refresh";
	// The names ServerApi uses for the bases and paths above.
	public static String API_URL = apiV7Base;
	/**
	 * These aliases copy the value their source holds at initialization and do not follow it
	 * afterwards, so assigning apiV7Base later leaves API_URL, GAME_URL and MULTIPLAYER_URL
	 * unchanged. The aliases holding https values are rewritten by the static block in their own
	 * right, with the same result as their sources.
	 */
	public static String SYNC = crossPath;
	public static String SETTINGS = deductPath;
	public static String GAME_RESULT = superLevelPath;
	public static String PURCHASE = purchasePath;
	public static String PRODUCTS = productsPath;
	public static String USER_URL = apiV5Base;
	public static String COIN_BALANCE = objectUsedPath;
	public static String PLAYER_SETTINGS = videoViewPath;
	public static String PROFILE = profilePath;
	public static String GAME_URL = apiV7Base;
	public static String OFFER = superLevelStartPath;
	public static String ROUND = superLevelBoosterPath;
	public static String BOOSTER_REPORT = superLevelReportPath;
	public static String MULTIPLAYER_URL = apiV7Base;
	public static String DEDUCTION = chipsMultiplayerDeductPath;
	public static String BATTLE_RESULT = chipsMultiplayerCrossPath;
	public static String BET_PREFIX = chipsPath;
	public static String BET = multiplayerVariantPath;
	public static String BET_INFO = chipsMultiplayerRefreshPath;
	public static String ROOM_STATUS = chipsMultiplayerReportPath;
	public static String BASE_URL = apiV1Base;
	public static String STATUS = currentTimeEndpoint;
	public static String SOCIAL_URL = apiV5Base;
	public static String ACCESS_TOKEN = fbLoggedOutPath;
	/**
	 * This is also an absolute https value, so the static block re-points it too.
	 */
	public static String paytmChecksumUrl = "https://checksum.example/i/paytmCheckSumGenerator.jsp";

	// With the system property bulbsmash.server set to a base URL (the server stand-in's), every
	// https URL above is re-pointed there, keeping its path.
	static {
		// With no property set, the block does nothing and every value stays as declared.
		String server = System.getProperty("bulbsmash.server");
		if (server != null) {
			try {
				// getFields returns only public fields, which here are all static strings, so
				// field.get(null) and field.set(null, ...) need no instance.
				for (java.lang.reflect.Field field : ApiUrls.class.getFields()) {
					String url = (String) field.get(null);
					if (url.startsWith("https://")) {
						// The search starts just past the scheme, so it finds the slash that ends
						// the host, and the +1 drops that slash. A base whose path is game/api/v7/
						// becomes the property value followed directly by game/api/v7/, so the
						// property value must end with a slash.
						field.set(null, server + url.substring(url.indexOf('/', "https://".length()) + 1));
					}
				}
			} catch (IllegalAccessException e) {
				// Thrown from a static initializer, this stops the class from initializing, and
				// its first use fails with an ExceptionInInitializerError.
				throw new IllegalStateException(e);
			}
		}
	}

}
