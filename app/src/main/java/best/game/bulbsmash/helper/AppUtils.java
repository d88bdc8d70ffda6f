/*
 * Groups static helpers used across the game: device and network lookups, store and messenger
 * links, image and text sharing, AES wrappers around AesCipher keyed from constants and GamePrefs
 * values, root detection and one-at-a-time sound playback. Many helpers swallow exceptions and
 * return an empty string, null or false, so callers must treat those values as failure. The only
 * mutable shared state is mediaPlayer, which each playSound call replaces.
 */
package best.game.bulbsmash.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import best.game.bulbsmash.R;
import best.game.bulbsmash.api.GamePrefs;

import com.facebook.appevents.AppEventsLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {


    /**
     * Returns a display name such as "English", not a code such as "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getDisplayLanguage();
    }

    /**
     * Returns the SIM's ISO country code, or "" if the telephony lookup throws.
     */
    public static String getSimCountryIso2(Context context) {
        String country = "";
        try {
            country = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        } catch (Exception e) {

        }
        return country;
    }

    /**
     * Follows the same pattern as getSimCountryIso2. The operator name is also logged at error
     * level, and "" is returned on any exception.
     */
    public static String getNetworkOperatorName2(Context context) {
        String networkOperator = "";
        try {
            networkOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            Log.e("network operator", networkOperator);
        } catch (Exception e) {

        }
        return networkOperator;
    }


    /**
     * Nothing is caught here, so an exception from getDeviceId reaches the caller. One example is
     * a SecurityException when phone-state permission is missing.
     */
    public static String getDeviceId2(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

    }

    /**
     * getOffset includes daylight saving at the current instant. A zone at UTC+05:30 gives
     * 19800000 ms, which is returned as 19800.
     */
    public static int getTimezoneOffsetSeconds() {
        return TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;
    }

    /**
     * Returns null when the package lookup fails, instead of throwing.
     */
    public static final String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns "" whatever context is passed.
     */
    public static String getPlaceholder(Context context) {
        return "";
    }

    /**
     * Scans every installed application for an exact package-name match, fetching the list again
     * on each call.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        final PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packagename)) return true;
        }
        return false;
    }

    /**
     * Returns true whenever an active network exists, whether or not it is connected.
     * getNetworkType below also requires isConnected.
     */
    public static final boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    public static void showToast(final Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns "" when no network is connected and "WIFI" for Wi-Fi. Mobile subtypes get a
     * generation label, and any other connection type gets "UNKNOWN".
     */
    public static String getNetworkType(Context context) {
        String string_network_type = "";
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                string_network_type = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes map to a coarse generation. GPRS, EDGE, CDMA, 1xRTT and IDEN
                // give "2G". The EVDO, HSPA-family, UMTS and EHRPD types give "3G", and LTE gives
                // "4G".
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        string_network_type = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        string_network_type = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        string_network_type = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        string_network_type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        string_network_type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        string_network_type = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        string_network_type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        string_network_type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        string_network_type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        string_network_type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        string_network_type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        string_network_type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        string_network_type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        string_network_type = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        string_network_type = "4G";
                        break;
                    // Unknown
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        string_network_type = "UNKNOWN";
                        break;
                    // Subtypes not listed above, including newer ones, fall back to "UNKNOWN".
                    default:
                        string_network_type = "UNKNOWN";
                        break;
                }
            } else {
                string_network_type = "UNKNOWN";
            }
        }

        return string_network_type;
    }



    /**
     * Opens this package's store page through the market scheme. When no app handles that scheme,
     * it falls back to the web listing. The fallback uses a fixed package id rather than
     * getPackageName, so the two targets differ if the package name changes.
     */
    public static void openMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=best.game.bulbsmash")));
        }
    }

    /**
     * Tries the messenger app scheme first and falls back to the web link if no activity handles
     * it. An ActivityNotFoundException from the fallback is not caught.
     */
    public static void openMessenger(Context context) {
        Uri uri = Uri.parse("fb-messenger://m.me/examplegamepage?game=examplegame");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.me/examplegamepage?game=examplegame")));
        }
    }


    /**
     * Does nothing unless com.whatsapp is installed. type 0 shares the launcher icon and any other
     * value shares the shop invite image. The image is saved to external storage and sent with
     * text as an image intent limited to that package.
     */
    public static void shareToWhatsApp(Context context, String text, int type) {
        if (AppUtils.isPackageInstalled(context, "com.whatsapp")) {
            Intent whatsappIntent = new Intent();
            Bitmap bm;
            if (type == 0) {
                bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            } else {
                bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.shop_invite);
            }

            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setType("image/*");
            // The plain file path is turned into a file URI.
            Uri uri = type == 0 ? Uri.fromFile(new File(saveBitmapToStorage(bm, "invite_image", "invite"))) : Uri.fromFile(new File(saveBitmapToStorage(bm, "shop_invite_image", "invite")));
            whatsappIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, text);
            whatsappIntent.setPackage("com.whatsapp");
            context.startActivity(whatsappIntent);
        }


    }

    /**
     * Writes the bitmap as PNG to <external storage>/.asBulbSmash/<folderName>/<fileName>.png and
     * returns that absolute path. The path is returned even when the write fails. An existing file
     * is returned untouched, so a changed drawable is not picked up while the old file is present.
     */
    private static String saveBitmapToStorage(Bitmap fullImageBitmap, String fileName, String folderName) {
        String installedImagePath = "";
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/.asBulbSmash");
        // mkdir creates only one level, so the hidden parent folder is made before the subfolder
        // below.
        if (!myDir.exists())
            myDir.mkdir();
        String rootPath = myDir.getAbsolutePath();

        myDir = new File(rootPath + "/" + folderName);
        if (!myDir.exists())
            myDir.mkdir();
        String imageName = fileName + ".png";

        // An existing image is reused, otherwise the bitmap is written out first
        File findImage = new File(myDir.getAbsolutePath(), imageName);
        if (findImage.exists()) {
            installedImagePath = findImage.getAbsolutePath();
        } else {

            installedImagePath = findImage.getAbsolutePath();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(findImage);
                // PNG is lossless, so compress ignores the quality argument here.
                fullImageBitmap.compress(Bitmap.CompressFormat.PNG, 00, out);
                out.flush();
                out.close();
                // After recycle the bitmap can no longer be drawn, so a caller must not reuse it
                // once it has been written.
                if (fullImageBitmap != null) {
                    fullImageBitmap.recycle();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the stream when an exception skipped the close in the try block. Closing
                // a FileOutputStream a second time after a successful write has no effect.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return installedImagePath;
    }

    /**
     * type 0 sends the general invite text and any other type sends the shop invite text. The text
     * goes out as plain text through a system chooser titled "INVITE", and a failure to start it
     * is only printed.
     */
    public static void shareInvite(Context context, int type) {
        String gameInviteMsg = type == 0 ? new GamePrefs().getInviteText() : new GamePrefs().getShopInviteText();
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, gameInviteMsg);
            intent.setType("text/plain");
            context.startActivity(Intent.createChooser(intent, "INVITE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs a named event through the app events logger. Any exception is dropped, so a logging
     * failure never reaches the caller.
     */
    public static void logEvent2(Context context, String eventName) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent(eventName);
        } catch (Exception e) {
        }

    }


    /**
     * Decrypts the stored OTP with a key built from a fixed prefix plus the user id from
     * GamePrefs. Any failure returns "".
     */
    public static String getSecureToken() {
        String otp = "";
        try {
            AesCipher aesCipher = new AesCipher();
            String key = "KEY_PREFIX_PLACEHOLDER" + new GamePrefs().getUserId();
            String secretOtp = new GamePrefs().getOtp();

            otp = aesCipher.decryptString(secretOtp, key);
        } catch (Exception e) {
        }

        return otp;
    }

    /**
     * Builds a key from the first three characters of getSecureToken plus otp and encrypts value
     * with it. If the token is shorter than three characters, substring throws and "" is returned,
     * as for any cipher failure.
     */
    public static String encryptWithDeviceKey(String otp, String value) {
        String encrypted = "";
        try {
            AesCipher aesCipher = new AesCipher();
            String code = getSecureToken();
            String key = code.substring(0, 3) + otp;
            encrypted = aesCipher.encryptString(value, key);
        } catch (Exception e) {
        }
        return encrypted;
    }

    /**
     * encrypt and decrypt share one fixed key, so a value stored with encrypt is read back with
     * decrypt. Both return "" on failure.
     */
    public static String encrypt(String value) {
        String encrypted = "";
        try {
            AesCipher aesCipher = new AesCipher();
            encrypted = aesCipher.encryptString(value, "ENCRYPTION_KEY_PLACEHOLDER");
        } catch (Exception e) {
        }
        return encrypted;
    }

    public static String decrypt(String encrypted) {
        String decrypted = "";
        try {
            AesCipher aesCipher = new AesCipher();
            decrypted = aesCipher.decryptString(encrypted, "ENCRYPTION_KEY_PLACEHOLDER");
        } catch (Exception e) {
        }
        return decrypted;
    }

    /**
     * Works like decrypt, but with a key supplied by the caller.
     */
    public static String decryptWithKey(String encrypted, String key) {
        String decrypted = "";
        try {
            AesCipher aesCipher = new AesCipher();
            decrypted = aesCipher.decryptString(encrypted, key);
        } catch (Exception e) {
        }
        return decrypted;
    }


    /**
     * Reports a rooted device if any one check passes. The || stops at the first true, so canRunSu
     * starts its process only when the build-tag and file checks both fail.
     */
    public static boolean isRooted(Context context) {
        return hasTestKeys() || hasSuBinary() || canRunSu() || hasSuperSuPackage(context);
    }

    /**
     * test-keys in Build.TAGS means the system image was signed with test keys rather than release
     * keys.
     */
    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    /**
     * The device counts as rooted if any one of these su or Superuser locations exists.
     */
    private static boolean hasSuBinary() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs which su, which prints a path only when su is found, so any output line means true. Any
     * failure, including a missing which binary, gives false. The process is destroyed in every
     * case.
     */
    private static boolean canRunSu() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {

            if (process != null) {
                process.destroy();
            }

        }
    }

    /**
     * Only whether the lookup succeeds matters, and flag 1 also asks for activity info.
     * NameNotFoundException means the package is absent.
     */
    private static boolean hasSuperSuPackage(Context context) {
        final PackageManager packageManager = context.getPackageManager();

        try {
            packageManager.getPackageInfo("eu.chainfire.supersu", 1);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Shared by every playSound call, so at most one sound started here plays at a time.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Does nothing when game sound is off in GamePrefs. Otherwise it releases the previous player
     * first, which stops any sound still playing. It then creates and starts a non-looping player
     * for soundResId.
     */
    public static void playSound(final Context context, final int soundResId) {
        boolean state = new GamePrefs().getGameSound();
        if(state){
            if(mediaPlayer!=null){
                mediaPlayer.release();
                mediaPlayer=null;
            }
            mediaPlayer=MediaPlayer.create(context,soundResId);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
    }
}
