/*
 * Stand-in for the Mob SMSSDK verification-code service. No SMS is sent: getVerificationCode makes
 * a 4-digit code for the phone, writes it to the log (tag "SMSSDK") and keeps it, readable through
 * lastCode(phone), which the backend stand-in also asks; submitVerificationCode checks a code
 * against it. Outcomes reach every registered EventHandler on the main looper; a failure carries a
 * Throwable whose message is JSON with "status", "detail" and "description".
 */
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        if (!handlers.contains(handler)) handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            report(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, "请填写正确的手机号码"));
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        Log.i("SMSSDK", "verification code for +" + country.replace("+", "") + " " + phone + ": " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code == null || phone == null || !code.equals(codes.get(phone))) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "验证码错误"));
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("country", country.replace("+", ""));
        data.put("phone", phone);
        report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
    }

    /** Test hook: the last code made for this phone, or null. */
    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    private static Throwable error(int status, String text) {
        return new Throwable("{\"status\":" + status + ",\"detail\":\"" + text + "\",\"description\":\"" + text + "\"}");
    }

    private static void report(int event, int result, Object data) {
        Handler main = new Handler(Looper.getMainLooper());
        for (EventHandler handler : handlers) {
            main.post(() -> handler.afterEvent(event, result, data));
        }
    }
}
