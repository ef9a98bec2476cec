/*
 * Masks the stored phone number, requests an SMS code for it and, once a code is typed, saves it
 * in MainToken and starts a WeChat login request through the WeChat open SDK. SMS results reach
 * eventHandler and are handed to a main-looper Handler, which starts the resend countdown or shows
 * an error. eventHandler is registered in onCreate and unregistered in onDestroy, so callbacks
 * stop once the screen is gone.
 */
package com.zendeza.velrono.slg.activity.user

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.EditText
import android.widget.TextView

import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.CountDown
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.StringUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_bind_wx.*

class BindWxActivity : BaseActivity() {
    // Created and registered in onCreate before any click can run, which is why the click handlers
    // can use api!! directly.
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_wx)
        api = WXAPIFactory.createWXAPI(this, Constants.WX_ID, true)
        api!!.registerApp(Constants.WX_ID)
        ivBack.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "绑定微信"
        // Pairs with the unregister call in onDestroy; without it, SMS results would still target
        // this screen's views after it closes.
        SMSSDK.registerEventHandler(eventHandler)
        // Shows the first three and the last four characters around four asterisks, e.g.
        // 13812345678 becomes 138****5678; substring throws if the phone is shorter than 11
        // characters, and the !! throws if it is null.
        tv_phone.text = "${MainToken.phone!!.substring(0, 3)}****${MainToken.phone!!.substring(7, 11)}"
        getCode.setOnClickListener {
            // "86" is passed as the country code; the result arrives later in eventHandler, not
            // here.
            SMSSDK.getVerificationCode("86", MainToken.phone!!)
        }
        btn.setOnClickListener {
            if (et_code.text.toString() == "") {
                ToastUtils.toast("请输入验证码")
            } else {
                // The code is only stored in MainToken, not checked here, and it is stored before
                // the WeChat request is sent.
                MainToken.captcha =
                    StringUtils.getText(findViewById<EditText>(R.id.et_code))
                //判断当前设备是有安装微信
                if (api!!.isWXAppInstalled) {
                    val req =
                        SendAuth.Req()
                    // A scope of snsapi_userinfo asks WeChat to grant access to the user's profile
                    // along with the login.
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    api!!.sendReq(req)
                } else {
                    com.callemex.ccy.retail.utils.ToastUtils.toast("请先安装微信")
                }
            }
        }
    }

    // Copies the event, result and data into a Message and sends it to a new Handler on the main
    // looper, so the view updates in the callback run on the UI thread.
    internal var eventHandler: EventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            val message = Message()
            message.arg1 = event
            message.arg2 = result
            message.obj = data
            Handler(
                Looper.getMainLooper(),
                Handler.Callback { msg ->
                    val arg1 = msg.arg1
                    val arg2 = msg.arg2
                    val o = msg.obj
                    // Event 2 with a complete result starts the resend countdown; any other result
                    // on event 2 shows the quota toast and casts data to Throwable.
                    if (arg1 == 2) {
                        if (arg2 == SMSSDK.RESULT_COMPLETE) {
                            val countDown = //倒计时
                                CountDown(60, 1, object : CountDown.CountDownCallback {
                                    override fun onFinish() {
                                        getCode.text = "重新获取"
                                        getCode.isEnabled=true
                                    }

                                    override fun ongoingCallback(millisUntilFinished: Long) {
                                        getCode.text = "重新获取:$millisUntilFinished"
                                        getCode.isEnabled=false
                                    }

                                })
                            countDown.start()
                            ToastUtils.toast("发送成功")
                        } else {
                            ToastUtils.toast("当前手机号发送短信的数量超过限额")
                            (o as Throwable).printStackTrace()
                        }
                    } else if (arg1 == 3) {
                        if (arg2 != SMSSDK.RESULT_COMPLETE) {
                            (o as Throwable).printStackTrace()
                        }
                    }
                    false
                }).sendMessage(message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SMSSDK.unregisterEventHandler(eventHandler)
    }
}
