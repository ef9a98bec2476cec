/*
 * Parses the comment list reply into a CommentBean with Gson and hands it to view.result. The raw
 * text is logged first, so the server reply can be seen even when parsing fails.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.CommentBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetCommentListResponse(private val view: BaseView<CommentBean>) :
    JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getCommentList  onSuccess== $response")
        try {
            // Because view.result sits inside the try, an exception from the view's own handling
            // is also caught and logged.
            view.result(Gson().fromJson(response.toString(), CommentBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "Exception =$e")
        }
    }

    /**
     * Failure shows the toast and calls view.error(), like most handlers here. The view is
     * notified.
     */
    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        view.error()
        Logger.e("ddddddd", "getCommentList  onFailure$throwable")
    }
}
