/*
 * Turns the reply to a comment request into a BaseBean with Gson and hands it to the view's result
 * callback, while errors are only logged.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class AddCommentResponse(private val view: BaseView<BaseBean>) :
    JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getShopDet  onSuccess== $response")
        try {
            // A null response reaches Gson as the text "null" through toString().
            view.result(Gson().fromJson(response.toString(), BaseBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getShopDet Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        // No toast is shown and view.error() is not called here, so a failed request leaves the
        // view without any callback.
        Logger.e("ddddddd", "getShopDet  onFailure== $throwable")
    }
}
