// Stand-in for the QQ SDK's listener (the QQ sign-in SDK is not served): only what the app calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
