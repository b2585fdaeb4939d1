/*
 * Robolectric tests drive LoginActivity through WeChat and QQ sign-in by faking each provider's
 * reply. A WeChat reply arrives by starting WXEntryActivity with a SendAuth.Resp bundle, and a QQ
 * reply arrives as an activity result with request code 11101. Each test logs in through the base
 * class, taps a login button and checks that the loading view replaces both buttons. It then
 * checks what ConfigPrefs holds and whether the activity finished with RESULT_OK. The shared
 * `server` from AppTestCase issues WeChat codes and answers the bind requests.
 */
package com.ixdario.videobar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdario.videobar.AppException;
import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.R;
import com.ixdario.videobar.bean.TenInfo;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.network.RequestCallback;
import com.ixdario.videobar.network.ServerApi;
import com.ixdario.videobar.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    /**
     * login() runs before the activity is built, so the screen starts with a signed-in user whose
     * id a bind must keep. setup() carries the activity through create, start and resume.
     */
    private ActivityController<LoginActivity> open() {
        login();
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /**
     * Reads true only when the spinner is visible and neither button is. A screen showing the
     * spinner and a button at the same time reads false.
     */
    private static boolean loading(LoginActivity a) {
        return a.findViewById(R.id.loading_layout).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.btn_qq_layout).getVisibility() != View.VISIBLE
                && a.findViewById(R.id.btn_wechat_layout).getVisibility() != View.VISIBLE;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** WeChat's answer as its app would send it to WXEntryActivity; waits until that screen closes. */
    private static void answerWechat(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The state has to equal the one LoginActivity put on its request, which the WeChat test
        // checks as "reader_login".
        resp.state = "reader_login";
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the extras, and WXEntryActivity reads them from
        // the intent that starts it.
        resp.toBundle(extras);
        Intent intent = new Intent().putExtras(extras);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // Blocks until the entry screen finishes, so the answer has been handled before the caller
        // resumes LoginActivity.
        waitFor(entry::isFinishing);
    }

    /** QQ's answer through onActivityResult(11101, ...). */
    private static void answerQq(LoginActivity a, int resultCode, String response) {
        // A null response yields a null data intent, which is the shape a cancelled QQ login
        // takes.
        Intent data = response == null ? null : new Intent().putExtra("key_response", response);
        shadowOf(a).callOnActivityResult(11101, resultCode, data);
    }

    private static String qqTokens(String openid) {
        // The token reply QQ returns. The openid must match the key given to
        // UserInfo.registerProfile for the profile lookup to find it. The expires_in value of
        // 7776000 seconds is 90 days.
        return "{\"access_token\":\"qq-token\",\"expires_in\":\"7776000\",\"openid\":\"" + openid + "\"}";
    }

    @Test
    public void wechatLoginBindsUserAndReturnsOk() {
        ActivityController<LoginActivity> controller = open();
        LoginActivity activity = controller.get();
        int userId = ConfigPrefs.getUserInfo().id;

        // Keeping the earlier request lets assertNotSame prove that the tap sent a new one.
        BaseReq before = WXAPIFactory.lastRequest();
        click(activity, R.id.btn_wechat_layout);
        assertNotSame(before, WXAPIFactory.lastRequest());
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.lastRequest();
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("reader_login", req.state);
        assertTrue(loading(activity));

        // Pausing, then answering, then resuming mirrors the screen leaving the foreground while
        // WeChat is open.
        controller.pause();
        String code = server.addWechatUser("wx-open", "wx-union", "Wei", "http://img/wei.png",
                "2", "Guangdong", "Shenzhen", "CN", "zh_CN");
        answerWechat(0, code);
        controller.resume();

        // An unchanged id shows that the WeChat account was bound to the existing user rather than
        // creating a new one.
        assertEquals(userId, ConfigPrefs.getUserInfo().id);
        assertTrue(ConfigPrefs.getUserInfo().bingding);
        assertEquals("Wei", ConfigPrefs.getUserInfo().nickname);
        TenInfo ten = ConfigPrefs.getTenInfo();
        // The TenInfo fields joined in a fixed order. The last field is the app id that went with
        // the bind.
        assertEquals("wx-open wx-union Wei 2 http://img/wei.png Guangdong Shenzhen CN zh_CN YOUR_WX_APP_ID",
                String.join(" ", ten.openid, ten.unionid, ten.nickname, ten.sex, ten.headimgurl,
                        ten.province, ten.city, ten.country, ten.language, ten.appid));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wechatErrorNoCodeOrNoNetworkLeavesButtons() {
        ActivityController<LoginActivity> controller = open();
        LoginActivity activity = controller.get();
        String token = ConfigPrefs.getAccessToken();
        String unused = server.addWechatUser("wx-open", "wx-union", "Wei", "", "1", "", "", "", "");
        // Two failing answers. {-2, 1} sends WeChat's user-cancel code together with a valid code,
        // and {0, 0} reports success but carries a null code. Each must hide the loading view and
        // keep the screen open.
        for (int[] answer : new int[][]{{-2, 1}, {0, 0}}) {
            click(activity, R.id.btn_wechat_layout);
            assertTrue(loading(activity));
            controller.pause();
            answerWechat(answer[0], answer[1] == 1 ? unused : null);
            controller.resume();
            assertFalse(loading(activity));
            assertFalse(activity.isFinishing());
        }
        // After both failures the access token is unchanged and no bind is recorded.
        assertEquals(token, ConfigPrefs.getAccessToken());
        assertFalse(ConfigPrefs.hasBindTen());

        // When offline, the tap only shows the temple_001 toast. No WeChat request goes out, which
        // assertSame checks against the earlier request.
        goOffline();
        BaseReq before = WXAPIFactory.lastRequest();
        click(activity, R.id.btn_wechat_layout);
        assertEquals(activity.getString(R.string.temple_001), ShadowToast.getTextOfLatestToast());
        assertFalse(loading(activity));
        assertSame(before, WXAPIFactory.lastRequest());
    }

    @Test
    public void qqLoginBindsUserAndReturnsOk() throws Exception {
        ActivityController<LoginActivity> controller = open();
        LoginActivity activity = controller.get();
        // Registers the profile the QQ user-info lookup returns for openid "qq-open". The gender
        // value is the character for male.
        UserInfo.registerProfile("qq-open", new JSONObject()
                .put("nickname", "Qiu").put("gender", "\u7537").put("figureurl_qq_2", "http://img/qiu.png")
                .put("province", "Hubei").put("city", "Wuhan"));

        click(activity, R.id.btn_qq_layout);
        assertTrue(loading(activity));
        answerQq(activity, Activity.RESULT_OK, qqTokens("qq-open"));
        waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(ConfigPrefs.getUserInfo().bingding);
        TenInfo ten = ConfigPrefs.getTenInfo();
        // The union id equals the open id here, and the male gender is stored as sex "1".
        assertEquals("qq-open qq-open Qiu 1 http://img/qiu.png",
                String.join(" ", ten.openid, ten.unionid, ten.nickname, ten.sex, ten.headimgurl));
    }

    @Test
    public void qqCancelEmptyAnswerAndServerFailureHideLoadingAndQqCanBeTriedAgain() throws Exception {
        ActivityController<LoginActivity> controller = open();
        LoginActivity activity = controller.get();
        click(activity, R.id.btn_qq_layout);
        answerQq(activity, Activity.RESULT_CANCELED, null);
        assertFalse(loading(activity));
        // recreate() builds a new instance, and that restored screen must not show the spinner
        // either.
        assertFalse(loading(controller.recreate().get()));

        activity = controller.get();
        click(activity, R.id.btn_qq_layout);
        // "{}" carries no tokens, so the screen shows the share_error_text toast and stays open.
        answerQq(activity, Activity.RESULT_OK, "{}");
        assertFalse(loading(activity));
        assertEquals(activity.getString(R.string.share_error_text), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        UserInfo.registerProfile("qq-open", new JSONObject().put("nickname", "Qiu"));
        click(activity, R.id.btn_qq_layout);
        // With the server down, the QQ tokens are accepted but the bind fails. The spinner must
        // still go away, and after ApiServer.start() a new tap must show it again.
        serverOffline();
        answerQq(activity, Activity.RESULT_OK, qqTokens("qq-open"));
        LoginActivity shown = activity;
        // `shown` is an effectively final copy for the lambda, because `activity` is reassigned
        // above.
        waitFor(() -> !loading(shown));
        ApiServer.start();
        click(activity, R.id.btn_qq_layout);
        assertTrue(loading(activity));
    }

    @Test
    public void qqListenerRestoredAfterRecreation() throws Exception {
        ActivityController<LoginActivity> controller = open();
        UserInfo.registerProfile("qq-again", new JSONObject().put("nickname", "Re").put("gender", "\u7537"));
        click(controller.get(), R.id.btn_qq_layout);

        // The tap happens before recreation. The new instance must still show loading and must
        // handle the QQ result, so the QQ listener has to be re-attached on recreate.
        LoginActivity recreated = controller.recreate().get();
        assertTrue(loading(recreated));
        answerQq(recreated, Activity.RESULT_OK, qqTokens("qq-again"));
        waitFor(recreated::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(recreated).getResultCode());
    }

    @Test
    public void qqGenderOtherThanMaleIsSentAsTwo() throws Exception {
        login();
        boolean[] ok = new boolean[1];
        // Calls ServerApi directly, without the UI. The assertion right after the call needs
        // onSuccess to have run before loginWithQQ returns. The gender here is the character for
        // female, which must be stored as "2".
        ServerApi.loginWithQQ(new JSONObject().put("unionid", "u").put("openid", "o").put("gender", "\u5973"),
                new RequestCallback() {
                    public void onSuccess(Object result) { ok[0] = true; }
                    public void onFail(AppException e) { }
                });
        assertTrue(ok[0]);
        assertEquals("2", ConfigPrefs.getTenInfo().sex);
    }
}
