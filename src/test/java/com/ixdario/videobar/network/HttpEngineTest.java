/*
 * Checks how HttpEngine posts and parses: a post to the app status endpoint parses to the status
 * the server was given, while an HTTP error, a logic code in a JSON body and a body that is not
 * JSON each become an AppException of the matching type, code and toast text. A second test reads
 * the URLs that serverOffline records to see that ServerApi.checkVersion asks over HTTPS.
 */
package com.ixdario.videobar.network;

import com.ixdario.videobar.AppException;
import com.ixdario.videobar.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class HttpEngineTest extends AppTestCase {

    private static final String API = "https://api.server.example/appv1/";

    /**
     * Like Runnable but allowed to throw, so failure can run calls that declare checked
     * exceptions.
     */
    private interface Call {
        void run() throws Exception;
    }

    /** The AppException the call throws, after showing its toast. */
    private static AppException failure(Call call, int type, int code, String toast) throws Exception {
        try {
            call.run();
        } catch (AppException e) {
            assertEquals(type, e.getType());
            assertEquals(code, e.getCode());
            e.toast();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            return e;
        }
        // Reached only when the call returned normally; the return after it only meets Java's rule
        // that the method must return a value.
        fail("no AppException");
        return null;
    }

    @Test
    public void signedPostsAreAcceptedAndFailuresBecomeAppExceptions() throws Exception {
        server.setAppStatus(3);
        assertEquals(3, HttpEngine.parseResultObject(HttpEngine.post(API + "site/app-status", null)).getInt("app_status"));
        // With no login, the user-info post is refused with status 403, which becomes TYPE_HTTP
        // with the status as its code.
        failure(() -> HttpEngine.post(API + "user/user-info", null), AppException.TYPE_HTTP, 403, "http error 403");
        failure(() -> HttpEngine.parseResultObject("{\"code\":1001,\"info\":\"sign error\"}"),
                AppException.TYPE_LOGIC, 1001, "sign error");
        failure(() -> HttpEngine.parseResultObject("<html>"), AppException.TYPE_JSON, 0, "json error");
    }

    @Test
    public void theAppsServerIsAskedOverHttps() {
        List<URL> asked = serverOffline();
        ServerApi.checkVersion();
        assertEquals("https://api.server.example/appv1/version/new", asked.get(0).toString());
    }
}
