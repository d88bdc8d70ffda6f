package ru.pelraro.android.mytarget.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.android.mytarget.Logger;

/**
 * Downloaded files in the app's cache folder, one file per address.
 */
public final class FileCache {
    private static FileCache instance;
    private final File dir;

    private FileCache(File dir) {
        this.dir = dir;
    }

    public static synchronized FileCache getInstance(Context context) {
        if (instance == null) {
            instance = new FileCache(new File(context.getCacheDir(), "mytarget"));
        }
        return instance;
    }

    private File fileFor(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    /**
     * Returns the decoded image saved for the address, or null.
     */
    public final Bitmap get(String url) {
        File file = fileFor(url);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * Writes the stream to the address's file and returns it, or null when writing fails.
     */
    public final File save(InputStream stream, String url) {
        File file = fileFor(url);
        try {
            dir.mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            return file;
        } catch (Exception e) {
            Logger.log("Error: " + e.getMessage());
            file.delete();
            return null;
        }
    }
}
