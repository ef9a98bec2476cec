package com.zendeza.velrono.slg.bean;

/**
 * Holds the WeChat pay parameters that an order reply carries as app_response (see
 * BaseBean.ResultBean.getApp_response); only the nested parameter class is used.
 */
public class WXPayBean {

    public static class ResponseDataBean {

        public static class AppResponseBean {

            private String appid = "";
            private String partnerid = "";
            private String prepayid = "";
            private String timestamp = "";
            private String noncestr = "";
            private String sign = "";

            public String getAppid() { return appid; }
            public String getPartnerid() { return partnerid; }
            public String getPrepayid() { return prepayid; }
            public String getTimestamp() { return timestamp; }
            public String getNoncestr() { return noncestr; }
            public String getSign() { return sign; }
        }
    }
}
