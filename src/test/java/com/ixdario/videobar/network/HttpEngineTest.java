package com.ixdario.videobar.network;

import com.ixdario.videobar.AppException;
import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.bean.AliOrderInfo;
import com.ixdario.videobar.bean.PagingResult;
import com.ixdario.videobar.bean.VideoInfo;
import com.ixdario.videobar.data.ConfigPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class HttpEngineTest extends AppTestCase {

    private static final String API = "http://api.server.example/appv1/";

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
        fail("no AppException");
        return null;
    }

    private static Object answer(Consumer<RequestCallback> request) {
        Object[] answer = new Object[1];
        request.accept(new RequestCallback() {
            @Override
            public void onSuccess(Object t) {
                answer[0] = t;
            }

            @Override
            public void onFail(AppException e) {
                answer[0] = e;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Object paging) {
        return ((PagingResult<VideoInfo>) paging).list.stream().map(v -> v.id).collect(Collectors.toList());
    }

    @Test
    public void signedPostsAreAcceptedAndFailuresBecomeAppExceptions() throws Exception {
        server.setAppStatus(3);
        assertEquals(3, HttpEngine.parseResultObject(HttpEngine.post(API + "site/app-status", null)).getInt("app_status"));
        failure(() -> HttpEngine.post(API + "user/user-info", null), AppException.TYPE_HTTP, 403, "http error 403");
        Map<String, String> forged = new HashMap<>(Map.of("uuid", "u1", "sign", "forged"));
        failure(() -> HttpEngine.parseResultObject(HttpEngine.post(API + "site/login", forged)),
                AppException.TYPE_LOGIC, 1001, "sign error");
        failure(() -> HttpEngine.parseResultObject("<html>"), AppException.TYPE_JSON, 0, "json error");
        Map<String, String> wx = Map.of("access_token", "none", "openid", "o");
        assertEquals(40001, HttpEngine.parseJsonString(
                HttpEngine.get("https://api.weixin.qq.com/sns/userinfo", wx)).getInt("errcode"));
    }

    @Test
    public void newUserBrowsesKeepsAFavouriteAndOrders() {
        login();
        String token = ConfigPrefs.getAccessToken();
        assertEquals(List.of("101", "102", "103", "104", "105", "106", "107", "108"),
                ids(answer(cb -> ServerApi.getVideoList("cn", 1, cb))));
        PagingResult<?> second = (PagingResult<?>) answer(cb -> ServerApi.getVideoList("cn", 2, cb));
        assertEquals("109", ids(second).get(0));
        assertEquals(2, second.page);

        ServerApi.asyncAddFavorite("104");
        waitFor(() -> server.favoriteIds(token).contains("104"));
        assertEquals(List.of("104"), ids(answer(cb -> ServerApi.getFavoriteList("video", 1, cb))));
        assertTrue(((PagingResult<VideoInfo>) answer(cb -> ServerApi.getVideoList("cn", 1, cb))).list.get(3).isFavorite);
        ServerApi.asyncRemoveFavorite("104");
        waitFor(() -> server.favoriteIds(token).isEmpty());

        AliOrderInfo order = (AliOrderInfo) answer(cb -> ServerApi.addAlipayOrder(2, cb));
        assertEquals("49.90", order.orderAmount);
        assertTrue(order.orderPaySn.startsWith("VB"));
        assertEquals(1, server.orderCount());
    }
}
