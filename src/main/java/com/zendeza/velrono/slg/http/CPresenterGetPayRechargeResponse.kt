/*
 * Receives the recharge reply through the library's JsonHttpResponseHandler rather than
 * JsonHttpResponse. The body therefore arrives already parsed as a JSONObject and is then
 * converted to a BaseBean for the view.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

/**
 * 充值
 */
class CPresenterGetPayRechargeResponse(private val view: BaseView<BaseBean>) : JsonHttpResponseHandler() {
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        Logger.e("ddddddd", "getPayRecharge  onSuccess== " + response)
        try {
            // The JSONObject is turned back into text and parsed again by Gson. Only this
            // JSONObject overload is overridden, so a reply the handler delivers as a JSONArray
            // does not reach the view.
            val data = Gson().fromJson<BaseBean>(response.toString(), BaseBean::class.java)
            view.result(data)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "Exception =" + e)
            view.error()
        }
    }

    /**
     * Shows the retry toast and calls view.error(), so the view is told that the request
     * failed.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getPayRecharge  onFailure" + throwable)
        view.error()
    }
}
