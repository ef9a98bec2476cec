// Stand-in for XUpdate (com.xuexiang.xupdate): why an update check or download did not go on.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Exception {
    public static final int CHECK_NO_HTTP_SERVICE = 2000, CHECK_NO_WIFI = 2001, CHECK_NET_REQUEST = 2002,
            CHECK_PARSE = 2003, CHECK_NO_NEW_VERSION = 2004, DOWNLOAD_FAILED = 4000;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
