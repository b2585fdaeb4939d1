/*
 * Wraps the app's HTTP calls. post sends a form with default headers and an MD5 sign built from
 * the sorted parameters, the request time and a fixed salt; get sends plain query parameters with
 * neither. Both return the body only on status 200, turn other statuses into AppException.http and
 * turn transport failures into AppException.network. postReturn and parseResultObject read the
 * server's code/info/data envelope with fastjson. buildHeaders and addSign must get the same
 * requestTime, since it goes both into the time header and into the signed string.
 */
package com.ixdario.videobar.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.kevinsawicki.http.HttpRequest;
import com.ixdario.videobar.AppException;
import com.ixdario.videobar.bean.HttpResult;
import com.ixdario.videobar.data.ConfigPrefs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http操作引擎
 */
public final class HttpEngine {

    /**
     * Post请求（默认UTF-8编码,返回数据为字符串）
     *
     * @param url    请求链接
     * @param params 请求参数
     */
    public static String post(String url, Map<String, String> params) throws AppException {
        // Taken once so that the time header and the time inside the sign carry the same value.
        long requestTime = System.currentTimeMillis();//请求时间
        try {
            // Connect timeout is 5000 ms. addSign puts a sign entry into the params map passed in,
            // or into a new map when it is null, so the caller's map comes back changed.
            HttpRequest request = HttpRequest.post(url).connectTimeout(5000)
                    .headers(buildHeaders(requestTime)).form(addSign(params, requestTime));
            // ok() holds only for status 200, so other 2xx codes also end up as AppException.http.
            if (request.ok()) {
                return request.body();
            } else {
                throw AppException.http(request.code());
            }
        } catch (HttpRequest.HttpRequestException e) {
            throw AppException.network(e);
        }
    }

    /**
     * Post请求,返回数据为对象（默认UTF-8编码）
     *
     * @param url    请求地址
     * @param params 请求参数
     * @param <T>    返回数据类型
     */
    public static <T> HttpResult<T> postReturn(String url, Map<String, String> params) throws AppException {
        // The post body is read as a code/info/data envelope; any AppException from post passes
        // through unchanged.
        return JSON.parseObject(post(url, params), new TypeReference<HttpResult<T>>() {
        });
    }

    /**
     * GET请求,返回数据为字符串（默认UTF-8编码）
     *
     * @param url    请求地址
     * @param params 请求参数
     */
    public static String get(String url, Map<String, String> params) throws AppException {
        try {
            // The third argument has the library URL-encode the query built from params; unlike
            // post, no headers or sign are added.
            HttpRequest request = HttpRequest.get(url, params, true).connectTimeout(5000);
            if (request.ok()) {
                return request.body();
            } else {
                throw AppException.http(request.code());
            }
        } catch (HttpRequest.HttpRequestException e) {
            throw AppException.network(e);
        }
    }

    /**
     * 设置默认Headers
     *
     * @return Map
     */
    private static Map<String, String> buildHeaders(long requestTime) {
        Map<String, String> headers = new HashMap<>();
        headers.put("platform_id", "android");
        headers.put("Charset", "UTF-8");
        headers.put("Accept-Language", "zh-CN,zh;q=0.8");
        headers.put("time", String.valueOf(requestTime));
        // The token header is sent only while ConfigPrefs records a login.
        if (ConfigPrefs.isAlreadyLogin()) {
            headers.put("kpb-token", ConfigPrefs.getAccessToken());
        }
        return headers;
    }

    /**
     * 添加sign签名
     *
     * @param params post params
     */
    private static Map<String, String> addSign(Map<String, String> params, long requestTime) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Sorting a copy leaves the map without a sign entry until the hash is done, so the sign
        // never takes part in its own hash.
        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> object1, Map.Entry<String, String> object2) {
                // String.compareTo is case-sensitive, so uppercase keys sort before lowercase
                // ones.
                return (object1.getKey()).compareTo(object2.getKey());
            }
        });
        String time = String.valueOf(requestTime);
        params.put("sign", buildSign(list, time));
        return params;
    }

    /**
     * 构建Sign
     *
     * @param params post 请求参数
     * @param time   time
     */
    private static String buildSign(List<Map.Entry<String, String>> params, String time) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // Each pair becomes key=value& with the value not encoded; for {b=2, a=1} and time
            // 1000 the string is a=1&b=2&time=1000& followed by the salt pair, and its MD5 is the
            // sign.
            builder.append(params.get(i).getKey()).append("=").append(params.get(i).getValue()).append("&");
        }
        builder.append("time=").append(time).append("&");
        builder.append("key_salt=YOUR_KEY_SALT");
        return getStringMD5(builder.toString());
    }

    /**
     * 创建MD5
     *
     * @param val 加密目标字符串
     */
    public static String getStringMD5(String val) {
        String md5 = null;
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. MD5 yields 16 bytes, so the result is 32
            // hex characters, or null if MD5 cannot be found.
            md5Digest.update(val.getBytes());
            byte[] messageDigest = md5Digest.digest();
            md5 = toHex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
        }
        return md5;
    }

    /**
     * 将字节数组转换成16进制字符串
     *
     * @param b 转换目标字节数组
     */
    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        if (b != null && b.length > 0) {
            for (byte aB : b) {
                // The mask drops the sign bits that >> 4 brings in for negative bytes, so each
                // byte gives two lowercase digits: -1 gives ff and 10 gives 0a.
                sb.append(Integer.toHexString(aB >> 4 & 0x0f));
                sb.append(Integer.toHexString(aB & 0x0f));
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * 解析JSON并判断是否请求成功，如果成功则返回data的值
     *
     * @param content 请求返回的数据
     */
    public static JSONObject parseResultObject(String content) throws AppException {
        Log.d("HttpEngine", "HttpResult:" + content);
        HttpResult<com.alibaba.fastjson.JSONObject> result;
        try {
            result = JSON.parseObject(content, new TypeReference<HttpResult<com.alibaba.fastjson.JSONObject>>() {
            });
        } catch (Exception e) {//解析失败
            throw AppException.json(e);
        }
        if (result == null) {//空结果
            throw AppException.json(new Exception("empty result"));
        }
        int code = result.code;
        String info = result.info;
        Log.i("HttpEngine", "@parseResultObject code:" + code + ", info:" + info);
        // Only code 0 counts as success; any other code raises a logic error carrying the server's
        // info text and that code.
        if (code == 0) {
            // fastjson cannot fill an org.json JSONObject, so data is read as its own and copied over
            return result.data == null ? null : new JSONObject(result.data);
        } else {//处理业务逻辑报错
            throw AppException.logic(new Exception(info), code);
        }
    }

    /**
     * 解析JSON数据
     */
    public static JSONObject parseJsonString(String content) throws AppException {
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
    }

}
