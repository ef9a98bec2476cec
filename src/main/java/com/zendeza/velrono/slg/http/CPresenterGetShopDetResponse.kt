/*
 * Parses the shop-detail reply into a ShopDetBean for the view. Only a parse exception reaches
 * view.error; a request failure is just logged.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.ShopDetBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class CPresenterGetShopDetResponse(private val view: BaseView<ShopDetBean>) : JsonHttpResponse() {
    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getShopDet  onSuccess== " + response)
        try {
            val data = Gson().fromJson<ShopDetBean>(response.toString(), ShopDetBean::class.java)
            view.result(data)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getShopDet Exception =" + e)
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        // There is no toast and no view callback here, so a view waiting on this request gets
        // neither a result nor an error when the request fails.
        Logger.e("ddddddd", "getShopDet  onFailure== " + throwable)
    }

}
