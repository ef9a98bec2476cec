/*
 * Network callback for a BaseView of HomeCateBean: success parses and forwards the bean, while
 * onFailure toasts, logs and calls error(), so the view hears of each failure the transport
 * reports.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.HomeCateBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * Parses into HomeCateBean for the view; parse exceptions are logged and then reported through error().
 */
class GetTwoCateResponse(private val view: BaseView<HomeCateBean>) : JsonHttpResponse() {


    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getTwoCate  onSuccess== " + response)
        try {
            val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
            // This call sits in the try, so an exception from the view's result() is caught too
            // and error() runs after it.
            view.result(bean)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5")
        Logger.e("ddddddd", "getTwoCate  onFailure$throwable")
        view.error()
    }
}
