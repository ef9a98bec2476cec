/*
 * Runs the login screen, which offers three ways to sign in: a phone number checked through the
 * presenter, WeChat login through WXShare, and SecVerify one-tap login. The phone field's text
 * watcher turns the main button on or off. When it is on, the button calls chickPhone, and the
 * server's reply then either shows a toast or opens LoginPwActivity. SecVerify is pre-verified as
 * soon as the screen is created, so that a later tap on the second button can run the full verify
 * flow. The remaining links open the register screen and the user-agreement and privacy pages in
 * WebActivity.
 */
package com.zendeza.velrono.slg.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.web.WebActivity
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.WXShare
import com.google.gson.Gson
import com.mob.secverify.OperationCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.VerifyCallback
import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.exception.VerifyException
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.CApp
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils

class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // chickPhone dereferences cPresenter with !!, so cPresenter has to be set here before the
        // phone button can become clickable.
        cPresenter = CPresenter(this)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.login_wechat).setOnClickListener {
            WXShare.getInstance(this@LoginActivity).loginWX()
        }
        findViewById<TextView>(R.id.login_register).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        findViewById<TextView>(R.id.yonghu).setOnClickListener {
            WebActivity.openMain(this@LoginActivity, "用户协议", CApp.YONGHU)
        }
        findViewById<TextView>(R.id.yinsi).setOnClickListener {
            WebActivity.openMain(this@LoginActivity, "隐私政策", CApp.YINSI)
        }
        findViewById<EditText>(R.id.phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Every edit runs isMobile again on the whole text, so the button always matches the
            // latest input, whether that input is typed, deleted or pasted.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (charSequence != null && StringUtils.isMobile(charSequence.toString())) {
                    findViewById<Button>(R.id.btn).setBackgroundResource(R.drawable.bg_btn_ok)
                    // A new click listener is installed on each valid change and replaces the one
                    // before it.
                    findViewById<Button>(R.id.btn).setOnClickListener {
                        chickPhone(charSequence.toString())
                    }
                } else {
                    findViewById<Button>(R.id.btn).setBackgroundResource(R.drawable.bg_btn_no)
                    // The empty listener replaces the chickPhone listener, so a button that was
                    // enabled earlier does nothing once the number becomes invalid, even though
                    // Button has no disabled state set here.
                    findViewById<Button>(R.id.btn).setOnClickListener {
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        // Pre-fetching the number on creation lets the later SecVerify.verify call on btn2 start
        // from data that is already prepared. Both outcomes are only logged.
        SecVerify.preVerify(object : OperationCallback<Any?>() {
            override fun onComplete(data: Any?) { // 预取号成功
                Logger.e("SecVerify ", "onComplete== $data")
            }

            override fun onFailure(e: VerifyException) { // 预取号失败
                Logger.e("SecVerify ", "VerifyException== $e")
                Logger.e("SecVerify ", "VerifyException== " + e.message)
            }
        })
        findViewById<Button>(R.id.btn2).setOnClickListener {
            // All four verify outcomes are only logged; none of them moves the user on or stores a
            // result.
            SecVerify.verify(object : VerifyCallback() {
                override fun onOtherLogin() { // 切换到其他方式登录的回调
                    Logger.e("SecVerify ", "onOtherLogin== ")
                }

                override fun onUserCanceled() { // 用户取消一键登录的回调
                    Logger.e("SecVerify ", "onUserCanceled== ")
                }

                override fun onComplete(data: VerifyResult?) { // 取号成功
                    Logger.e("SecVerify ", "onComplete== " + Gson().toJson(data));
                }

                override fun onFailure(e: VerifyException?) { // 取号失败
                    Logger.e("SecVerify ", "onFailure== ")
                }
            })
        }
    }

    /**
     * Sends the phone number through the presenter's getSend call. A code of 200 only shows the
     * server message. Any other code opens LoginPwActivity with the phone number and 0. A network
     * error does nothing, and the user stays on this screen.
     */
    fun chickPhone(phone: String) {
        cPresenter!!.getSend(phone, object : BaseView<BaseBean> {
            override fun error() {

            }

            override fun result(bean: BaseBean) {
                if (bean.code == 200) {
                    ToastUtils.toast(bean.msg)
                } else {
                    LoginPwActivity.openMain(this@LoginActivity, phone, 0)
                }
            }
        })

    }
}
