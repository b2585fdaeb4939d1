/*
 * Tests the app's two stores. CacheStore keeps entries in the app's cache directory with an
 * optional lifetime, and ConfigPrefs holds version, third-party login, token and user data. The
 * tests write values, simulate a restart by clearing the in-memory singletons and reading prefs
 * again, and check what survives. Further tests cover typed-read fallbacks and reads that overlap
 * a background writer.
 */
package com.ixdario.videobar.data;

import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.bean.NewVersionInfo;
import com.ixdario.videobar.bean.TenInfo;
import com.ixdario.videobar.bean.UserInfo;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StorageTest extends AppTestCase {

    /** As after a restart: the singletons are built afresh from what is on disk. */
    private void restart() throws Exception {
        // Clears the cached instance and the static vip flag, so every later read must come from
        // disk.
        setStatic(CacheStore.class, "instance", null);
        setStatic(ConfigPrefs.class, "vip", false);
        ConfigPrefs.initSharedPreference();
    }

    @Test
    public void cacheEntriesLastForTheirTimeInTheAppsCache() throws Exception {
        CacheStore cache = CacheStore.getInstance(app);
        // The third argument is the entry's lifetime, and a value of 1 makes it lapse soon.
        // Entries stored without one are kept.
        cache.putString("short", "gone soon", 1);
        cache.putString("kept", "for good");
        cache.putInt("count", 42);
        cache.addArticleId(7);
        assertEquals("gone soon", cache.getString("short"));
        // At least three files in "app_cache_data" under the cache directory show that the entries
        // are written to disk.
        assertTrue(new File(app.getCacheDir(), "app_cache_data").list().length >= 3);

        restart();
        CacheStore again = CacheStore.getInstance(app);
        assertEquals(42, again.getInt("count", -1));
        assertTrue(again.containsArticleId(7));
        assertFalse(again.containsArticleId(8));
        // The short-lived entry has to read as null once its time has passed, even after the
        // restart.
        waitFor(() -> again.getString("short") == null);
        assertEquals("for good", again.getString("kept"));
    }

    @Test
    public void getIntAndGetBooleanFallBackOnMissingEntriesAndAStoredFalseReadsFalse() {
        CacheStore cache = CacheStore.getInstance(app);
        cache.putString("word", "seven", 60);
        assertEquals(-1, cache.getInt("missing", -1));
        // A stored value that is not a number falls back to the default instead of failing.
        assertEquals(-1, cache.getInt("word", -1));
        assertTrue(cache.getBoolean("missing", true));
        cache.putBoolean("flag", false);
        // A stored false reads false even though the default passed in is true.
        assertFalse(cache.getBoolean("flag", true));
        cache.putBoolean("flag", true);
        assertTrue(cache.getBoolean("flag", false));
    }

    @Test
    public void readersOnTheMainThreadNeverSeeAHalfWrittenEntry() throws Exception {
        CacheStore cache = CacheStore.getInstance(app);
        cache.putString("user", "Mei");
        // The writer keeps rewriting the same value while the main thread reads it. Any read other
        // than "Mei" would expose a partly written entry.
        Thread writer = new Thread(() -> {
            for (int i = 0; i < 2000; i++) {
                cache.putString("user", "Mei");
            }
        });
        writer.start();
        while (writer.isAlive()) {
            assertEquals("Mei", cache.getString("user"));
        }
    }

    @Test
    public void configPrefsKeepVersionTenInfoTokenAndUser() throws Exception {
        NewVersionInfo version = new NewVersionInfo();
        version.versionCode = 9;
        version.remark = "fixes";
        version.downloadUrl = "http://x/9.apk";
        version.needDownload = false;
        version.mustUpdate = true;
        ConfigPrefs.saveVersionInfo(version);
        TenInfo ten = new TenInfo();
        // Gives each public field of TenInfo a distinct value, its own name plus "!", so each one
        // round-trips separately. This relies on every public field being a String.
        for (Field field : TenInfo.class.getFields()) {
            field.set(ten, field.getName() + "!");
        }
        ConfigPrefs.saveTenInfo(ten);
        ConfigPrefs.saveAccessToken("tok");
        UserInfo user = new UserInfo();
        user.id = 5;
        user.vip = true;
        user.nickname = "Mei";
        ConfigPrefs.saveUserInfo(user);

        restart();
        NewVersionInfo savedVersion = ConfigPrefs.getVersionInfo();
        assertEquals(9, savedVersion.versionCode);
        assertEquals("fixes", savedVersion.remark);
        assertEquals("http://x/9.apk", savedVersion.downloadUrl);
        assertFalse(savedVersion.needDownload);
        assertTrue(savedVersion.mustUpdate);
        TenInfo savedTen = ConfigPrefs.getTenInfo();
        for (Field field : TenInfo.class.getFields()) {
            assertEquals(field.getName() + "!", field.get(savedTen));
        }
        assertTrue(ConfigPrefs.hasTenInfo());
        assertEquals("tok", ConfigPrefs.getAccessToken());
        assertEquals("Mei", ConfigPrefs.getUserInfo().nickname);
        assertEquals(5, ConfigPrefs.getUserInfo().id);
        // isVip is true after the restart even though the static flag was reset, so it comes from
        // the saved user.
        assertTrue(ConfigPrefs.isVip());

        ConfigPrefs.logout();
        assertFalse(ConfigPrefs.isAlreadyLogin());
    }
}
