/*
 * Runs the payment screen for one order. The order id and amount arrive as intent extras written
 * by openMain. The user picks balance, Alipay or WeChat, and the button sends the choice through
 * storePresenter.orderPay. Balance payments first collect a payment password in PayPopupwindow,
 * whose listener calls orderPay with it, while WeChat payments pass the server's signed fields to
 * the WeChat SDK. pay_type is the state shared by the option rows, the button and the callbacks,
 * and every success path ends at PaySucceedDialog showing mon.
 */
package com.zendeza.velrono.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.zendeza.velrono.store.BaseActivity
import com.zendeza.velrono.store.MtApp
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.bean.StoreGoodsBean
import com.zendeza.velrono.store.http.StorePresenter
import com.zendeza.velrono.store.utli.StoreToken
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.CApp
import com.callemex.ccyui.dialog.PaySucceedDialog
import com.callemex.ccyui.popup.PayPopupwindow
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.PayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayActivity : BaseActivity() {

    var option = 0
    var payDialog: PaySucceedDialog? = null
    var payPopupwindow: PayPopupwindow? = null
    /**
     * Starts as balance but onCreate overwrites it from the CApp flags, and it is always compared
     * against the Constants pay values.
     */
    var pay_type = Constants.balance
    /**
     * Amount string from the intent, shown on screen and passed to the success dialog.
     */
    var mon = ""
    /**
     * The three option rows, used together as a single-choice group.
     */
    var viewAll = ArrayList<View>()
    var order = ""
    /**
     * Called by the password popup with the entered password. Code 200 shows the success dialog,
     * any other code toasts bean.msg, and error() does nothing.
     */
    var payListener: PayPopupwindow.PayListener = object : PayPopupwindow.PayListener {
        override fun OnPay(pass: String) {
            storePresenter.orderPay(order, pay_type, pass, object : BaseView<StoreGoodsBean> {

                override fun result(bean: StoreGoodsBean) {
                    if (bean.code == 200) {
                        payDialog!!.show()
                        payDialog!!.setMoney("¥$mon")
                    } else {
                        ToastUtils.toast(bean.msg!!)
                    }
                }

                override fun error() {
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        storePresenter = StorePresenter(this)
        val tvTitle = findViewById<View>(R.id.tvTitle) as TextView
        tvTitle.setText("支付订单")
        // The keys match openMain: the order id is stored under POSITION and the amount under
        // POSITION + "1".
        order = intent.getStringExtra(POSITION)
        mon = intent.getStringExtra("$POSITION" + "1")
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {

            finish()
        }
        // Both mon and payListener must already be set here, because the popup receives them at
        // construction.
        payPopupwindow = PayPopupwindow(this, mon, payListener)
        // go() opens the order detail with the tag "xiaodian" and closes this screen. dismiss()
        // sets the shared MtApp.option to 45 before closing.
        payDialog = PaySucceedDialog(this, object : PaySucceedDialog.OnClick {
            override fun go() {
                StoreOrderDetActivity.openMain(this@PayActivity, order, "xiaodian")
                finish()
            }

            override fun dismiss() {
                MtApp.option = 45
                finish()
            }

        })


        // The three checks run in order, so the last enabled method wins the preselection. With
        // all three enabled, pay_yue is selected and pay_type is balance; with only WeChat and
        // Alipay, pay2 and alipay are chosen.
        if (CApp.wechatpay) {
            pay_type = Constants.wechatPay
            findViewById<RelativeLayout>(R.id.pay3).setSelected(true)
        }
        if (CApp.alipay) {
            findViewById<RelativeLayout>(R.id.pay3).setSelected(false)
            findViewById<RelativeLayout>(R.id.pay2).setSelected(true)
            pay_type = Constants.alipay
        }

        if (CApp.yuepapy) {
            findViewById<RelativeLayout>(R.id.pay3).setSelected(false)
            findViewById<RelativeLayout>(R.id.pay2).setSelected(false)
            findViewById<RelativeLayout>(R.id.pay_yue).setSelected(true)
            pay_type = Constants.balance
        }

        // Rows for disabled methods are hidden. If none is enabled, pay_type keeps its balance
        // default.
        findViewById<RelativeLayout>(R.id.pay_yue).visibility = if (CApp.yuepapy) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.pay2).visibility = if (CApp.alipay) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.pay3).visibility = if (CApp.wechatpay) View.VISIBLE else View.GONE

        viewAll.add(findViewById<RelativeLayout>(R.id.pay2))
        viewAll.add(findViewById<RelativeLayout>(R.id.pay3))
        viewAll.add(findViewById<RelativeLayout>(R.id.pay_yue))
        // Every click clears all three rows before selecting the clicked one, so exactly one row
        // stays selected and pay_type follows its id.
        for (view in viewAll) {
            view.setOnClickListener {
                for (view in viewAll) {
                    view.setSelected(false)
                }
                it.setSelected(true)
                when (it.id) {
                    R.id.pay2 -> {
                        pay_type = Constants.alipay
                    }
                    R.id.pay3 -> {
                        pay_type = Constants.wechatPay
                    }
                    R.id.pay_yue -> {
                        pay_type = Constants.balance
                    }
                }

            }
        }


        var li = mon.toString()
        // The span covers only index 0 to 1, which is the "¥" sign, at 16 dip. For mon "25.00" the
        // text is "¥ 25.00", with only the symbol resized.
        val string = SpannableString("¥ $li")
        string.setSpan(AbsoluteSizeSpan(16, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.money).setText(string)



        findViewById<View>(R.id.btn).setOnClickListener {
            if (pay_type == Constants.balance) {
                // An empty payment password opens LoginPwActivity, looked up by class name, with
                // extra value 6. Otherwise the password popup is shown at the top of the window.
                if (StoreToken.payment_password == "") {
                    var intent = Intent(this@PayActivity, Class.forName("com.zendeza.velrono.slg.activity.LoginPwActivity"))
                    intent.putExtra("LoginPwActivity1", 6)
                    startActivity(intent)
                } else {
                    payPopupwindow!!.showAtLocation(window.decorView, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
                }
            } else {
                // Non-balance methods send an empty password. On code 200 with WeChat selected,
                // bean.result goes to wechat().
                storePresenter.orderPay(order, pay_type, "", object : BaseView<StoreGoodsBean> {

                    override fun result(bean: StoreGoodsBean) {
                        if (bean.code == 200) {
                            if (pay_type == Constants.alipay) {

                            } else if (pay_type == Constants.wechatPay) {
                                wechat(bean.result)
                            } else if (pay_type == Constants.balance) {

                            }
                        } else {
                            ToastUtils.toast(bean.msg ?: "支付失败")
                        }
                    }

                    override fun error() {
                        ToastUtils.toast("支付失败")
                    }
                })
            }
        }

    }

    /**
     * Created when the activity is constructed. The same PayReq object is refilled on every
     * wechat() call.
     */
    var msgApi: IWXAPI = WXAPIFactory.createWXAPI(MtApp.application, Constants.WX_ID)
    var req = PayReq()
    /**
     * Copies the server-signed fields into req, using the fixed package value "Sign=WXPay" that
     * WeChat payment requests use. It registers the app id and then sends the request to WeChat;
     * the payment outcome is not read here.
     */
    fun wechat(bean: StoreGoodsBean.ResultBean) {
        req.appId = bean.appid
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.packageValue = "Sign=WXPay"
        req.timeStamp = bean.timestamp
        req.nonceStr = bean.noncestr
        req.sign = bean.sign
        Logger.e("genPayReq  ", Gson().toJson(bean))
        msgApi.registerApp(req.appId)
        msgApi.sendReq(req)
    }

    /**
     * payV2 blocks while Alipay runs, so it runs on a new thread. The result map is posted to
     * mHandler under SDK_PAY_FLAG so that the UI work happens on the thread that owns the handler.
     */
    private fun aliPay(orderInfo: String) {
        Logger.e("sssssss", "orderInfo == " + orderInfo)
        val payRunnable = Runnable {
            val payTask = PayTask(this@PayActivity)
            val result = payTask.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        Thread(payRunnable).start()

    }

    val SDK_PAY_FLAG = 1
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. Status 9000 shows the success dialog, 6001 shows the cancellation toast,
     * and any other status shows the failure toast.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultInfo = payResult.getResult()// 同步返回需要验证的信息
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        payDialog!!.show()
                        payDialog!!.setMoney("¥$mon")
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(applicationContext, "操作已经取消", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(applicationContext, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * When the shared MtApp.option equals 11, it is reset to 0 before the success dialog appears.
     * Because of the reset, a later resume does not show the dialog again.
     */
    override fun onResume() {
        super.onResume()
        if (payDialog != null) {
            if (MtApp.option == 11) {
                MtApp.option = 0
                payDialog!!.show()
                payDialog!!.setMoney("¥$mon")
            }

        }
    }

    companion object {
        val POSITION = "PayActivity"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
         */
        fun openMain(context: Context, order: String, money: String) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra(POSITION, order)
            intent.putExtra(POSITION + "1", money)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
