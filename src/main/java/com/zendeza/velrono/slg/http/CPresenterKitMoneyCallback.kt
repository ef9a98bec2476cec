/*
 * Parses the kitMoney reply into a BaseBean for the view. A failed request, or any exception while
 * parsing or inside view.result, ends in view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class CPresenterKitMoneyCallback(private val view: BaseView<BaseBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "kitMoney  onSuccess== $response")
        try {
            val readValue = Gson().fromJson(response.toString(), BaseBean::class.java)
            view.result(readValue)
        } catch (e: Exception) {
            // The try also covers view.result, so an exception thrown there ends up here too.
            view.error()
            Logger.e("ddddddddd", "kitMoney Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        // The toast comes first, and the view hears of the failure last.
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "kitMoney  onFailure" + throwable)
        view.error()
    }
}
