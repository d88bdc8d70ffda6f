package best.game.bulbsmash.config;

public class ApiUrls {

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

}
