/*
 * Handles the upGradeCode reply. onSuccess logs the raw body, parses it and calls view.result,
 * while onFailure shows a toast, logs and calls view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * Parses the upGradeCode reply into BaseBean. When parsing fails, view.error() is called.
 */
class CPresenterUpGradeCodeCallback(private val view: BaseView<BaseBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "upGradeCode  onSuccess== $response")
        try {
            // A null response becomes the text "null" through toString() before Gson sees it.
            val readValue = Gson().fromJson(response.toString(), BaseBean::class.java)
            view.result(readValue)
        } catch (e: Exception) {
            // This path also catches exceptions thrown by view.result, so the view may get error()
            // after its result() call has started.
            Logger.e("ddddddddd", "upGradeCode Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "upGradeCode  onFailure" + throwable)
        view.error()
    }
}
