/*
 * Handles the grade reply. The text is parsed into a GradeNewBean for view.result, and a parse
 * exception and a network failure both end in view.error(), so the view is told on each failure
 * path.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.GradeNewBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * 获取等级
 */
class GetGradeNewResponse(private val view: BaseView<GradeNewBean>) : JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getGradeNew  onSuccess== $response")
        try {
            // Parse exceptions stop here with a log line, and view.error() is called for them.
            view.result(Gson().fromJson(response.toString(), GradeNewBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getGradeNew Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        // A network failure adds the retry toast before view.error(), which the parse-error path
        // does not show.
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getGradeNew  onFailure$throwable")
        view.error()
    }
}
