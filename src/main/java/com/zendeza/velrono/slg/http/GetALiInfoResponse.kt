/*
 * Handles the reply to an Ali info request. The text is logged, parsed into a BaseBean by Gson and
 * passed to view.result, and a network failure shows a retry toast and calls view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * 获取阿里信息
 */
class GetALiInfoResponse(private val view: BaseView<BaseBean>) : JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getPassLogin  onSuccess== $response")
        try {
            // Parse exceptions, and any thrown by view.result itself, are only logged here, so the
            // view gets no error callback for them.
            view.result(Gson().fromJson(response.toString(), BaseBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getPassLogin Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        view.error()
        Logger.e("ddddddd", "getPassLogin  onFailure$throwable")
    }
}
