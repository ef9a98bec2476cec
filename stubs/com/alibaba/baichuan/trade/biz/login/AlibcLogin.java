/*
 * Stand-in for the Alibaba Baichuan (Taobao) login. No Taobao account is reached: showLogin
 * succeeds at once with a local session (a generated openId kept for the process, and a nick),
 * logout clears it; callbacks come on the main looper.
 */
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();
    private static final String localOpenId = UUID.randomUUID().toString().replace("-", "");
    private Session session = new Session();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public Session getSession() {
        return session;
    }

    public boolean isLogin() {
        return session.openId != null;
    }

    public void showLogin(AlibcLoginCallback callback) {
        Session login = new Session();
        login.openId = localOpenId;
        login.nick = "淘宝用户";
        session = login;
        post(() -> callback.onSuccess(0, login.openId, login.nick));
    }

    public void logout(AlibcLoginCallback callback) {
        session = new Session();
        post(() -> callback.onSuccess(0, "", ""));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Session {
        public String openId;
        public String nick;
    }
}
