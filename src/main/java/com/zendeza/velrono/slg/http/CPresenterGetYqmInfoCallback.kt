/*
 * Parses the getYqmInfo reply into a BaseBean and passes it to view.result. A failed request shows
 * a toast and calls view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class CPresenterGetYqmInfoCallback(private val view: BaseView<BaseBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getYqmInfo  onSuccess== $response")
        try {
            val readValue = Gson().fromJson(response.toString(), BaseBean::class.java)
            view.result(readValue)
        } catch (e: Exception) {
            // An exception from parsing or from view.result is only logged here. The view gets
            // neither a result nor error().
            Logger.e("ddddddddd", "getYqmInfo Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        view.error()
        Logger.e("ddddddd", "getYqmInfo  onFailure" + throwable)
    }
}
