/*
 * Stand-in for the Alipay SDK's PayTask. There is no payment service here, so every payment comes
 * back unpaid: resultStatus "6001", the status the callers treat as cancelled. No URL is
 * intercepted, so web pages load as they are.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }

    public boolean payInterceptorWithUrl(String url, boolean showPayLoading, H5PayCallback callback) {
        return false;
    }
}
