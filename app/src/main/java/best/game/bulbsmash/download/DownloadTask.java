/*
 * Downloads an APK in the background to one fixed file in the public Downloads directory. It
 * reports percent progress through the shared static GameState.downloadProgress and records the
 * version of a finished file in Preferences. doInBackground runs downloadApk and then, when asked,
 * opens the package installer on the saved file. downloadApk skips the download when the file
 * exists and its stored version equals the version parsed from the URL; otherwise it deletes and
 * rewrites the file.
 */
package best.game.bulbsmash.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.helper.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Void, Void> {

    private Context context;

	public DownloadTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(String... arg) {
		try {
			downloadApk(arg[0], "", context);
			if (arg[1].matches("true")) {
				Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(
						Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BulbSmashCash.apk")), "application/vnd.android.package-archive");
				promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(promptInstall);
			}
		} catch (Exception e) {
			GameState.downloadProgress = 100;
		}
		return null;
	}


	public static void downloadApk(String fileURL, String saveDir, Context context) throws IOException {

		File parentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		parentDir.mkdirs();
		File file = new File(parentDir, "BulbSmashCash.apk");
		if (file.exists()) {
			/**check apk version codes **/
			int latestVersionCode = (Integer.parseInt(fileURL.split("bulbsmashcash")[1].split(".apk")[0]));
			int currentVersionCode = Preferences.getInstance(context).getCashApkVersionCode();
			if (latestVersionCode == currentVersionCode) {
				GameState.downloadProgress = 100;
				return;
			}
			GameState.downloadProgress = 0;
			file.delete();
		}

		URL url = new URL(fileURL);
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		try {
		int responseCode = httpConn.getResponseCode();

		if (responseCode == HttpURLConnection.HTTP_OK) {
			// The stored version is cleared before writing. A download that fails partway then
			// leaves a file whose stored version never matches the URL, so the next run replaces
			// it.
			Preferences.getInstance(context).setCashApkVersionCode(0);
			String fileName = "";
			String disposition = httpConn.getHeaderField("Content-Disposition");
			String contentType = httpConn.getContentType();
			int contentLength = httpConn.getContentLength();

			if (disposition != null) {
				int index = disposition.indexOf("filename=");
				if (index > 0) {
					// Skips the 10 characters of filename=" and drops the closing quote at the
					// end. fileName is only printed; the data always goes to the fixed file.
					fileName = disposition.substring(index + 10,
							disposition.length() - 1);
				}
			} else {
				fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1,
						fileURL.length());
			}

			System.out.println("Content-Type = " + contentType);
			System.out.println("Content-Disposition = " + disposition);
			System.out.println("Content-Length = " + contentLength);
			System.out.println("fileName = " + fileName);

			InputStream inputStream = httpConn.getInputStream();
			try {
			String saveFilePath = saveDir + File.separator + fileName;


			FileOutputStream outputStream = new FileOutputStream(file);
			try {

			int bytesRead = -1;
			byte[] buffer = new byte[4096];
			long total = 0;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				total += bytesRead;
				outputStream.write(buffer, 0, bytesRead);
				if (contentLength > 0) {
					// The long arithmetic keeps total * 100 from overflowing int; 2048 of 4096
					// bytes gives 50.
					GameState.downloadProgress = (int) (total * 100 / (long) contentLength);
				}

			}
			// When the length is unknown, the loop never updates progress, so completion is marked
			// here.
			if (contentLength <= 0) {
				GameState.downloadProgress = 100;
			}
			// The version is recorded only for a complete download.
			if (GameState.downloadProgress == 100) {
				int latestVersionCode = (Integer.parseInt(fileURL.split("bulbsmashcash")[1].split(".apk")[0]));
				Preferences.getInstance(context).setCashApkVersionCode(latestVersionCode);
			}
			} finally {
			outputStream.close();
			}
			} finally {
			inputStream.close();
			}

			Log.e("File downloaded", "Success");

		} else {
			System.out.println("No file to download. Server replied HTTP code: " + responseCode);
		}
		} finally {
		httpConn.disconnect();
		}
	}

}
