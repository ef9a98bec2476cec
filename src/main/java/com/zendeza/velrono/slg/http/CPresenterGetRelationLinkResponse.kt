/*
 * Turns the relation-link reply into a BaseBean for the view. It calls view.error instead when
 * Gson or the view throws, or when the request fails.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class CPresenterGetRelationLinkResponse(private val view: BaseView<BaseBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getRelationLink  onSuccess== " + response)
        try {
            val data = Gson().fromJson<BaseBean>(response.toString(), BaseBean::class.java)
            view.result(data)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getRelationLink Exception =" + e)
            view.error()
        }
    }

    /**
     * The throwable text is only written to the log. The view receives no detail about why the
     * request failed.
     */
    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        view.error()
        Logger.e("ddddddd", "getRelationLink  onFailure" + throwable)
    }

}
