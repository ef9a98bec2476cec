/*
 * Network callback for a BaseView of BaseBean. onFailure shows a fixed toast, calls error() and
 * only then logs the throwable text, while onSuccess logs the raw body before parsing it.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * Gives the view a BaseBean; a malformed body is logged and reported to the view through
 * error().
 */
class GetWxLoginResponse(private val view: BaseView<BaseBean>) : JsonHttpResponse() {


    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getWxLogin  onSuccess== $response")
        try {
            val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
            // This call is within the try, so an exception from the view's result() is caught and
            // followed by error().
            view.result(bean)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getWxLogin Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5")
        view.error()
        Logger.e("ddddddd", "getWxLogin  onFailure$throwable")
    }
}
