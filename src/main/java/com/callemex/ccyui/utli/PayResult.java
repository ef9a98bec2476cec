package com.callemex.ccyui.utli;

import java.util.Map;

/**
 * Alipay's pay result map read into its fields: resultStatus ("9000" paid, "6001" cancelled, ...)
 * and result (the signed text to check on the server). Java, because Kotlin callers call the
 * getters by name.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
