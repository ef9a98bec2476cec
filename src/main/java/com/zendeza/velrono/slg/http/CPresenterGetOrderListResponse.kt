/*
 * Parses the order-list reply into a TaoOrderBean and passes it to view.result. A parse failure
 * ends in view.error, and so does a request failure, which first shows a retry toast.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.TaoOrderBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class CPresenterGetOrderListResponse(private val view: BaseView<TaoOrderBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getFansList  onSuccess== " + response)
        try {
            val data = Gson().fromJson<TaoOrderBean>(response.toString(), TaoOrderBean::class.java)
            // This call sits inside the try, so an exception the view throws while handling the
            // result is also caught and followed by view.error().
            view.result(data)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getFansList Exception =" + e)
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getFansList  onFailure" + throwable)
        view.error()
    }

}
