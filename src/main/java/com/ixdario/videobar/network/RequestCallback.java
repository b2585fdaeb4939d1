/*
 * Receives either a request's result object or the AppException it failed with.
 */
package com.ixdario.videobar.network;

import com.ixdario.videobar.AppException;

public interface RequestCallback {
    void onSuccess(Object result);

    void onFail(AppException e);
}
