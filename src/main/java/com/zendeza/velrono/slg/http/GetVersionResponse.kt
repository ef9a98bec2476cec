/*
 * Parses a JSON body into BaseBean for a BaseView and reports transport failures by toast, log and
 * error(). Its log lines carry the getVIPListNet text, so log searches for this request have to
 * use that text.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetVersionResponse(private val view: BaseView<BaseBean>) : JsonHttpResponse() {


    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getVIPListNet  onSuccess== $response")
        try {
            // A malformed body is logged and reported via error(); a null body reaches result() as null.
            val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
            // An exception thrown by result() is also caught below, so error() can follow it.
            view.result(bean)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5")
        Logger.e("ddddddd", "getVIPListNet  onFailure$throwable")
        view.error()
    }
}
