/*
 * Parses an order list reply into a StoreOrderBean, a type from the store package rather than this
 * one, and passes it to view.result. A failure shows a toast, logs and calls view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.store.bean.StoreOrderBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetGeadeOrderListResponse(private val view: BaseView<StoreOrderBean>) :
    JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getGeadeOrderList  onSuccess== $response")
        try {
            // Exceptions from parsing or from view.result are caught below and only logged.
            view.result(Gson().fromJson(response.toString(), StoreOrderBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getGeadeOrderList Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getGeadeOrderList  onFailure$throwable")
        view.error()
    }
}
