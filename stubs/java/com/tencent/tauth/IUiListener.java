// Plain stand-in for the QQ SDK (no QQ app or QQ service here): told how a QQ login, share or
// request ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
