package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * The log tags say getWX, but the reply is parsed as BaseBean. A parse error is logged without a
 * tag, and the view is told of an error.
 */
class CPresenterShareAppCallback(private val view: BaseView<BaseBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getWX  onSuccess== $response")
        try {
            // A null response reaches Gson as the text "null", and the view receives null.
            val o = Gson().fromJson(response.toString(), BaseBean::class.java)
            view.result(o)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getWX  onFailure" + throwable)
        view.error()
    }
}
