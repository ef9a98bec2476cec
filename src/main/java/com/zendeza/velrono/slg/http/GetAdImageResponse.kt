/*
 * Handles an ad-image reply for one id. The id goes into each log line so replies for different
 * ids can be told apart. The JSON is parsed into a HomeCateBean and given to view.result, and a
 * failure shows a toast and calls view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.HomeCateBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetAdImageResponse(private val id: String, private val view: BaseView<HomeCateBean>) :
    JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        // Logger.eJson gets the raw text with the id in its tag, and a null response is logged as
        // "null".
        Logger.eJson("getAdImage $id", response.toString())
        try {
            view.result(Gson().fromJson(response.toString(), HomeCateBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getAdImage $id Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getAdImage $id onFailure$throwable")
        view.error()
    }
}
