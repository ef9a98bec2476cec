/*
 * Handles the WeChat binding reply. The success text is logged and parsed by Gson into a BaseBean
 * for view.result. A parse exception and a network failure both end in view.error(), so failure
 * paths reach the view as well as success.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

/**
 * 绑定微信
 */
class BindWxResponse(private val view: BaseView<BaseBean>) : JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "bindWx  onSuccess== $response")
        try {
            // Parse errors are caught and logged, and the view is told through view.error().
            view.result(Gson().fromJson(response.toString(), BaseBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "bindWx Exception =$e")
            view.error()
        }
    }

    override fun onFailure(throwable: String?) {
        // The fixed toast tells the user the network is unstable and asks for a retry;
        // view.error() follows it, and the failure text is logged last.
        ToastUtils.toast("您的网络不稳定，请重试")
        view.error()
        Logger.e("ddddddd", "bindWx  onFailure$throwable")
    }
}
