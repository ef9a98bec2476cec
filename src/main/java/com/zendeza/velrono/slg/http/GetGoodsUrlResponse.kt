/*
 * Parses the goods URL reply into a GoodsListBean and passes it to view.result. On network failure
 * the retry toast is shown, the cause is logged and view.error() is called.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.GoodsListBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetGoodsUrlResponse(private val view: BaseView<GoodsListBean>) : JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getGoodsUrl  onSuccess== $response")
        try {
            // A parse exception is logged below and leaves the view without a callback.
            view.result(Gson().fromJson(response.toString(), GoodsListBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getGoodsUrl Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getGoodsUrl  onFailure$throwable")
        view.error()
    }
}
