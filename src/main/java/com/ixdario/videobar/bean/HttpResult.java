/*
 * Generic response envelope holding a status code, an info message and a typed payload.
 */
package com.ixdario.videobar.bean;

import java.io.Serializable;

public class HttpResult<T> implements Serializable {
    public int code;
    public String info;
    public T data;

    public String dataToString(){
        // Returns null rather than the string "null" when there is no payload.
        return data==null ? null : data.toString();
    }

    public T getData() {
        return data;
    }
}
