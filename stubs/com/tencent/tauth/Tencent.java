/*
 * Stand-in for the Tencent QQ SDK. There is no QQ app here; the stand-in plays it: a share to QQ
 * or Qzone completes at once, reported to the listener on the main looper. Nothing is left
 * pending for onActivityResultData, which therefore handles nothing.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void complete(IUiListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject()));
    }
}
