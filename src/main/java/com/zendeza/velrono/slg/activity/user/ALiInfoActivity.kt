/*
 * Binds a payout account for the logged-in user. It shows the masked phone number, requests an SMS
 * code through SMSSDK, checks the name, account and code fields, and submits them through
 * CPresenter. SMSSDK results arrive in eventHandler, which passes them to the main looper before
 * showing toasts or touching views. A successful send starts a countdown that blocks resending
 * until it ends. A 200 response writes the new values back into MainToken and closes the screen.
 */
package com.zendeza.velrono.slg.activity.user

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.CountDown
import com.callemex.ccyui.utli.Logger

class ALiInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ali_info)
        findViewById<TextView>(R.id.tvTitle).text = "绑定支付宝"
        cPresenter = CPresenter(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // Hides the middle four digits: "13800001111" becomes "138****1111". substring(7, 11)
        // needs at least 11 characters.
        findViewById<TextView>(R.id.tv_phone).setText(MainToken.phone!!.substring(0, 3) + "****" + MainToken.phone!!.substring(7, 11))

        // Registered before any code request so the send result reaches eventHandler.
        SMSSDK.registerEventHandler(eventHandler);

        findViewById<TextView>(R.id.getCode).setOnClickListener {
            // "86" is passed as the country code alongside the stored phone.
            SMSSDK.getVerificationCode("86", MainToken.phone!!);
        }


        // Prefills from MainToken so an account that is already bound shows its current values.
        findViewById<EditText>(R.id.et_name).setText(MainToken.realName)
        findViewById<EditText>(R.id.et_ali).setText(MainToken.ali_account)
        findViewById<TextView>(R.id.btn).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name).text.toString()
            val ali = findViewById<EditText>(R.id.et_ali).text.toString()
            val code = findViewById<EditText>(R.id.et_code).text.toString()
            // Checks run in order: name, account, then code. The first empty field shows its toast
            // and stops the submit. Whitespace-only input still passes.
            if (name == ""){
                ToastUtils.toast("请输入支付宝的真实姓名")
                return@setOnClickListener
            }
            if (ali == ""){
                ToastUtils.toast("请输入支付宝的账号")
                return@setOnClickListener
            }
            if (code == ""){
                ToastUtils.toast("请输入验证码")
                return@setOnClickListener
            }

            val map = HashMap<String, String>()
            map.put("name", name)
            map.put("ali_account", ali)
            map.put("code", code)
            // The mobile value comes from MainToken, the same number the code was requested for,
            // not from an input field.
            map.put("mobile",MainToken.phone!!)
            cPresenter!!.getALiInfo(map, object : BaseView<BaseBean> {
                override fun result(bean: BaseBean) {
                    ToastUtils.toast(bean.msg)
                    // Only code 200 updates MainToken and closes the screen. Any other response
                    // just shows bean.msg and leaves the form open for another try.
                    if (bean.code == 200){
                        MainToken.ali_account = ali
                        MainToken.realName = name
                        finish()
                    }
                }
                override fun error() {
                }
            })
        }
    }

    /**
     * afterEvent may run off the main thread. Event, result and data are packed into a Message and
     * handled by a Handler bound to the main looper.
     */
    internal var eventHandler: EventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            // 将结果转发到主线程处理
            val msg = Message()
            msg.arg1 = event
            msg.arg2 = result
            msg.obj = data

            Handler(Looper.getMainLooper(), Handler.Callback { msg ->
                val event = msg.arg1
                val result = msg.arg2
                val data = msg.obj
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        Logger.e("ffffff", "event ==" + event)
                        Logger.e("ffffff", "result ==" + result)
                        Logger.e("ffffff", "data ==" + data)
                        ToastUtils.toast("发送成功")
                        keepTime()
                    } else {
                        // On failure, data is a Throwable whose text carries a JSON body after the
                        // "java.lang.Throwable: " prefix. Stripping the prefix lets Gson parse it
                        // into BaseBean, so its detail can be toasted; text that is not JSON shows
                        // nothing.
                        val ss = data.toString().replace("java.lang.Throwable: ", "")
                        Logger.e("jjjjjjj", "ss == " + ss)
                        val gson = Gson()
                        val bean = try {
                            gson.fromJson(ss, BaseBean::class.java)
                        } catch (e: JsonParseException) {
                            null
                        }
                        if (bean != null) ToastUtils.toast(bean.detail)
                        (data as Throwable).printStackTrace()
                    }
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // Submit events only print failures. The code itself is checked through
                    // getALiInfo.
                    if (result != SMSSDK.RESULT_COMPLETE) {
                        (data as Throwable).printStackTrace()
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well.
                false
            }).sendMessage(msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SMSSDK.unregisterEventHandler(eventHandler)
    }

    fun keepTime() {
        // Counts down from 60 in steps of 1, showing the remaining value on the getCode button.
        val timer = CountDown(60L, 1L, object : CountDown.CountDownCallback{
            override fun ongoingCallback(time: Long) {
                // Skips the update when the view cannot be found.
                if (findViewById<TextView>(R.id.getCode) != null){
                    findViewById<TextView>(R.id.getCode).setText(time.toString() + " 秒后重新发送")
                    // An empty listener makes taps do nothing until the countdown ends.
                    findViewById<TextView>(R.id.getCode).setOnClickListener { }
                }
            }

            override fun onFinish() {
                if (findViewById<TextView>(R.id.getCode) != null){
                    findViewById<TextView>(R.id.getCode).setText("重新发送")
                    findViewById<TextView>(R.id.getCode).setOnClickListener {
                        // Restores the same request as the first listener, so a resend goes to the
                        // same number.
                        SMSSDK.getVerificationCode("86", MainToken.phone!!);
                    }
                }
            }
        })
        timer.start()

    }
}
