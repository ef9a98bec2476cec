/*
 * Collects a phone number and lights the button once the text is 11 characters long and
 * StringUtils.isMobile accepts it. A tap stores the number in RegisterActivity.phone and sends it
 * through CPresenter.getSend. When infoView gets code2 200 back, it asks SMSSDK for a verification
 * code. SMSSDK answers through eventHandler, which hands each event to the main looper. A
 * successful request starts a countdown on the button and calls onRegister.onClick, and a failed
 * one shows a toast parsed from the error text. eventHandler is registered in onViewCreated and
 * unregistered in onDestroy.
 */
package com.zendeza.velrono.slg.fragment.register

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.RegisterActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.http.CPresenter
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.CountDown
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils

class PhoneFragment : Fragment() {

    /**
     * Created in onViewCreated, so the button listener's !! relies on the view having been created
     * first.
     */
    var cPresenter: CPresenter? = null

    /**
     * Callbacks to the host: back for the back arrow, onClick once an SMS code request succeeds;
     * with onRegister left null both are skipped.
     */
    interface OnRegister {
        fun back()
        fun onClick()
    }

    var onRegister: OnRegister? = null


    /**
     * Inflates the activity_register layout, which PwFragment also uses; onViewCreated makes only
     * the phoneLl section visible here.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context!! throws if the fragment is detached; during onViewCreated it is attached.
        cPresenter = CPresenter(context!!)
        SMSSDK.registerEventHandler(eventHandler)
        requireView().findViewById<TextView>(R.id.typeTxt).text = "输入手机号码"
        // The button starts with a prompt label and gets no click listener until a valid number is
        // typed.
        requireView().findViewById<TextView>(R.id.btn).text = "输入正确手机号码"
        requireView().findViewById<TextView>(R.id.txt).text =
            "邀请您加入${getString(R.string.app_name)}"
        requireView().findViewById<LinearLayout>(R.id.phoneLl)
            .visibility = View.VISIBLE

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            onRegister?.back()
        }

        // Each edit re-checks the whole text; only onTextChanged does any work.
        requireView().findViewById<EditText>(R.id.phoneEt)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Null, empty, a length other than 11 and an isMobile failure all fall through
                    // to the grey bg_bean_btn. For example, a 10-character entry takes the length
                    // branch and never reaches isMobile.
                    if (s != null) {
                        if (s.toString() != "") {
                            if (s.length == 11) {
                                if (StringUtils.isMobile(s.toString())) {
                                    requireView().findViewById<TextView>(R.id.btn)
                                        .setBackgroundResource(R.drawable.bg_taobao_btn)
                                    requireView().findViewById<TextView>(R.id.btn).text = "下一步"
                                    // The listener is set only on a valid number and never
                                    // removed, so it checks the current text again before
                                    // submitting.
                                    requireView().findViewById<TextView>(R.id.btn)
                                        .setOnClickListener {
                                            if (s.length != 11 || !StringUtils.isMobile(s.toString())) return@setOnClickListener
                                            // RegisterActivity.phone is shared state that infoView
                                            // and PwFragment read later, so it has to be set
                                            // before getSend runs.
                                            RegisterActivity.phone = s.toString()
                                            cPresenter!!.getSend(
                                                s.toString(),
                                                infoView
                                            )
                                        }
                                } else {
                                    requireView().findViewById<TextView>(R.id.btn)
                                        .setBackgroundResource(R.drawable.bg_bean_btn)
                                }
                            } else {
                                requireView().findViewById<TextView>(R.id.btn)
                                    .setBackgroundResource(R.drawable.bg_bean_btn)
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.btn)
                                .setBackgroundResource(R.drawable.bg_bean_btn)
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.btn)
                            .setBackgroundResource(R.drawable.bg_bean_btn)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
    }

    /**
     * Receives the getSend reply. A code2 of 200 triggers the SMS request for the stored phone,
     * and any other code toasts msg2; error() is empty, so a failed call shows nothing.
     */
    var infoView: BaseView<BaseBean> = object : BaseView<BaseBean> {
        override fun result(bean: BaseBean) {
            if (bean.code2 == 200) {
                // The first argument is the country code SMSSDK sends with the number.
                SMSSDK.getVerificationCode("86", RegisterActivity.phone)
            } else {
                ToastUtils.toast(bean.msg2)
            }
        }

        override fun error() {
        }
    }

    /**
     * Copies event, result and data into a Message and posts it to a Handler on the main looper,
     * so the button and toast updates below run on the main thread.
     */
    internal var eventHandler: EventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            //回调完成
            val message = Message()
            message.arg1 = event
            message.arg2 = result
            message.obj = data
            val handler = Handler(
                Looper.getMainLooper(),
                Handler.Callback {
                    val event = it.arg1
                    val result = it.arg2
                    val data = it.obj
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        // A result of -1 is treated as success for the code request.
                        if (result == -1) {

                            // Each tick disables the button and shows the remaining time, and
                            // onFinish re-enables it. Both read view through ?., so a tick that
                            // arrives after the view is gone changes nothing.
                            val countDown =
                                CountDown(60, 1, object : CountDown.CountDownCallback {
                                    override fun ongoingCallback(time: Long) {
                                        val btn: TextView? =
                                            view?.findViewById(R.id.btn)
                                        if (btn != null) {
                                            btn.setBackgroundResource(R.drawable.bg_bean_btn)
                                            btn.text = "重新获取:${time}"
                                            btn.isEnabled = false
                                        }
                                    }

                                    override fun onFinish() {
                                        val btn: TextView? =
                                            view?.findViewById(R.id.btn)
                                        if (btn != null) {
                                            btn.setBackgroundResource(R.drawable.bg_taobao_btn)
                                            btn.text = "重新获取"
                                            btn.isEnabled = true
                                        }
                                    }
                                })
                            countDown.start()
                            Logger.e("ffffff", "event ==${event}")
                            Logger.e("ffffff", "result ==${result}")
                            Logger.e("ffffff", "data ==${data}")
                            // Like the countdown callbacks, a missing view skips this update.
                            view?.findViewById<TextView>(R.id.btn)
                                ?.setBackgroundResource(
                                    R.drawable.bg_taobao_btn
                                )
                            // Lets the host react to a sent code while the countdown keeps running
                            // on the button.
                            onRegister?.onClick()
                            ToastUtils.toast("发送成功")
                        } else {
                            // Failure data is expected to print as "java.lang.Throwable: "
                            // followed by JSON. Stripping the prefix leaves JSON for Gson to read
                            // as a BaseBean; if parsing fails, bean is null and no toast appears.
                            var ss = data.toString().replace("java.lang.Throwable: ", "")
                            Logger.e("jjjjjjj", "ss == $ss")
                            val bean = try {
                                Gson().fromJson(ss, BaseBean::class.java)
                            } catch (e: JsonParseException) {
                                null
                            }
                            if (bean != null) ToastUtils.toast(bean.description)
                            (data as Throwable).printStackTrace()
                        }

                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // For submitted codes only failures are handled, by printing the stack
                        // trace; success does nothing here.
                        if (result != -1) {
                            (data as Throwable).printStackTrace()
                        }
                    }

                    return@Callback false
                }
            )
            handler.sendMessage(message)
        }
    }

    /**
     * Unregistering stops SMSSDK from calling into this fragment once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        SMSSDK.unregisterEventHandler(eventHandler)
    }

}
