/*
 * Handles a district reply for one city. The raw JSON is stored in SpUtils under the city key,
 * then parsed into a DistrictBean for view.result, and a failure shows a toast and calls
 * view.error().
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.bean.DistrictBean
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.SpUtils

class GetDistrictResponse(private val city: String, private val view: BaseView<DistrictBean>) :
    JsonHttpResponse() {

    override fun onSuccess(response: String?) {
        Logger.e("ddddddd", "getDistrict  onSuccess== $response")
        try {
            // cache the raw response under the city name
            SpUtils.getInstance(App.application).putString(city, response!!)
            view.result(Gson().fromJson(response, DistrictBean::class.java))
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getDistrict =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("您的网络不稳定，请重试")
        Logger.e("ddddddd", "getDistrict  onFailure$throwable")
        view.error()
    }
}
