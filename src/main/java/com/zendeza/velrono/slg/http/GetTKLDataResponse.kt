/*
 * Parses a JSON body into GoodsDetBean for a BaseView. A parse error and a network failure both
 * end in view.error(), and only the failure path also shows a toast.
 */
package com.zendeza.velrono.slg.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.GoodsDetBean
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetTKLDataResponse(private val view: BaseView<GoodsDetBean>) : JsonHttpResponse() {


    override fun onSuccess(response: String?) {
        Logger.eJson("getTKLData", response.toString())
        try {
            val bean = Gson().fromJson(response.toString(), GoodsDetBean::class.java)
            view.result(bean)
        } catch (e: Exception) {
            // Here error() runs before the log line, and an exception thrown from result() also
            // lands in this catch.
            view.error()
            Logger.e("ddddddddd", "getTKLData Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5")
        Logger.e("ddddddd", "getTKLData  onFailure$throwable")
        view.error()
    }
}
