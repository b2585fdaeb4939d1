package com.ixdario.videobar.network;

import com.ixdario.videobar.AppException;

public interface RequestCallback {
    void onSuccess(Object t);

    void onFail(AppException e);
}
