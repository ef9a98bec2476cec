/*
 * Handles the quick-login reply by parsing its body into a BaseBean for view.result. It falls back
 * to view.error when parsing throws or the request fails.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class CPresenterGetQuickLoginResponse(private val view: BaseView<BaseBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getYqmInfo  onSuccess== " + response)
        try {
            val data = Gson().fromJson<BaseBean>(response.toString(), BaseBean::class.java)
            view.result(data)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getYqmInfo Exception =" + e)
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        // The order is toast, then view.error(), then the log line. The error text is only logged
        // and is never shown to the user.
        view.error()
        Logger.e("ddddddd", "getYqmInfo  onFailure" + throwable)
    }

}
