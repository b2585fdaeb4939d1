/*
 * Wraps the app's HTTP calls to its own server and to the WeChat OAuth endpoints, handling login,
 * user and VIP data, orders, video lists, favorites and version checks. Each public method builds
 * a parameter map, calls HttpEngine and treats a response code of 0 as success. Fire-and-forget
 * calls run through AsyncRunner and store results in ConfigPrefs or only log them, while
 * callback-based calls use MyAsyncTask to send a parsed bean or an AppException to a
 * RequestCallback. All login paths share handleLoginResult, and the authorized calls share
 * handleUnauthorized, which logs the user out and reopens MainActivity when the server answers
 * 403.
 */
package com.ixdario.videobar.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixdario.videobar.AppContext;
import com.ixdario.videobar.AppException;
import com.ixdario.videobar.R;
import com.ixdario.videobar.activity.MainActivity;
import com.ixdario.videobar.bean.AliOrderInfo;
import com.ixdario.videobar.bean.HttpResult;
import com.ixdario.videobar.bean.LoginResult;
import com.ixdario.videobar.bean.NewVersionInfo;
import com.ixdario.videobar.bean.PagingResult;
import com.ixdario.videobar.bean.TenInfo;
import com.ixdario.videobar.bean.UserInfo;
import com.ixdario.videobar.bean.VideoInfo;
import com.ixdario.videobar.bean.VipPriceInfo;
import com.ixdario.videobar.bean.WxOrderInfo;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.service.CheckNewVersionService;
import com.ixdario.videobar.util.DeviceUtil;
import com.ixdario.videobar.util.MyAsyncTask;
import com.ixdario.videobar.util.UpdateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerApi {

    /**
     * Log tag shared by every request and response log line in this class.
     */
    static final String TAG = ServerApi.class.getSimpleName();

    /**
     * App id sent as "appid" with QQ logins and stored into TenInfo, so the server can tell which
     * platform the openid belongs to.
     */
    private static final String APP_ID_TEN = "YOUR_QQ_APP_ID";

    /**
     * Prefix for every server endpoint; each call appends a relative path such as "site/login" or
     * "post/video-list".
     */
    private static final String BASE_URL = "https://api.server.example/appv1/";

    /**
     * Page size sent with both paged list calls, so one request asks for at most 8 items per page.
     */
    private static final int PAGE_SIZE = 8;


    /**
     * 检查是否有新版本
     *
     * @return 新版本信息，失败时为 null
     */
    public static JSONObject checkVersion() {
        // Stays null when the network is down, when the server replies with a non-zero code, or
        // when the request throws.
        JSONObject result = null;
        // Skips the request entirely when there is no connection, so the caller gets null without
        // any logging.
        if (DeviceUtil.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>(3);
            params.put("type", "android");
            params.put("code", String.valueOf(UpdateUtils.getVersionCode()));
            params.put("package_name", AppContext.getInstance().getPackageName());
            try {
                Log.d(TAG, "Post：" + BASE_URL + "version/new");
                HttpResult httpResult = HttpEngine.postReturn(BASE_URL + "version/new", params);
                Log.d(TAG, "Response：" + httpResult.info);
                // Only a code of 0 is parsed; any other code leaves result null, and info is
                // logged above either way.
                if (httpResult.code == 0) {
                    result = HttpEngine.parseJsonString(httpResult.dataToString());
                }
            } catch (AppException e) {
                Log.e(TAG, "ErrorCode：" + e.getCode());
                // On a logic-type failure the stored NewVersionInfo is used instead: for example a
                // local version 12 and a stored version 13 with needDownload set starts the APK
                // download, while 13 and 13 does nothing.
                if (e.getType() == AppException.TYPE_LOGIC) {
                    int versionCode = UpdateUtils.getVersionCode();
                    NewVersionInfo newVersionInfo = ConfigPrefs.getVersionInfo();
                    if (versionCode < newVersionInfo.versionCode && newVersionInfo.needDownload) {
                        CheckNewVersionService.downloadApk(newVersionInfo);
                    }
                }
            }
        }

        return result;
    }


    /**
     * login
     */
    public static void asyncLogin() {
        // Runs off the calling thread; the outcome is only visible through the token and user info
        // that handleLoginResult saves, and failures are logged but not reported to anyone.
        AsyncRunner.asyncRun(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                // The device UUID is the only parameter, so this is the anonymous device login, as
                // opposed to the WeChat and QQ logins that add profile fields.
                params.put("uuid", DeviceUtil.getDeviceUUID());
                try {
                    Log.d(TAG, "Post：" + BASE_URL + "site/login");
                    Log.d(TAG, "Params:" + JSON.toJSONString(params));
                    String result = HttpEngine.post(BASE_URL + "site/login", params);
                    Log.d(TAG, "Response received");
                    handleLoginResult(result);
                } catch (AppException e) {
                    Log.e(TAG, "Error：" + e.getMsg());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取用户信息，包括是否vip等
     */
    public static void asyncGetUserInfo() {
        // Refreshes the saved UserInfo in the background, with no callback; a 403 triggers the
        // logout flow in handleUnauthorized.
        AsyncRunner.asyncRun(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "Post：" + BASE_URL + "user/user-info");
                    HttpResult httpResult = HttpEngine.postReturn(BASE_URL + "user/user-info", null);
                    if (httpResult.code != 0) {
                        // A non-zero code is turned into an AppException so it goes to the same
                        // catch block as transport errors.
                        throw AppException.msg(httpResult.info);
                    }
                    UserInfo userInfo = JSON.parseObject(httpResult.dataToString(), UserInfo.class);
                    // vip_at arrives in seconds and is scaled to milliseconds before saving, for
                    // example 1500000000 becomes 1500000000000; 0 is left as is.
                    if (userInfo.vip_at != 0) {
                        userInfo.vip_at = userInfo.vip_at * 1000;//转换成为毫秒
                    }
                    ConfigPrefs.saveUserInfo(userInfo);
                    Log.d(TAG, "UserInfo：" + httpResult.dataToString());
                } catch (AppException e) {
                    if (handleUnauthorized(e)) {

                    } else {
                        Log.e(TAG, "Error：" + e.getCode());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取价格等资费表
     */
    public static void asyncGetPrice() {
        // Requests the VIP price list and only logs the response; getPriceInfo is the variant that
        // parses the list and hands it to a caller.
        AsyncRunner.asyncRun(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "Post：" + BASE_URL + "account/vip-cost-list");
                    HttpResult httpResult = HttpEngine.postReturn(BASE_URL + "account/vip-cost-list", null);

                    Log.d(TAG, "Response：" + httpResult.dataToString());
                } catch (AppException e) {
                    Log.e(TAG, "Error：" + e.getMsg());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取APP状态
     */
    public static void asyncGetAppStatus() {
        // Fetches the server-side app status in the background and stores its integer value in
        // ConfigPrefs.
        AsyncRunner.asyncRun(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "Post：" + BASE_URL + "site/app-status");
                    HttpResult httpResult = HttpEngine.postReturn(BASE_URL + "site/app-status", null);

                    Log.d(TAG, "Response：" + httpResult.dataToString());
                    if (httpResult.code != 0) {
                        throw AppException.msg(httpResult.info);
                    }
                    // The data field is cast to fastjson's JSONObject, not org.json's, because
                    // fastjson produced it; getIntValue returns 0 when the key is missing.
                    ConfigPrefs.saveAppStatus(((com.alibaba.fastjson.JSONObject) httpResult.data).getIntValue("app_status"));
                } catch (AppException e) {
                    Log.e(TAG, "Error：" + e.getMsg());
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shared by all three login flows: it parses the raw login body, saves the access token and
     * then the user info, and throws on an empty body or a non-zero code so callers never report
     * success.
     */
    private static void handleLoginResult(String result) throws AppException {
        if (TextUtils.isEmpty(result)) throw AppException.msg("result is empty.");
        // The anonymous TypeReference subclass keeps the generic type, so data is deserialized as
        // LoginResult rather than a plain map.
        HttpResult<LoginResult> loginResultHttpResult = JSON.parseObject(result, new TypeReference<HttpResult<LoginResult>>() {
        });
        if (loginResultHttpResult.code != 0) {
            throw AppException.msg(loginResultHttpResult.info);
        }
        // The token is saved before the user info, so later requests can already authenticate even
        // if saving the user fails.
        ConfigPrefs.saveAccessToken(loginResultHttpResult.data.token);
        UserInfo userInfo = loginResultHttpResult.data.userInfo;
        // Same seconds-to-milliseconds conversion as in asyncGetUserInfo, so both paths store
        // vip_at in one unit.
        if (userInfo.vip_at != 0) {
            userInfo.vip_at = userInfo.vip_at * 1000;//转换成为毫秒
        }
        ConfigPrefs.saveUserInfo(userInfo);
    }

    //region Wechat

    /**
     * 微信登录
     *
     * @param callback onSuccess content is the login response
     */
    public static void regOurPlatform(String code, final RequestCallback callback) {
        // Runs synchronously on the calling thread, unlike the async methods here, and makes three
        // requests in order: the WeChat token exchange, the WeChat profile fetch, and then the
        // server login.
        JSONObject ret = null;
        try {
            ret = fetchWechatUserInfo(code);
        } catch (AppException e) {
            // A failure in either WeChat request ends the flow here, and site/login is never
            // called.
            callback.onFail(e);
            return;
        }
        if (ret != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uuid", DeviceUtil.getDeviceUUID());
            params.put("unionid", ret.optString("unionid"));
            params.put("openid", ret.optString("openid"));
            params.put("nickname", ret.optString("nickname"));
            params.put("headimgurl", ret.optString("headimgurl"));
            params.put("sex", ret.optString("sex"));
            params.put("language", ret.optString("language"));
            params.put("city", ret.optString("city"));
            params.put("province", ret.optString("province"));
            params.put("country", ret.optString("country"));
            // Index 0 of the stored WeChat auth info is the app id; it is sent to the server and
            // also saved in TenInfo.
            String[] wxinfo = ConfigPrefs.getWxAuthInfo();
            params.put("appid", wxinfo[0]);
            try {
                String result = HttpEngine.post(BASE_URL + "site/login", params);
                Log.d(TAG, "Response received");
                // The profile is saved as TenInfo only after handleLoginResult succeeds, so a
                // rejected login leaves no stored profile.
                handleLoginResult(result);
                TenInfo tenInfo = new TenInfo();
                tenInfo.openid = ret.optString("openid");
                tenInfo.nickname = ret.optString("nickname");
                tenInfo.sex = ret.optString("sex");
                tenInfo.province = ret.optString("province");
                tenInfo.city = ret.optString("city");
                tenInfo.headimgurl = ret.optString("headimgurl");
                tenInfo.unionid = ret.optString("unionid");
                tenInfo.country = ret.optString("country");
                tenInfo.language = ret.optString("language");
                tenInfo.appid = wxinfo[0];
                ConfigPrefs.saveTenInfo(tenInfo);
                // onSuccess receives the raw login response string, not a parsed bean.
                callback.onSuccess(result);
            } catch (AppException e) {
                callback.onFail(e);

            }
        } else {
            // Reached only if the profile parse yields null; an AppException from the WeChat
            // requests was already reported above.
            callback.onFail(AppException.msg("cannot get wechat user info."));
        }
    }


    /**
     * Two-step OAuth: the authorization code is first exchanged for an access token and openid,
     * and those two values then authorize the profile request.
     */
    private static JSONObject fetchWechatUserInfo(String code) throws AppException {
        JSONObject ret;

        JSONObject accessTokenObject = fetchWechatAccessToken(code);
        Log.d(TAG, "accessToken--->openid=" + accessTokenObject.optString("openid"));

        Map<String, String> params = new HashMap<>(2);
        params.put("access_token", accessTokenObject.optString("access_token"));
        params.put("openid", accessTokenObject.optString("openid"));
        // The profile JSON is returned as parsed; an error body from WeChat is not checked here,
        // so its fields simply come out empty through optString downstream.
        ret = HttpEngine.parseJsonString(HttpEngine.get("https://api.weixin.qq.com/sns/userinfo", params));
        Log.d(TAG, "WechatUserInfo--->" + ret.toString());

        return ret;
    }

    /**
     * Exchanges the one-time authorization code using the stored app id at index 0 and secret at
     * index 1; grant_type must be authorization_code for this exchange.
     */
    private static JSONObject fetchWechatAccessToken(String code) throws AppException {
        Map<String, String> params = new HashMap<>(4);
        params.put("appid", ConfigPrefs.getWxAuthInfo()[0]);
        params.put("secret", ConfigPrefs.getWxAuthInfo()[1]);
        params.put("code", code);
        params.put("grant_type", "authorization_code");

        return HttpEngine.parseJsonString(HttpEngine.get("https://api.weixin.qq.com/sns/oauth2/access_token", params));
    }
    //endregion

    //region Ten Cent

    /*腾讯登录*/
    private static String genderCode(String gender) {
        // A missing gender falls back to "1", the same code as the first value in the check below.
        if (TextUtils.isEmpty(gender)) {
            return "1";
        } else {
            // Only an exact match with the fixed string gives "1"; any other non-empty value,
            // including unexpected ones, gives "2".
            return "\u7537".equals(gender) ? "1" : "2";
        }
    }

    /**
     * Same shape as the WeChat login but synchronous and without its own OAuth step: the caller
     * passes the QQ profile JSON, and language and country are fixed values because they are not
     * read from that JSON.
     */
    public static void loginWithQQ(JSONObject jsonObject, RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", DeviceUtil.getDeviceUUID());
        params.put("unionid", jsonObject.optString("unionid"));
        params.put("openid", jsonObject.optString("openid"));
        params.put("nickname", jsonObject.optString("nickname"));
        params.put("headimgurl", jsonObject.optString("headimgurl"));
        params.put("sex", genderCode(jsonObject.optString("gender")));//1男 2女
        params.put("language", "zh_CN");
        params.put("city", jsonObject.optString("city"));
        params.put("province", jsonObject.optString("province"));
        params.put("country", "CN");
        params.put("appid", APP_ID_TEN);
        try {
            String result = HttpEngine.post(BASE_URL + "site/login", params);
            Log.d(TAG, "Response received");
            handleLoginResult(result);
            TenInfo tenInfo = new TenInfo();
            tenInfo.openid = jsonObject.optString("openid");
            tenInfo.nickname = jsonObject.optString("nickname");
            // sex and country are read back from params so TenInfo stores the converted gender
            // code and the same country value that was sent.
            tenInfo.sex = params.get("sex");
            tenInfo.province = jsonObject.optString("province");
            tenInfo.city = jsonObject.optString("city");
            tenInfo.headimgurl = jsonObject.optString("headimgurl");
            tenInfo.unionid = jsonObject.optString("unionid");
            tenInfo.country = params.get("country");
            tenInfo.language = "zh_CN";
            tenInfo.appid = APP_ID_TEN;
            Log.d(TAG, "--->" + JSON.toJSONString(tenInfo));
            ConfigPrefs.saveTenInfo(tenInfo);
            // As in the WeChat flow, the profile is saved and success reported only after the
            // server login has been stored.
            callback.onSuccess(result);
        } catch (AppException e) {
            callback.onFail(e);
        }
    }
    //endregion


    //region VIP

    public static void getPriceInfo(final RequestCallback callback) {
        // doInBackground returns either the HttpResult or the caught AppException as a plain
        // Object, and onPostExecute tells them apart with instanceof; the same pattern is repeated
        // in every callback-based method below.
        new MyAsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                HttpResult<String> httpResult = null;
                try {
                    httpResult = HttpEngine.postReturn(BASE_URL + "account/vip-cost-list", null);
                    Log.d(TAG, "Response：" + JSON.toJSONString(httpResult));
                    return httpResult;
                } catch (AppException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result instanceof AppException) {
                    AppException e = (AppException) result;
                    Log.d(TAG, "Exception code------->" + e.getCode());
                    // On 403 handleUnauthorized has already logged out and restarted MainActivity,
                    // so the callback gets neither onSuccess nor onFail in that case.
                    if (handleUnauthorized(e)) {

                    } else {
                        // Any other exception is replaced by a generic server-error message from
                        // resources, so the original message is not shown to the caller.
                        callback.onFail(AppException.msg(AppContext.getInstance().getResources().getString(R.string.http_server_error)));
                    }
                } else {
                    HttpResult<String> httpResult = (HttpResult) result;
                    if (httpResult.code != 0) {
                        // A reply with a non-zero code passes the server's own info text through
                        // to the caller.
                        callback.onFail(AppException.msg(httpResult.info));
                    } else {
                        // On success data is parsed as a JSON array, so the callback receives a
                        // List of VipPriceInfo.
                        callback.onSuccess(JSON.parseArray(httpResult.dataToString(), VipPriceInfo.class));
                    }
                }

            }
        }.execute();
    }

    /**
     * Creates an order for the chosen price entry and returns AliOrderInfo on success; costId is
     * sent as its decimal string.
     */
    public static void addAlipayOrder(final int costId, final RequestCallback callback) {
        new MyAsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                HttpResult<String> result = null;
                Map<String, String> params = new HashMap<>();
                params.put("cost_id", costId + "");

                Log.d(TAG, BASE_URL + "account/add-order#" + JSON.toJSONString(params));
                try {
                    result = HttpEngine.postReturn(BASE_URL + "account/add-order", params);
                    Log.d(TAG, "Response：" + JSON.toJSONString(result));
                    return result;
                } catch (AppException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result instanceof AppException) {
                    AppException e = (AppException) result;
                    Log.d(TAG, "Exception code------->" + e.getCode());
                    // Same 403 handling as getPriceInfo: the user is logged out and no callback
                    // fires.
                    if (handleUnauthorized(e)) {

                    } else {
                        callback.onFail(AppException.msg(AppContext.getInstance().getResources().getString(R.string.http_server_error)));
                    }
                } else {
                    HttpResult<String> httpResult = (HttpResult) result;
                    if (httpResult.code != 0) {
                        callback.onFail(AppException.msg(httpResult.info));
                    } else {
                        callback.onSuccess(JSON.parseObject(httpResult.dataToString(), AliOrderInfo.class));
                    }
                }
            }
        }.execute();
    }

    /**
     * Same flow as addAlipayOrder but against the WeChat pay endpoint, parsing data as
     * WxOrderInfo.
     */
    public static void addWxOrder(final int costId, final RequestCallback callback) {
        new MyAsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                HttpResult<String> result = null;
                Map<String, String> params = new HashMap<>();
                params.put("cost_id", costId + "");

                Log.d(TAG, BASE_URL + "account/pay-wx#" + JSON.toJSONString(params));
                try {
                    result = HttpEngine.postReturn(BASE_URL + "account/pay-wx", params);
                    Log.d(TAG, "Response：" + JSON.toJSONString(result));
                    return result;
                } catch (AppException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result instanceof AppException) {
                    AppException e = (AppException) result;
                    Log.d(TAG, "Exception code------->" + e.getCode());
                    // A 403 here also ends with logout and no callback.
                    if (handleUnauthorized(e)) {

                    } else {
                        callback.onFail(AppException.msg(AppContext.getInstance().getResources().getString(R.string.http_server_error)));
                    }
                } else {
                    HttpResult<String> httpResult = (HttpResult) result;
                    if (httpResult.code != 0) {
                        callback.onFail(AppException.msg(httpResult.info));
                    } else {
                        callback.onSuccess(JSON.parseObject(httpResult.dataToString(), WxOrderInfo.class));
                    }
                }
            }
        }.execute();
    }

    //endregion

    //region Video

    public static void getVideoList(final String category, final int page, final RequestCallback callback) {
        // Shortcut that passes false for the cache flag.
        getVideoList(category, page, callback, false);
    }

    /**
     * Loads one page of a category's video list; page is sent as given, so the page base follows
     * the server's convention.
     */
    public static void getVideoList(final String category, final int page, final RequestCallback callback, boolean cache) {
        new MyAsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... voids) {
                Map<String, String> params = new HashMap<>();
                params.put("cat", category);
                // vip is always sent as "1" in this request.
                params.put("vip", "1");
                params.put("page", page + "");
                params.put("pageSize", PAGE_SIZE + "");
                Log.d(TAG, BASE_URL + "post/video-list#" + JSON.toJSONString(params));
                try {
                    HttpResult<String> result = HttpEngine.postReturn(BASE_URL + "post/video-list", params);
                    Log.d(TAG, "Response：" + JSON.toJSONString(result));
                    return result;
                } catch (AppException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result instanceof AppException) {
                    AppException e = (AppException) result;
                    Log.d(TAG, "Exception code------->" + e.getCode());
                    // A 403 logs out and restarts MainActivity, leaving the list's callback
                    // uncalled.
                    if (handleUnauthorized(e)) {

                    } else {
                        callback.onFail(AppException.msg(AppContext.getInstance().getResources().getString(R.string.http_server_error)));
                    }
                } else {
                    HttpResult<String> httpResult = (HttpResult) result;
                    if (httpResult.code != 0) {
                        callback.onFail(AppException.msg(httpResult.info));
                    } else {
                        // The TypeReference keeps the generic element type, so items come back as
                        // VideoInfo rather than maps.
                        PagingResult<VideoInfo> pagingResult = JSON.parseObject(httpResult.dataToString(), new TypeReference<PagingResult<VideoInfo>>() {
                        });
                        callback.onSuccess(pagingResult);
                    }
                }
            }
        }.execute();
    }

    //endregion

    //region Favorite

    public static void getFavoriteList(final String type, final int page, final RequestCallback callback) {
        // Shortcut that passes false for the cache flag.
        getFavoriteList(type, page, callback, false);
    }

    /**
     * Same paging flow as getVideoList, filtered by favorite type and without the vip parameter,
     * and the result uses the same PagingResult of VideoInfo.
     */
    public static void getFavoriteList(final String type, final int page, final RequestCallback callback, boolean cache) {
        new MyAsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... voids) {
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("page", page + "");
                params.put("pageSize", PAGE_SIZE + "");
                Log.d(TAG, BASE_URL + "user/get-favorite#" + JSON.toJSONString(params));
                try {
                    HttpResult<String> result = HttpEngine.postReturn(BASE_URL + "user/get-favorite", params);
                    Log.d(TAG, "Response：" + JSON.toJSONString(result));
                    return result;
                } catch (AppException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result instanceof AppException) {
                    AppException e = (AppException) result;
                    Log.d(TAG, "Exception code------->" + e.getCode());
                    // A 403 here also logs out with no callback.
                    if (handleUnauthorized(e)) {

                    } else {
                        callback.onFail(AppException.msg(AppContext.getInstance().getResources().getString(R.string.http_server_error)));
                    }
                } else {
                    HttpResult<String> httpResult = (HttpResult) result;
                    if (httpResult.code != 0) {
                        callback.onFail(AppException.msg(httpResult.info));
                    } else {
                        PagingResult<VideoInfo> pagingResult = JSON.parseObject(httpResult.dataToString(), new TypeReference<PagingResult<VideoInfo>>() {
                        });
                        callback.onSuccess(pagingResult);
                    }
                }
            }
        }.execute();
    }

    /**
     * 添加收藏记录
     */
    public static void asyncAddFavorite(final String id) {
        // Adds a favorite in the background with no callback, so the caller cannot learn whether
        // it succeeded; only 403 has a visible effect, the logout flow.
        AsyncRunner.asyncRun(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                try {
                    Log.d(TAG, "Post：" + BASE_URL + "user/add-favorite");
                    Log.d(TAG, "Params:" + JSON.toJSONString(params));
                    String result = HttpEngine.post(BASE_URL + "user/add-favorite", params);
                    Log.d(TAG, "Response：" + result);
                } catch (AppException e) {
                    if (handleUnauthorized(e)) {

                    } else {
                        Log.e(TAG, "Error：" + e.getMsg() + "," + e.getCode());
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 移除收藏记录
     */
    public static void asyncRemoveFavorite(final String id) {
        // Mirror of asyncAddFavorite for removal, with the same background, no-callback and 403
        // behaviour.
        AsyncRunner.asyncRun(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                try {
                    Log.d(TAG, "Post：" + BASE_URL + "user/remove-favorite");
                    Log.d(TAG, "Params:" + JSON.toJSONString(params));
                    String result = HttpEngine.post(BASE_URL + "user/remove-favorite", params);
                    Log.d(TAG, "Response：" + result);
                } catch (AppException e) {
                    if (handleUnauthorized(e)) {

                    } else {
                        Log.e(TAG, "Error：" + e.getMsg() + "," + e.getCode());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //endregion

    private static boolean handleUnauthorized(AppException e) {
        // Only code 403 counts as unauthorized; it returns true so callers skip their own error
        // reporting, and any other code returns false so they fall back to their normal handling.
        if (e.getCode() == 403) {
            // Clears the stored login before the activity restarts, so MainActivity comes up
            // logged out.
            ConfigPrefs.logout();
            final Context context = AppContext.getInstance();
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than an Activity; CLEAR_TOP drops any screens above an existing MainActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The toast is posted to the main looper because this method can run on a background
            // thread from AsyncRunner, as well as from onPostExecute.
            Handler mHandler = new Handler(context.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.need_login, Toast.LENGTH_SHORT).show();
                }
            });
            context.startActivity(intent);

            return true;
        }

        return false;
    }

}
