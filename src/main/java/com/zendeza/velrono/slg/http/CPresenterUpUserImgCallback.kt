/*
 * Handles the upUserImg reply for a view typed on UserMessageBean. On success the raw body is
 * logged and parsed. On failure it shows a toast, logs and calls view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.UserMessageBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * Parses the upUserImg reply into UserMessageBean. Parse errors are logged and reported to the view
 * as an error.
 */
class CPresenterUpUserImgCallback(private val view: BaseView<UserMessageBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "upUserImg  onSuccess== $response")
        try {
            // A null response is first turned into the text "null" before Gson fills the
            // UserMessageBean.
            val readValue = Gson().fromJson(response.toString(), UserMessageBean::class.java)
            view.result(readValue)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "upUserImg Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        // The toast text is fixed, and the failure message goes only to the log.
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "upUserImg  onFailure" + throwable)
        view.error()
    }
}
