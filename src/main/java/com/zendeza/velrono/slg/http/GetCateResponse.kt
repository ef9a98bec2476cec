/*
 * Parses the category reply into a HomeCateBean with Gson and passes it to view.result. A network
 * failure shows a retry toast, logs, then calls view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.HomeCateBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetCateResponse(private val view: BaseView<HomeCateBean>) :
    JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getCate  onSuccess== $response")
        try {
            view.result(Gson().fromJson(response.toString(), HomeCateBean::class.java))
        } catch (e: Exception) {
            // Parse errors stop here: they are logged, and the view gets neither a result nor an
            // error callback.
            Logger.e("ddddddddd", "Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getCate  onFailure$throwable")
        view.error()
    }
}
