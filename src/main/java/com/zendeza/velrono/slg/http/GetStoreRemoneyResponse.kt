/*
 * One JSON request's callback, and both of its outcomes end at the same BaseView: success parses
 * the body and calls result(), while failure toasts, logs and calls error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * Passes the parsed BaseBean to the view; a malformed body is caught, logged and reported
 * through error().
 */
class GetStoreRemoneyResponse(private val view: BaseView<BaseBean>) : JsonHttpResponse() {


    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getStoreRemoney  onSuccess== $response")
        try {
            val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
            // This call sits inside the try, so an exception thrown by the view's own result() is
            // caught and is followed by error().
            view.result(bean)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        // The toast text is fixed; the throwable string only goes to the log.
        ToastUtils.toast("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5")
        Logger.e("ddddddd", "getStoreRemoney  onFailure$throwable")
        view.error()
    }
}
