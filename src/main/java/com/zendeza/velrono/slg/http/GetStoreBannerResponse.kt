package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.HomeCateBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * Turns the raw JSON into a HomeCateBean for the view; parse failures are logged and reported to
 * the view through error().
 */
class GetStoreBannerResponse(private val view: BaseView<HomeCateBean>) : JsonHttpResponse() {


    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getStoreBanner  onSuccess== $response")
        try {
            // A null response becomes the text "null", which Gson parses to null, so result() may
            // receive null.
            val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
            view.result(bean)
        } catch (e: Exception) {
            Logger.e("ddddddddd", "Exception =$e")
            view.error()
        }
    }

    /**
     * Network failure shows a toast, then calls error() so the view can leave its loading state.
     */
    override fun onFailure(throwable: String?) {
        ToastUtils.toast("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5")
        Logger.e("ddddddd", "getStoreBanner  onFailure$throwable")
        view.error()
    }
}
