/*
 * Parses the relation-URL reply into a VerBean rather than a BaseBean and hands it to the view. A
 * parse or request failure calls view.error instead.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.VerBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class CPresenterGetRelationUrlResponse(private val view: BaseView<VerBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getRelationUrl  onSuccess== " + response)
        try {
            // The type passed to Gson must match the view's type parameter, VerBean, because the
            // result goes straight to view.result.
            val data = Gson().fromJson<VerBean>(response.toString(), VerBean::class.java)
            view.result(data)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getRelationUrl Exception =" + e)
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        view.error()
        Logger.e("ddddddd", "getRelationUrl  onFailure" + throwable)
    }

}
