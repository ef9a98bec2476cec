/*
 * Parses a JSON body into UserMessageBean and hands it to a BaseView; a transport failure toasts,
 * calls error() and logs.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.UserMessageBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetUserInfoResponse(private val view: BaseView<UserMessageBean>) : JsonHttpResponse() {


    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getUserInfo  onSuccess== $response")
        // There is no try here, so a malformed body throws out of onSuccess to its caller, and
        // neither result() nor error() is called.
        val bean = Gson().fromJson(response.toString(), UserMessageBean::class.java)
        view.result(bean)
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5")
        view.error()
        Logger.e("ddddddd", "getUserInfo  onFailure$throwable")
    }
}
