/*
 * Receives WeChat Pay results from the SDK and records their outcome in shared flags before
 * closing. The activity shows only a transparent view and passes each launching or new intent to
 * the SDK. onResp maps the payment error code to App.share and MtApp.option, toasting on error or
 * cancel. Results of any other type are ignored.
 */
package com.zendeza.velrono.slg.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.store.MtApp
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.Logger
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The transparent TextView keeps the screen visually empty while the callback is
        // processed.
        val str = TextView(this)
        str.setBackgroundResource(R.color.transparent)
        setContentView(str)

        api = WXAPIFactory.createWXAPI(this, Constants.WX_ID)
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() current; api comes from onCreate, which runs before
        // onNewIntent, so the !! holds.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Log.d(TAG, "WXPayEntryActivity, errCode = $req")
    }

    override fun onResp(resp: BaseResp) {
        Logger.e(TAG, "resp.errCode=" + resp.errCode)
        Logger.e(TAG, "resp.errStr=" + resp.errStr)

        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {// 微信支付

            // Success sets App.share 3 and MtApp.option 11. Error and cancel both set option 12,
            // and only cancel sets App.share 4. Other codes change no flag and do not finish.
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    App.share = 3//支付成功
                    MtApp.option = 11
                    finish()
                }

                BaseResp.ErrCode.ERR_COMM -> {
                    MtApp.option = 12
                    Logger.e(TAG, "resp.errCode=" + resp.errCode)
                    Logger.e(TAG, "resp.errStr=" + resp.errStr)

                    ToastUtils.toast("支付错误")

                    finish()
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    App.share = 4
                    MtApp.option = 12
                    ToastUtils.toast("支付取消")
                    finish()
                }
            }

        }
    }

    companion object {
        private var TAG = "WXPayEntryActivity"
    }

}
