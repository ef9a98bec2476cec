/*
 * Handles the forgot-password reply. The text is parsed into a BaseBean for view.result, a network
 * failure shows a toast and calls view.error(), and the log lines carry the getYqmInfo label.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * 忘记密码
 */
class GetForgetResponse(private val view: BaseView<BaseBean>) : JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getYqmInfo  onSuccess== $response")
        try {
            // Parse exceptions are logged and end the call without any view callback.
            view.result(Gson().fromJson(response.toString(), BaseBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getYqmInfo Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        view.error()
        Logger.e("ddddddd", "getYqmInfo  onFailure$throwable")
    }
}
