/*
 * Receives the reply through loopj's JsonHttpResponseHandler as an already parsed JSONObject. It
 * turns that back into text for Gson and passes a UserMessageBean to the view. A failure calls
 * view.error() without a toast.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.UserMessageBean
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Logger
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

class CPresenterUpUserImgHandler(private val view: BaseView<UserMessageBean>) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, response: JSONObject?) {
        // The log lines here are labeled upUserInfo.
        Logger.e("ddddddd", "upUserInfo  onSuccess== $response")
        try {
            val o = Gson().fromJson(response.toString(), UserMessageBean::class.java)
            view.result(o)
        } catch (e: Exception) {
            // A parse error is only logged. The view gets neither a result nor error().
            Logger.e("ddddddddd", "Exception =$e")
        }
    }

    /**
     * Only this onFailure overload is overridden, so the others keep the library's default
     * handling.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header?>?, responseString: String?, throwable: Throwable?) {
        Logger.e("ddddddd", "upUserInfo  onFailure" + throwable)
        view.error()
    }

}
