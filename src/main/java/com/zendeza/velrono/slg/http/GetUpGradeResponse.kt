/*
 * Network callback for a BaseView of BaseBean. onFailure shows a fixed toast, logs the throwable
 * text and calls error(), matching the catch in onSuccess, so the view gets error() on both
 * failure paths.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * Hands a BaseBean to the view; a malformed body is logged and reported through error().
 */
class GetUpGradeResponse(private val view: BaseView<BaseBean>) : JsonHttpResponse() {


    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getUpGrade  onSuccess== $response")
        try {
            val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
            // If result() itself throws, the catch still calls error(), so the view may see both
            // calls.
            view.result(bean)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getUpGrade Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5")
        Logger.e("ddddddd", "getUpGrade  onFailure$throwable")
        view.error()
    }
}
