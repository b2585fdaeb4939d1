/*
 * Lazily created singleton over a DataCache named "app_cache_data" that adds typed helpers storing
 * every value as a string: ints as decimal text, booleans as "1" or "0", and seen article ids as
 * marker keys holding "1". addArticleId, putInt and putBoolean pass 432000 as the time argument;
 * putString(key, value) passes none.
 */
package com.ixdario.videobar.data;

import android.content.Context;
import android.text.TextUtils;

import com.ixdario.videobar.util.DataCache;

import java.util.Locale;

/**
 * Cache Storage
 *
 */
public class CacheStore {

    private static CacheStore instance;

    private DataCache cache;

    /**
     * Synchronized so concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    private CacheStore(Context context) {
        cache = DataCache.get(context, "app_cache_data");
    }

    public boolean containsArticleId(int id) {
        // For id 42 the key is "article_id_42"; any non-empty stored value counts as present.
        return !TextUtils.isEmpty(cache.getAsString(String.format(Locale.getDefault(), "article_id_%d", id)));
    }

    // 缓存时间 432000 秒(5天)
    public void addArticleId(int id) {
        cache.put(String.format(Locale.getDefault(), "article_id_%d", id), "1", 432000);
    }

    public void putInt(String tag, int value) {
        cache.put(tag, value + "", 432000);
    }

    public int getInt(String tag, int defaultValue) {
        String info = cache.getAsString(tag);
        int result = defaultValue;
        if (!TextUtils.isEmpty(info)) {
            try {
                // A stored value like "12a" fails to parse and yields defaultValue, as does a
                // missing or empty one.
                result = Integer.parseInt(info);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return result;
    }

    public void putBoolean(String tag, boolean value) {
        cache.put(tag, value ? "1" : "0", 432000);
    }

    public boolean getBoolean(String tag, boolean defaultValue){
        String info = cache.getAsString(tag);
        // Any stored text other than "1" reads as false; only a missing or empty value returns
        // defaultValue.
        return TextUtils.isEmpty(info) ? defaultValue : "1".equals(info);
    }

    public String getString(String key) {
        return cache.getAsString(key);
    }

    public void putString(String key, String value) {
        cache.put(key, value);
    }

    public void putString(String key, String value, int time) {
        cache.put(key ,value ,time);
    }
}
