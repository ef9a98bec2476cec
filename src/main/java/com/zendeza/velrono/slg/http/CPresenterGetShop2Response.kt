/*
 * Handles the getShop2 reply by parsing its body into a ShopBean for view.result. A parse
 * exception or a request failure reaches view.error instead.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.ShopBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class CPresenterGetShop2Response(private val view: BaseView<ShopBean>) : JsonHttpResponse() {
    /**
     * Toasts on failure and calls view.error().
     */
    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getShop2  onFailure" + throwable)
        view.error()
    }

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getShop2  onSuccess== " + response)
        try {
            // Any exception here, whether from Gson or from the view's own result handling, ends
            // in a logged trace and view.error(), with no toast.
            val data = Gson().fromJson<ShopBean>(response.toString(), ShopBean::class.java)
            view.result(data)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "Exception =" + e)
            view.error()
        }
    }

}
