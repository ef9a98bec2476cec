/*
 * Parses the upUserInfo reply into a UserMessageBean for view.result. A failed request shows a
 * toast, is logged and calls view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.UserMessageBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class CPresenterUpUserInfoCallback(private val view: BaseView<UserMessageBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "upUserInfo  onSuccess== $response")
        try {
            // A null response is parsed as the text "null".
            val readValue = Gson().fromJson(response.toString(), UserMessageBean::class.java)
            view.result(readValue)
        } catch (e: Exception) {
            // Parse errors and exceptions from view.result are only logged. The view gets no
            // error() for them.
            Logger.e("ddddddddd", "Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "upUserInfo  onFailure" + throwable)
        view.error()
    }
}
