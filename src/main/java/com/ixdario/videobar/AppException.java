/*
 * Checked exception carrying a type from the TYPE_ constants plus either a numeric code or a
 * message, built through static factories such as network, http, msg, json, logic and run. toast()
 * turns the type into a short Toast using the application context from AppContext.getInstance(),
 * so the Application must already be created. The factories without a code argument pass 0.
 */
package com.ixdario.videobar;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 异常类
 *
 */

public class AppException extends Exception {

    public static final int TYPE_NETWORK = 0x01;

    public static final int TYPE_HTTP = 0x02;

    public static final int TYPE_JSON = 0x03;

    public static final int TYPE_LOGIC = 0x04;

    public static final int TYPE_RUN = 0x05;

    public static final int TYPE_TIMEOUT = 0x06;

    public static final int TYPE_MSG = 0x07;

    private int type;

    private int code;

    private String msg;

    /**
     * Wraps a cause; msg stays null, so getMsg returns null for objects built this way.
     */
    public AppException(int type, int code, Exception excp) {
        super(excp);
        this.type = type;
        this.code = code;
    }

    public AppException(int type, int code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Used by msg(): code stays 0, and the text is both the Exception message and the value getMsg
     * returns.
     */
    public AppException(int type, String msg) {
        super(msg);
        this.type = type;
        this.msg = msg;
    }

    public static AppException network(Exception e) {
        return new AppException(TYPE_NETWORK, 0, e);
    }

    public static AppException http(Exception e, int code) {
        return new AppException(TYPE_HTTP, code, e);
    }

    public static AppException http(int code) {
        return new AppException(TYPE_HTTP, code);
    }

    public static AppException msg(String msg) {
        return new AppException(TYPE_MSG, msg);
    }

    public static AppException json(Exception e) {
        return new AppException(TYPE_JSON, 0, e);
    }

    public static AppException logic(Exception e, int code) {
        return new AppException(TYPE_LOGIC, code, e);
    }

    public static AppException run(Exception e) {
        return new AppException(TYPE_RUN, 0, e);
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void toast() {
        Context ctx = AppContext.getInstance();
        // Only TYPE_HTTP shows the code, so http(404) toasts "http error 404". TYPE_LOGIC shows
        // the cause's message, and TYPE_MSG shows nothing when msg is null or empty.
        switch (type) {
            case TYPE_NETWORK:
                Toast.makeText(ctx, "network error", Toast.LENGTH_SHORT).show();
                break;
            case TYPE_HTTP:
                Toast.makeText(ctx, "http error " + code, Toast.LENGTH_SHORT)
                        .show();
                break;
            case TYPE_JSON:
                Toast.makeText(ctx, "json error", Toast.LENGTH_SHORT).show();
                break;
            case TYPE_LOGIC:
                // The "" + concatenation turns a null message into the text "null" instead of
                // passing null to makeText.
                Toast.makeText(ctx, "" + getCause().getMessage(),
                        Toast.LENGTH_SHORT).show();
                break;
            case TYPE_RUN:
                Toast.makeText(ctx, "run error", Toast.LENGTH_SHORT).show();
                break;
            case TYPE_MSG:
                if (!TextUtils.isEmpty(msg))
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(ctx, "unknown error", Toast.LENGTH_SHORT).show();
        }
    }
}
