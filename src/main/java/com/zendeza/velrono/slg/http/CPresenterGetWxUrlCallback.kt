/*
 * Parses the getWxUrl reply into a WxUserInfo for the view. A failed request, or any exception
 * while parsing or inside view.result, ends in view.error().
 */
package com.zendeza.velrono.slg.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.WxUserInfo
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class CPresenterGetWxUrlCallback(private val view: BaseView<WxUserInfo>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getWxUrl  onSuccess== $response")
        try {
            // toString() on a null response gives the text "null", so Gson is still called.
            val readValue = Gson().fromJson(response.toString(), WxUserInfo::class.java)
            view.result(readValue)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getWxUrl Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        // A failure shows a toast before the view is told.
        ToastUtils.toast("您的网络不稳定，请重试")
        view.error()
        Logger.e("ddddddd", "getWxUrl  onFailure" + throwable)
    }
}
