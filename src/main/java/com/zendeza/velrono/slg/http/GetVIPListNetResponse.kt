/*
 * Callback wiring one JSON request to a BaseView of MyVIPListBean. onFailure toasts, logs and
 * calls error(), so the view receives error() on transport failures as well as on parse failures.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.MyVIPListBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * Parses into MyVIPListBean; on a parse exception it logs and tells the view through error().
 */
class GetVIPListNetResponse(private val view: BaseView<MyVIPListBean>) : JsonHttpResponse() {


    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getVIPListNet  onSuccess== $response")
        try {
            val bean = Gson().fromJson(response.toString(), MyVIPListBean::class.java)
            // This call is inside the try, so an exception raised by the view's result() also
            // reaches the catch and triggers error().
            view.result(bean)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5")
        Logger.e("ddddddd", "getVIPListNet  onFailure$throwable")
        view.error()
    }
}
