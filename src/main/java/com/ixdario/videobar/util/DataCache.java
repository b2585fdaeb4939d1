package com.ixdario.videobar.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * String cache kept in a folder of the app's cache directory, one file a key. The first line of a
 * file is the time it expires in millis, 0 for never.
 */
public class DataCache {

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static DataCache get(Context context, String name) {
        return new DataCache(new File(context.getCacheDir(), name));
    }

    public void put(String key, String value) {
        write(key, 0, value);
    }

    /**
     * Keeps the value for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        write(key, System.currentTimeMillis() + saveTime * 1000L, value);
    }

    /**
     * Null when the key is missing or expired. Synchronized with write, so a reader never sees a
     * file that a writer on another thread has only just opened.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            int n;
            while (read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0) {
                read += n;
            }
            content = new String(bytes, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
        int newline = content.indexOf('\n');
        long expiry = Long.parseLong(content.substring(0, newline));
        if (expiry != 0 && System.currentTimeMillis() > expiry) {
            file.delete();
            return null;
        }
        return content.substring(newline + 1);
    }

    private synchronized void write(String key, long expiry, String value) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write((expiry + "\n" + value).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File file(String key) {
        return new File(dir, DeviceUtil.getStringMD5(key));
    }
}
