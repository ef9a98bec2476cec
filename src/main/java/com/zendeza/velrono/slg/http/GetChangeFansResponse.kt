/*
 * Parses the change-fans reply into a BaseBean and passes it to view.result. A failure shows the
 * retry toast, logs and calls view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetChangeFansResponse(private val view: BaseView<BaseBean>) : JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getChangeFans  onSuccess== $response")
        try {
            // If Gson throws, for instance on malformed JSON, the exception is logged below and no
            // view callback follows.
            view.result(Gson().fromJson(response.toString(), BaseBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getChangeFans Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getChangeFans  onFailure$throwable")
        view.error()
    }
}
