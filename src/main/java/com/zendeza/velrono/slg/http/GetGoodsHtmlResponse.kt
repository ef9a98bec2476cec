/*
 * Parses the goods HTML reply into a GoodsHtml with Gson for view.result. A failure shows the
 * retry toast and calls view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.GoodsHtml
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetGoodsHtmlResponse(private val view: BaseView<GoodsHtml>) :
    JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        // Unlike the other handlers here, the successful reply is not logged; only a parse
        // exception is.
        try {
            view.result(Gson().fromJson(response.toString(), GoodsHtml::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getGoodsHtml Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getGoodsHtml  onFailure$throwable")
        view.error()
    }
}
