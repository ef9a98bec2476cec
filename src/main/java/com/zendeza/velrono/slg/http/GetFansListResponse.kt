/*
 * Parses the fans list reply into a FansListBean and passes it to view.result. A network failure
 * shows the retry toast and calls view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.FansListBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetFansListResponse(private val view: BaseView<FansListBean>) :
    JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getFansList  onSuccess== $response")
        try {
            // toString() turns a null response into the text "null" before Gson sees it, and parse
            // exceptions are only logged.
            view.result(Gson().fromJson(response.toString(), FansListBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getFansList Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getFansList  onFailure$throwable")
        view.error()
    }
}
