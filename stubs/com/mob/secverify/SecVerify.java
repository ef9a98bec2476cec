/*
 * Stand-in for Mob SecVerify, the operator one-tap login. There is no mobile operator here, so
 * both calls report on the main looper that one-tap login is unavailable.
 */
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.exception.VerifyException;

public class SecVerify {
    public static void preVerify(OperationCallback<?> callback) {
        fail(callback);
    }

    public static void verify(VerifyCallback callback) {
        fail(callback);
    }

    private static void fail(OperationCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new VerifyException("一键登录不可用")));
    }
}
