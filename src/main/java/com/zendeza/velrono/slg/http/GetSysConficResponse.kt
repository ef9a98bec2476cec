/*
 * Applies server configuration to app-wide state: a code of 200 copies result fields into
 * MainToken and CApp. Other codes, parse errors and transport failures leave the earlier values in
 * place, and no view is told.
 */
package com.zendeza.velrono.slg.http

import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.utli.MainToken
import com.google.gson.Gson
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.CApp
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

class GetSysConficResponse  : JsonHttpResponse() {


    override fun onSuccess(response: String?) {
        Logger.eJson("getSysConfic","" + response)
        try {
            val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
            if (bean.code==200){
                // This is set before the withraw_plan check, so it updates even when the rest of
                // the block is skipped.
                MainToken.upgrade_member=bean.result!!.upgrade_member
                if (bean.result!!.withraw_plan!=null){
                    // Each !! throws on a null field, and the catch then ends the run with the
                    // earlier assignments kept. For example, a null kefu leaves withraw_plan
                    // updated but sharefriends and every later field unchanged.
                    MainToken.withraw_plan=bean.result!!.withraw_plan!!
                    MainToken.kefu=bean.result!!.kefu!!
                    MainToken.sharefriends=bean.result!!.sharefriends!!
                    MainToken.appDownload=bean.result!!.appDownloadAddress!!
                    MainToken.e_s_b_text=bean.result!!.e_s_b_text!!
                    MainToken.common_problem=bean.result!!.common_problem!!
                    MainToken.hot_search=bean.result!!.hot_search!!
                    val zhifu = bean.result!!.zhifu_info
                    if (zhifu!=null){
                        // A flag is off only for the value "0"; "1" or any other value turns it
                        // on.
                        CApp.wechatpay=!zhifu.wechatpay.equals("0")
                        CApp.alipay=!zhifu.alipay.equals("0")
                        CApp.yuepapy=!zhifu.yue.equals("0")
                    }
                    CApp.YONGHU=bean.result!!.userAgreement!!
                    CApp.YINSI=bean.result!!.privacyAgreement!!
                }
            }
        } catch (e: Exception) {
            Logger.e("ddddddddd", "getSysConfic Exception =$e")
        }
    }

    override fun onFailure(throwable: String?) {
        ToastUtils.toast("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5")
        Logger.e("ddddddd", "getSysConfic  onFailure$throwable")
    }
}
