/*
 * Drives one screen that changes role by a numeric mode read from the launching Intent: password
 * login (0), SMS-code login (1), password reset or change with SMS code (2, 3), six-digit payment
 * password setup (6), checking the current phone by SMS (7), and binding a new phone (8). onCreate
 * hides all input groups, shows the ones for the mode and wires its button, while SMSSDK requests
 * codes and reports back through eventHandler. Most server replies go to infoView, which branches
 * on the same mode. A successful mode 7 starts mode 8 for a result, and a successful bind in mode
 * 8 sets a result that makes mode 7 finish too. eventHandler is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.zendeza.velrono.slg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK

import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.UserMessageBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.view.CustomerCodeView
import com.zendeza.velrono.store.utli.StoreToken
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.CountDown
import com.callemex.ccyui.utli.Logger

import kotlinx.android.synthetic.main.activity_login_pw.*

class LoginPwActivity : BaseActivity() {
    // Phone number every request uses; in mode 8 it is cleared and later replaced by the number
    // typed into phone2.
    var phone = ""
    // Screen mode taken from the Intent, 0 by default; onCreate, infoView and eventHandler all
    // branch on it.
    var position = 0
    // Last full code read from editCode in modes 1 and 7.
    var editContent = ""
    // Set while the keepTime or keepTime2 countdown is running.
    private var codeCounting = false
    private var code2Counting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_pw)
        cPresenter = CPresenter(this)
        // The phone extra uses the key POSITION itself, while the mode uses POSITION + "1".
        // Without a phone extra the number comes from MainToken.phone, and the !! throws if that
        // is null too.
        if (intent.getStringExtra(POSITION) == null) {
            phone = MainToken.phone!!
        } else {
            phone = intent.getStringExtra(POSITION)
        }
        position = intent.getIntExtra(POSITION + "1", 0)

        ivBack.setOnClickListener { finish() }
        tel.text = phone
        login1.visibility = View.GONE
        login2.visibility = View.GONE
        area.visibility = View.GONE
        login3.visibility = View.GONE
        // Registered before any mode asks for a code, so the reply to getVerificationCode always
        // reaches eventHandler.
        SMSSDK.registerEventHandler(eventHandler)
        // Modes 4 and 5 and any other value match no branch and leave only the shared header
        // showing.
        when (position) {
            0 -> {
                login1.visibility = View.VISIBLE
                area.visibility = View.VISIBLE
                tvTitle.text = "请输入登录密码"
                tvTxt.text = "登录账号"
                // The SMS-code link opens this screen again in mode 1 with the same phone, and the
                // forgot link opens mode 2.
                code.setOnClickListener { openMain(this, phone, 1) }
                password.transformationMethod = PasswordTransformationMethod.getInstance()
                // The state view's selected flag records whether the password is currently shown;
                // each tap swaps the transformation and then flips the flag.
                state.setOnClickListener {
                    if (state.isSelected) {
                        password.transformationMethod = PasswordTransformationMethod.getInstance()
                    } else {
                        password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    }
                    state.isSelected = !state.isSelected
                }

                password.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // The submit listener is replaced on every text change. With 6 or more
                        // characters the button turns active and submits, and with fewer it gets a
                        // listener that does nothing. Example: typing "abc123" enables it, and
                        // deleting one character disables it again.
                        if (s!!.length >= 6) {
                            btn.setBackgroundResource(R.drawable.bg_btn_ok)
                            btn.setOnClickListener {
                                if (password.text.toString() == "") {
                                    ToastUtils.toast("请输入密码")
                                    return@setOnClickListener
                                }
                                if (password.text.toString().length < 6) {
                                    ToastUtils.toast("密码错误")
                                    return@setOnClickListener
                                }
                                passLogin(phone, password.text.toString())
                            }
                        } else {
                            btn.setBackgroundResource(R.drawable.bg_btn_no)
                            btn.setOnClickListener { }
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })

                // Mode 2 asks for a new code, takes the new password twice, and the server checks
                // the code.
                forget.setOnClickListener { openMain(this, phone, 2) }


            }
            1 -> {
                login2.visibility = View.VISIBLE
                area.visibility = View.VISIBLE
                btn.visibility = View.GONE
                // The code goes to the phone with country code "86". The countdown starts straight
                // away, before eventHandler reports that sending worked.
                SMSSDK.getVerificationCode("86", phone)
                tvTitle.text = "请输入短信验证码"
                tvTxt.text = "验证码已发送至"
                keepTime()
                // Fires once editCode holds a full code. The login request goes out with no button
                // press, which is why btn is hidden in this mode.
                editCode.setInputCompleteListener(object : CustomerCodeView.InputCompleteListener {
                    override fun inputComplete() {
                        editContent = editCode.getEditContent()
                        val map = HashMap<String, String>()
                        map["phone"] = phone
                        map["captcha"] = editContent
                        cPresenter!!.getQuickLogin(map, infoView)
                    }

                    override fun deleteContent(isDelete: Boolean) {
                    }
                })

            }
            2 -> {
                // The phone is shown but cannot be edited, so the reset always targets the number
                // from the Intent or MainToken.
                phone2.setText(phone)
                phone2.isFocusable = false
                login3.visibility = View.VISIBLE
                area.visibility = View.GONE
                SMSSDK.getVerificationCode("86", phone)
                keepTime2()
                tvTitle.text = "找回密码"
                btn.text = "确认提交"
                btn.setBackgroundResource(R.drawable.bg_btn_ok)
                // Checks run in order: empty, shorter than 6, then the two fields must match. Only
                // then is getForget sent with phone, password and the code typed in yzmEt.
                btn.setOnClickListener {
                    if (password2.text.toString() == "") {
                        ToastUtils.toast("请输入密码")
                        return@setOnClickListener
                    }
                    if (password2.text.toString().length < 6) {
                        ToastUtils.toast("密码错误")
                        return@setOnClickListener
                    }

                    if (password2.text.toString() != password3.text.toString()) {
                        ToastUtils.toast("两次密码不一致")
                        return@setOnClickListener
                    }
                    val map = HashMap<String, String>()
                    map["phone"] = phone
                    map["password"] = password2.text.toString()
                    map["code"] = yzmEt.text.toString()
                    cPresenter!!.getForget(map, infoView)
                }

            }
            // Same steps as mode 2. On success infoView shows a toast and finishes instead of
            // logging in.
            3 -> {
                phone2.setText(phone)
                phone2.isFocusable = false
                SMSSDK.getVerificationCode("86", phone)
                login3.visibility = View.VISIBLE
                area.visibility = View.GONE
                keepTime2()
                tvTitle.text = "修改密码"
                btn.text = "确认提交"
                btn.setBackgroundResource(R.drawable.bg_btn_ok)
                btn.setOnClickListener {
                    if (password2.text.toString() == "") {
                        ToastUtils.toast("请输入密码")
                        return@setOnClickListener
                    }
                    if (password2.text.toString().length < 6) {
                        ToastUtils.toast("密码错误")
                        return@setOnClickListener
                    }

                    if (password2.text.toString() != password3.text.toString()) {
                        ToastUtils.toast("两次密码不一致")
                        return@setOnClickListener
                    }
                    val map = HashMap<String, String>()
                    map["phone"] = phone
                    map["password"] = password2.text.toString()
                    map["code"] = yzmEt.text.toString()
                    cPresenter!!.getForget(map, infoView)
                }
            }
            6 -> {
                tvTitle.text = "支付密码设置"
                password2.hint = "请输入6位数字支付密码"
                password3.hint = "请确认6位数字支付密码"
                // Digits only. With the 6-character length filter below and the length check in
                // the click handler, only exactly six characters get sent.
                password2.inputType = InputType.TYPE_CLASS_NUMBER
                password3.inputType = InputType.TYPE_CLASS_NUMBER
                password2.transformationMethod = PasswordTransformationMethod()
                password3.transformationMethod = PasswordTransformationMethod()
                // A new array replaces any filters set in the layout.
                password2.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                password3.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                //设置验证码
                phone2.setText(phone)
                phone2.isFocusable = false
                SMSSDK.getVerificationCode("86", phone)
                login3.visibility = View.VISIBLE
                area.visibility = View.GONE
                keepTime2()
                btn.text = "确认提交"
                btn.setOnClickListener {
                    if (password2.text.toString() == "") {
                        ToastUtils.toast("请输入6位数字支付密码")
                        return@setOnClickListener
                    }
                    if (password2.text.toString().length < 6) {
                        ToastUtils.toast("密码必须6位")
                        return@setOnClickListener
                    }

                    if (password2.text.toString() != password3.text.toString()) {
                        ToastUtils.toast("两次密码不一致")
                        return@setOnClickListener
                    }
                    val map = HashMap<String, String>()
                    map["mobile"] = phone
                    map["payment_password"] = password2.text.toString()
                    map["code"] = yzmEt.text.toString()
                    cPresenter!!.getPayPass(map, infoView)
                }

            }
            // Confirms the number the user has now. A correct code sends the user on to mode 8
            // through infoView.
            7 -> {
                tvTitle.text = "请输入短信验证码"
                tvTxt.text = "验证码已发送至原手机账号"
                login2.visibility = View.VISIBLE
                area.visibility = View.VISIBLE
                keepTime()
                SMSSDK.getVerificationCode("86", phone)
                btn.visibility = View.GONE
                editCode.setInputCompleteListener(object : CustomerCodeView.InputCompleteListener {
                    override fun inputComplete() {
                        editContent = editCode.getEditContent()
                        val map = HashMap<String, String>()
                        // The auto-submit from editCode uses MainToken.phone, while the hidden
                        // button below uses the phone field.
                        map["phone"] = MainToken.phone!!
                        map["captcha"] = editContent
                        cPresenter!!.getQuickLogin(map, infoView)
                    }

                    override fun deleteContent(isDelete: Boolean) {
                    }
                })
                btn.text = "确认提交"
                btn.setOnClickListener {
                    if (yzmEt.text.toString() == "") {
                        ToastUtils.toast("请输入验证码")
                        return@setOnClickListener
                    }

                    val map = HashMap<String, String>()
                    map["phone"] = phone
                    map["captcha"] = yzmEt.text.toString()
                    cPresenter!!.getQuickLogin(map, infoView)
                }
            }
            // Only the phone field and code field of login3 stay visible. The number typed here
            // becomes the new phone.
            8 -> {
                tvTitle.text = "请绑定新手机号"
                tvTxt.text = "请绑定新的手机号，如未完成绑定，将继续使用原手机号"
                login3.visibility = View.VISIBLE
                pass3.visibility = View.GONE
                pass1.visibility = View.GONE
                pass4.visibility = View.GONE
                tel.visibility = View.GONE
                pass2.visibility = View.GONE
                // Cleared so that bindPhone refuses to send until getCode2 has been pressed with a
                // number entered.
                phone = ""
                // Copies the typed number into phone, asks for its code and starts the keepTime2
                // countdown. An empty field only shows a toast.
                getCode2.setOnClickListener {
                    phone = phone2.text.toString()
                    if (phone == "") {
                        ToastUtils.toast("请输入手机号")
                        return@setOnClickListener
                    }
                    SMSSDK.getVerificationCode("86", phone)
                    keepTime2()
                }
                phone2.hint = "请输入新手机号"

                // Sends the bind request with the new number and code. On success the screen
                // returns result 0x2B to the mode 7 screen.
                btn.setOnClickListener {
                    //绑定手机号
                    bindPhone()
                }
            }


        }


    }

    // Runs a 60-step countdown with step 1 on codeTxt, unless one is already running. While it counts, taps on codeTxt do
    // nothing. When it ends, a tap asks for a new code for the current phone.
    fun keepTime() {
        if (codeCounting) return
        codeCounting = true
        CountDown(60, 1, object : CountDown.CountDownCallback {
            override fun ongoingCallback(l: Long) {
                // The synthetic view lookup can give null once the layout is gone, so the callback
                // returns without touching it.
                if (codeTxt == null) {
                    return
                }
                codeTxt.text = "$l 秒后重新发送"
                codeTxt.setOnClickListener { }
            }

            override fun onFinish() {
                codeCounting = false
                if (codeTxt == null) {
                    return
                }
                codeTxt.text = "重新发送"
                // Reads phone when tapped, not when the countdown started.
                codeTxt.setOnClickListener { SMSSDK.getVerificationCode("86", phone) }
            }
        }).start()
    }

    // Same countdown as keepTime, but on getCode2, which modes 2, 3, 6 and 8 use.
    fun keepTime2() {
        if (code2Counting) return
        code2Counting = true
        CountDown(60, 1, object : CountDown.CountDownCallback {
            override fun ongoingCallback(l: Long) {
                if (getCode2 == null) {
                    return
                }
                getCode2.text = "$l 秒后重新发送"
                getCode2.setOnClickListener { }

            }

            override fun onFinish() {
                code2Counting = false
                if (getCode2 == null) {
                    return
                }
                getCode2.text = "重新发送"
                getCode2.setOnClickListener {
                    if (position == 8) {
                        phone = phone2.text.toString()
                        if (phone == "") {
                            ToastUtils.toast("请输入手机号")
                            return@setOnClickListener
                        }
                    }
                    SMSSDK.getVerificationCode("86", phone)
                }
            }
        }).start()
    }


    // Sends phone and password under the keys "phone" and "pass". The reply goes to infoView,
    // which calls setInfo on code2 == 200.
    internal fun passLogin(phone: String?, pass: String) {
        val map = HashMap<String, String>()
        map["phone"] = phone!!
        map["pass"] = pass
        cPresenter!!.getPassLogin(map, infoView)
    }

    // Unregisters the handler registered in onCreate.
    override fun onDestroy() {
        super.onDestroy()
        SMSSDK.unregisterEventHandler(eventHandler)
    }

    // Shared reply handler for the login, reset, payment password and mode 7 requests. It decides
    // what happens next only from position.
    var infoView: BaseView<BaseBean> = object : BaseView<BaseBean> {
        override fun result(bean: BaseBean) {
            // Success is code2 == 200. Any other code just shows bean.msg.
            if (bean.code2 == 200) {
                // Mode 7: open mode 8 for a result. Its result 0x2B arrives in onActivityResult
                // and makes this screen finish too.
                if (position == 7) {
                    val intent = Intent(this@LoginPwActivity, LoginPwActivity::class.java)
                    intent.putExtra(POSITION + "1", 8)
                    startActivityForResult(intent, 0x21)
                    return
                }
                // Modes 3 and 6 only close with a toast. Mode 6 also writes a fixed value to
                // StoreToken.payment_password.
                if (position == 3 || position == 6) {
                    if (position == 6) {
                        StoreToken.payment_password = "1111"
                    }
                    ToastUtils.toast("设置成功")
                    finish()
                    return
                }
                // Modes 0, 1 and 2 end here. For example, a successful reset in mode 2 stores the
                // returned session and opens the main screen.
                setInfo(bean.result)
                return
            }
            ToastUtils.toast(bean.msg)
        }

        override fun error() {

        }
    }

    // Sends token, new mobile and code to upUserInfo. Its UserMessageBean reply is handled here
    // and not in infoView.
    fun bindPhone() {
        val map = HashMap<String, String>()
        val code = yzmEt.text.toString()
        // phone is empty until getCode2 has been tapped with a number, so this check comes first.
        if (phone == "") {
            ToastUtils.toast("请先获取验证码")
            return
        }
        if (code == "") {
            ToastUtils.toast("请输入验证码")
            return
        }
        // Needs a logged-in session. The !! throws if MainToken.token is null.
        map["token"] = MainToken.token!!
        map["mobile"] = phone
        map["code"] = code
        cPresenter!!.upUserInfo(map, object : BaseView<UserMessageBean> {
            override fun result(bean: UserMessageBean) {
                ToastUtils.toast(bean.msg)
                // bean.msg is shown in every case. Only code 200 saves the new number, sets result
                // 0x2B and closes the screen.
                if (bean.code == 200) {
                    MainToken.phone = phone
                    setResult(0x2B)
                    finish()
                }
            }

            override fun error() {

            }
        })

    }

    // Any child that returns 0x2B closes this screen as well. For example, mode 7 closes after the
    // mode 8 bind succeeds, and both screens are gone.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 0x2B) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Copies the session fields from the login reply into MainToken, then opens the main screen at
    // index 0 and removes this activity.
    fun setInfo(result: BaseBean.ResultBean) {
        MainToken.token = result.token
        MainToken.face = result.avatar
        MainToken.relation_id = result.relation_id
        MainToken.payment_password = result.payment_password
        MainToken.userId = result.id
        // level arrives in a form that needs toInt(). A value that does not parse as a number
        // throws here.
        MainToken.level = result.level.toInt()
        MainToken.invitation = result.invitation

        MainActivity.openMain(this, 0)
        removeActivity(this)

    }

    // The SMSSDK callback may arrive off the main thread. Each event is packed into a Message and
    // handled on the main looper before any view or toast work.
    internal var eventHandler: EventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            val message = Message()
            message.arg1 = event
            message.arg2 = result
            message.obj = data
            // A new Handler is made for each event. Its callback returns false, so the Handler's
            // own handleMessage also runs, and here that does nothing more.
            Handler(Looper.getMainLooper(), Handler.Callback { msg ->
                val event = msg.arg1
                val result = msg.arg2
                val data = msg.obj

                // 发送验证码的回调，-1 为成功
                if (event == 2) {
                    if (result == -1) {
                        Logger.e("ffffff", "event ==$event")
                        Logger.e("ffffff", "result ==$result")
                        Logger.e("ffffff", "data ==$data")
                        ToastUtils.toast("发送成功")
                        // After a successful send, mode 1 starts the codeTxt countdown and mode
                        // 2 starts the getCode2 countdown, unless one is already running. Other
                        // modes keep the countdown that is already running.
                        if (position == 1) {
                            keepTime()
                        }
                        if (position == 2) {
                            keepTime2()
                        }
                    } else {
                        // On failure, data's text minus the Throwable prefix is read as JSON into
                        // BaseBean, and its detail is shown. Text that is not JSON shows nothing.
                        val ss = (data.toString()).replace("java.lang.Throwable: ", "")
                        Logger.e("jjjjjjj", "ss == $ss")
                        val observableBean = try {
                            Gson().fromJson(ss, BaseBean::class.java)
                        } catch (e: JsonParseException) {
                            null
                        }
                        if (observableBean != null) ToastUtils.toast(observableBean.detail)
                        (data as Throwable).printStackTrace()
                    }
                } else if (event == 3 && result != -1) {
                    (data as Throwable).printStackTrace()
                }
                // Returning false tells the Handler that the callback did not consume the message.
                false
            }).sendMessage(message)
        }
    }

    companion object {
        /**
         * Key for the phone extra. With "1" added it also serves as the key for the mode extra.
         */
        val POSITION = "LoginPwActivity"
        /**
         * Starts this screen with both phone and mode. The NEW_TASK flag lets a Context that is
         * not an Activity start it.
         */
        fun openMain(context: Context, phone: String, position: Int) {
            val intent = Intent(context, LoginPwActivity::class.java)
            intent.putExtra(POSITION, phone)
            intent.putExtra(POSITION + "1", position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        /**
         * Starts this screen with only a mode. onCreate then takes the phone from MainToken.phone.
         */
        fun openMain(context: Context, position: Int) {
            val intent = Intent(context, LoginPwActivity::class.java)
            intent.putExtra(POSITION + "1", position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


}
