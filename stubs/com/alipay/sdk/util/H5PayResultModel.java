/* Stand-in for the Alipay SDK's result of a payment started from a web page. */
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
