/*
 * JsonHttpResponse calls onSuccess with the body text or onFailure with an error text. The first
 * parses the text into a BaseBean for view.result, and the second parses nothing.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * Delivers the getShopVelrono reply as a BaseBean, or toasts and calls view.error() on failure.
 */
class CPresenterGetShopVelronoResponse(private val view: BaseView<BaseBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getShopVelrono  onSuccess== " + response)
        try {
            // If Gson or view.result throws, the catch logs the exception and calls view.error()
            // without the toast that a request failure shows.
            val data = Gson().fromJson<BaseBean>(response.toString(), BaseBean::class.java)
            view.result(data)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "Exception =" + e)
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getShopVelrono  onFailure" + throwable)
        view.error()
    }

}
