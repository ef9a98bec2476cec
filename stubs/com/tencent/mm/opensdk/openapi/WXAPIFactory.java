/*
 * Stand-in for the WeChat OpenSDK. The stand-in plays the WeChat app itself (so it counts as
 * installed): sendReq answers at once by starting the app's own entry activity
 * (<package>.wxapi.WXEntryActivity, or WXPayEntryActivity for payments) with the answer in the
 * intent, and handleIntent there decodes it and calls onResp. A login (SendAuth.Req) succeeds with
 * a fresh code, a share (SendMessageToWX.Req) succeeds, and a payment (PayReq) comes back cancelled
 * by the user (-2): nothing is ever paid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    /**
     * This stub ignores appId, and each call gives a new, working API object.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Always true here because nothing is registered with WeChat, whereas the SDK returns
            // false when registration fails.
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String entry = "WXEntryActivity";
            if (req instanceof SendAuth.Req) {
                intent.putExtra("wx.type", ConstantsAPI.COMMAND_SENDAUTH).putExtra("wx.errCode", BaseResp.ErrCode.ERR_OK)
                        .putExtra("wx.code", UUID.randomUUID().toString().replace("-", ""))
                        .putExtra("wx.state", ((SendAuth.Req) req).state);
            } else if (req instanceof SendMessageToWX.Req) {
                intent.putExtra("wx.type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX).putExtra("wx.errCode", BaseResp.ErrCode.ERR_OK);
            } else if (req instanceof PayReq) {
                entry = "WXPayEntryActivity";
                intent.putExtra("wx.type", ConstantsAPI.COMMAND_PAY_BY_WX).putExtra("wx.errCode", BaseResp.ErrCode.ERR_USER_CANCEL)
                        .putExtra("wx.errStr", "用户取消");
            } else {
                // Any other request type starts nothing and gives false.
                return false;
            }
            String pkg = context.getPackageName();
            context.startActivity(intent.setComponent(new ComponentName(pkg, pkg + ".wxapi." + entry)));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only this stub's own "wx." extras are read, so an intent without them gives false.
            if (intent == null || !intent.hasExtra("wx.type")) return false;
            BaseResp resp;
            switch (intent.getIntExtra("wx.type", 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("wx.code");
                    auth.state = intent.getStringExtra("wx.state");
                    resp = auth;
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra("wx.errCode", BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra("wx.errStr");
            handler.onResp(resp);
            return true;
        }
    }
}
