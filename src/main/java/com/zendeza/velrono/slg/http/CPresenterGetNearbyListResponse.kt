/*
 * Parses the nearby-list reply into a NearbyBean for the view. JsonHttpResponse calls onSuccess
 * with the body text or onFailure with an error text, and each path ends in a view callback.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.NearbyBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class CPresenterGetNearbyListResponse(private val view: BaseView<NearbyBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getNearbyList  onSuccess== " + response)
        try {
            // A null body becomes the text "null" before parsing. A new Gson is made for each
            // reply, so nothing is shared between calls.
            val data = Gson().fromJson<NearbyBean>(response.toString(), NearbyBean::class.java)
            view.result(data)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "Exception =" + e)
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getNearbyList  onFailure" + throwable)
        view.error()
    }

}
