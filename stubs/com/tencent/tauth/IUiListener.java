/* Stand-in for the Tencent QQ SDK listener of share results. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
