/* Stand-in for the WeChat OpenSDK base of every request sent to WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
