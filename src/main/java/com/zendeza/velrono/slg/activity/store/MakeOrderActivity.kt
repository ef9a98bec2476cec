/*
 * Lets the user enter an amount to pay a shop, shows a rebate estimate while they type, and starts
 * the payment through a popup that returns either an Alipay order string or WeChat Pay fields.
 * initData reads the shop in one of two ways: option 0 takes a serialized bean from the intent,
 * and option 1 fetches the shop by id. It also wires the amount field to getShopVelrono and loads a
 * balance into shopMoney. makeOrder checks the amount and opens ChongPopupwindow. Its ali callback
 * runs PayTask on a worker thread and posts the result to mHandler, and its wx callback fills req
 * and sends it. Results appear as a PayResultialog, shown either from mHandler or from onResume.
 */
package com.zendeza.velrono.slg.activity.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.inputmethod.InputMethodManager

import com.alipay.sdk.app.PayTask
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.ShopDetBean
import com.zendeza.velrono.slg.dialog.PayResultialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.popup.ChongPopupwindow
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.Logger
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import cz.msebera.android.httpclient.message.BasicNameValuePair

import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_make_order.*

/**
 * 商家支付界面
 */
class MakeOrderActivity : BaseActivity() {
    // In option 0 this is set straight from the intent; in option 1 it is set only after
    // getShopDet returns code 200. makeOrder does nothing until it is loaded, and then reads it
    // with !!.
    var shopDet: ShopDetBean.ResultBean.ShopInfoBean? = null
    private var msgApi: IWXAPI? = null
    private var idf: Boolean = false
    private var textToSpeech: TextToSpeech? = null
    private var payDialog: PayResultialog? = null
    // One PayReq is reused for every WeChat payment, and genPayReq2 overwrites all of its fields
    // before each send.
    internal var req = PayReq()
    // Callback for getShopVelrono. On code 200 it writes the rebate into txt, and on any other code
    // it clears txt. error leaves txt unchanged.
    var velronoView: BaseView<BaseBean> = object : BaseView<BaseBean> {
        override fun result(bean: BaseBean) {
            if (bean.code == 200) {
                this@MakeOrderActivity.txt.setText(bean.result!!.getVelrono())
            } else {
                this@MakeOrderActivity.txt.setText("")
            }
        }

        override fun error() {}
    }
    // Balance text from getStoreRemoney, passed to the popup unchanged. It stays empty if that
    // call fails or returns a code other than 200.
    var shopMoney = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_order)
        initData()

    }

    companion object {
        /**
         * Base key for the intent extras: the bare key holds the shop bean, the suffix "2" holds
         * the option, and the suffix "6" holds the shop id.
         */
        var POSITION = "MakeOrderActivity"
            private set
        /**
         * Option 0 passes the whole shop bean, so initData can draw the header without a request.
         * FLAG_ACTIVITY_NEW_TASK allows a start from a context that is not an activity.
         */
        fun openMain(context: Context, position: ShopDetBean.ResultBean.ShopInfoBean,option:Int) {
            val intent = Intent(context, MakeOrderActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.putExtra(POSITION+"2",option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        /**
         * Option 1 passes only the id, and initData then fetches the shop details.
         */
        fun openMain(context: Context, id: String,option:Int) {
            val intent = Intent(context, MakeOrderActivity::class.java)
            intent.putExtra(POSITION + "6", id)
            intent.putExtra(POSITION + "2", option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun getMsgApi(): IWXAPI? {
        return msgApi
    }

    fun setMsgApi(msgApi: IWXAPI?) {
        this.msgApi = msgApi
    }

    var shopId = ""
    var num = ""
    fun initData() {
        msgApi = WXAPIFactory.createWXAPI(this@MakeOrderActivity, Constants.WX_ID)
        // A missing option extra defaults to 0, which expects the shop bean extra. Any value other
        // than 0 or 1 leaves shopId empty and shopDet null.
        val oC = this.intent.getIntExtra(POSITION+"2",0)
        cPresenter = CPresenter(this@MakeOrderActivity)
        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        tvTitle.text="付款"
        when (oC) {
            0-> {
                shopDet = this.intent.getSerializableExtra(POSITION) as ShopDetBean.ResultBean.ShopInfoBean
                shopId = shopDet!!.id!!
                Logger.e("fffffff"," shopDet!!.facade_photo == "+shopDet!!.shop_door_picture)
                AdapterUtil.setImgB(this@MakeOrderActivity.face, HttpAPI.HOST + shopDet!!.shop_door_picture)
                shop_name.text = shopDet!!.shop_name
            }
            1->{

                val shopIds = this.intent.getStringExtra(POSITION + "6")
                shopId=shopIds
                // Image, name and shopDet are filled only on code 200. Any other code, or error,
                // leaves the header blank.
                cPresenter!!.getShopDet(shopId, object : BaseView<ShopDetBean> {
                    override fun result(bean: ShopDetBean) {
                        if (bean!!.code == 200) {
                            this@MakeOrderActivity.shopDet=bean.result.shop_info
                            val shopDet = bean.result!!.shop_info
                            // A failed image load is swallowed, so the shop name below is still
                            // set.
                            try {
                                AdapterUtil.setImgB(this@MakeOrderActivity.face, HttpAPI.HOST + shopDet!!.shop_door_picture)
                            }catch (e:Exception){}
                            shop_name.text = shopDet!!.shop_name
                        }
                    }

                    override fun error() {
                    }
                })
            }
        }

        ivBack.setOnClickListener {
            finish()
        }
        money.requestFocus()
        goPay.setOnClickListener {

            makeOrder()

        }
        money.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each edit sends its own rebate request. For example, typing "12" sends one
                // request for "1" and one for "12", and only a response for the amount still in
                // the field updates txt. Empty text clears txt instead.
                if(!s!!.toString().equals("")){
                    try {
                        val amount = s.toString()
                        cPresenter!!.getShopVelrono(shopId, amount, object : BaseView<BaseBean> {
                            override fun result(bean: BaseBean) {
                                if (amount == this@MakeOrderActivity.money.text.toString()) velronoView.result(bean)
                            }

                            override fun error() {
                                if (amount == this@MakeOrderActivity.money.text.toString()) velronoView.error()
                            }
                        })
                    }catch (e:Exception){
                        txt.setText("")
                    }
                }else{
                    txt.setText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Runs once at startup, separate from the shop lookup.
        cPresenter!!.getStoreRemoney(object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                if (bean.code == 200) {
                    shopMoney = bean.result!!.getMoney()!!
                }
            }

            override fun error() {
            }

        })

    }

    fun getIdf(): Boolean {
        return idf
    }

    fun setIdf(idf: Boolean) {
        this.idf = idf
    }

    fun getTextToSpeech(): TextToSpeech? {
        return textToSpeech
    }

    fun setTextToSpeech(textToSpeech: TextToSpeech?) {
        this.textToSpeech = textToSpeech
    }

    /***
     * 确定支付
     */
    private fun makeOrder() {
        val money = this@MakeOrderActivity.money.getText().toString()
        val remarks = this@MakeOrderActivity.remarks.getText().toString()
        // Empty input and any input whose numeric value is zero, such as "0.0" or "00", are
        // rejected.
        if (money.equals("") || money.equals("0") || money.toDoubleOrNull() == 0.0) {
            ToastUtils.toast("请输入支付金额")
        } else {
            if (shopDet == null) return
            // Hides the keyboard for both fields so it does not cover the popup at the bottom of
            // the screen.
            imm!!.hideSoftInputFromWindow(this@MakeOrderActivity.money.getWindowToken(), 0);
            imm!!.hideSoftInputFromWindow(this@MakeOrderActivity.remarks.getWindowToken(), 0);
            val chongPopupwindow = ChongPopupwindow(this@MakeOrderActivity, money, object : ChongPopupwindow.OnPayClickListener {
                override fun bank() {

                }

                override fun ali(sign: String) {
                    setAliPay(sign)
                }

                override fun wx(bean: BaseBean.ResultBean) {
                    genPayReq2(bean)
                }

            })
            // These setters pass the shop's name, id and the fetched balance into the popup that
            // builds the order.
            chongPopupwindow.title = shopDet!!.shop_name
            chongPopupwindow.option = 0
            chongPopupwindow.shop_id = shopDet!!.id
            chongPopupwindow.typy = "店铺付款"
            chongPopupwindow.shop(shopMoney)
            chongPopupwindow.showAtLocation(this@MakeOrderActivity.getWindow().getDecorView(), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }

    private fun setAliPay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a separate thread. The result map
        // is then handed back through mHandler with what set to 0.
        val runnable = Runnable {
            val alipay = PayTask(this@MakeOrderActivity)
            val result = alipay.payV2(orderInfo, true)

            val msg = Message()
            msg.what = 0
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(runnable)
        payThread.start()
    }

    // The Handler is built along with the activity on the main thread, so handleMessage runs
    // there, and the runOnUiThread calls inside it run at once.
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only resultStatus is read from the map that payV2 returned.
            val resultStatus = (msg.obj as Map<String, String>)["resultStatus"]
            // 判断resultStatus 为9000则代表支付成功
            if ("9000" == resultStatus) {
                ToastUtils.toast("支付成功")
                this@MakeOrderActivity.runOnUiThread {
                    payDialog = PayResultialog(this@MakeOrderActivity, this@MakeOrderActivity.money.text.toString(), "1")
                    payDialog!!.show()
                }
            } else if ("6001" == resultStatus) {
                ToastUtils.toast("取消了支付")
            } else {
                ToastUtils.toast("支付失败")
                this@MakeOrderActivity.runOnUiThread {
                    payDialog = PayResultialog(this@MakeOrderActivity, this@MakeOrderActivity.money.text.toString(), "2")
                    payDialog!!.show()
                }
            }
        }
    }

    fun getPayDialog(): PayResultialog? {
        return payDialog
    }

    fun setPayDialog(payDialog: PayResultialog?) {
        this.payDialog = payDialog
    }

    fun getMHandler(): Handler {
        return mHandler
    }

    fun setMHandler(mHandler1: Handler) {
        this.mHandler = mHandler1
    }

    override fun onResume() {
        super.onResume()
        // When App.share is 3 or 4, a result dialog is shown with that value as its status text.
        // App.share is then reset to 0, so coming back to this screen later does not show the
        // dialog again.
        if (App.share == 4 || App.share == 3) {
            this@MakeOrderActivity!!.runOnUiThread {
                payDialog = PayResultialog(this@MakeOrderActivity, this@MakeOrderActivity.money.text.toString(), App.share.toString())
                payDialog!!.show()
            }
            App.share = 0
        }
    }

    // Registers with Constants.WX_ID, while genPayReq2 registers with the appId taken from the
    // server response.
    private fun sendPayReq() {
        msgApi!!.registerApp(Constants.WX_ID)
        msgApi!!.sendReq(req)
    }

    private var resultunifiedorder = HashMap<String, String>()
    private var sb = StringBuffer()


    internal fun getResultunifiedorder(): HashMap<String, String> {
        return resultunifiedorder
    }

    internal fun setResultunifiedorder(resultunifiedorder: HashMap<String, String>) {
        this.resultunifiedorder = resultunifiedorder
    }

    internal fun getSb(): StringBuffer {
        return sb
    }

    internal fun setSb(sb: StringBuffer) {
        this.sb = sb
    }

    /**
     * 组装微信支付需要的参数并发起支付
     */
    private fun genPayReq2(bean: BaseBean.ResultBean) {

        // Every field, including the sign below, is copied from app_response, so no signing
        // happens on the device. signParams is only written to the log.
        req.appId = bean.getApp_response()!!.getAppid()
        req.partnerId = bean.getApp_response()!!.getPartnerid()
        req.prepayId = bean.getApp_response()!!.getPrepayid()
        // Fixed package value that goes into the request.
        req.packageValue = "Sign=WXPay"
        req.timeStamp = bean.getApp_response()!!.getTimestamp()
        req.nonceStr = bean.getApp_response()!!.getNoncestr()
        val signParams = LinkedList<BasicNameValuePair>()
        signParams.add(BasicNameValuePair("appid", req.appId))
        signParams.add(BasicNameValuePair("noncestr", req.nonceStr))
        signParams.add(BasicNameValuePair("package", req.packageValue))
        signParams.add(BasicNameValuePair("partnerid", req.partnerId))
        signParams.add(BasicNameValuePair("prepayid", req.prepayId))
        signParams.add(BasicNameValuePair("timestamp", req.timeStamp))
        req.sign = bean.getApp_response()!!.getSign()

        Logger.e("genPayReq", signParams.toString())

        // Registers the app under the appId from the response before sending, so the request and
        // the registration use the same id.
        msgApi!!.registerApp(req.appId)
        msgApi!!.sendReq(req)
    }


}
