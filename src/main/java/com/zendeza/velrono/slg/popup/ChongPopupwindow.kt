/*
 * Shows a full-screen payment popup for a given amount, with three payment choices and a confirm
 * button. The chosen method is kept in `zhifu`, and the three choice click handlers keep it in
 * step with which view is selected. On confirm, the request fields depend on `option`. That field,
 * along with `shop_id`, `wares_id`, `order_id`, `num`, `typy` and `title`, has to be set by the
 * caller before the button is pressed. Results go back through `OnPayClickListener`; `shop()`
 * reveals an extra row showing an amount.
 */
package com.zendeza.velrono.slg.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.http.CPresenter
import com.loopj.android.http.RequestParams
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils

class ChongPopupwindow (context: Context, money: String, listener: OnPayClickListener) : PopupWindow(context) {
    private val mMenuView: View
    var shop_id: String = ""
    var wares_id: String = ""
    var order_id: String = ""
    var num: String = ""
    /**
     * Picks the request fields sent on confirm. 0 sends money, name, body and shop_id; 1 sends
     * wares_id, num, name and body; 2 sends only order_id. Any other value sends only type and
     * discount.
     */
    var option: Int = 0
    var shop: LinearLayout? = null
    var rend: TextView? = null
    /**
     * Starts as "alipayapp" to match the `ali` view being marked selected in `init`, so confirming
     * without picking a choice uses that method.
     */
    var zhifu = "alipayapp"
    var typy = ""
    var title = ""
    init {

        val inflater = context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.popup_chong, null)
        val moneys = mMenuView.findViewById<TextView>(R.id.money)
        moneys.text = money + "元"
        val ali = mMenuView.findViewById<View>(R.id.ali)
        val weixin = mMenuView.findViewById<View>(com.callemex.ccyui.R.id.weixin)
        val bank = mMenuView.findViewById<View>(R.id.bank)
        shop = mMenuView.findViewById(R.id.shop)
        rend = mMenuView.findViewById(R.id.rend)
        ali.isSelected = true
        ali.setOnClickListener {
            zhifu = "alipayapp"
            ali.isSelected = true
            weixin.isSelected = false
            bank.isSelected = false
        }
        weixin.setOnClickListener {
            zhifu = "wxpayapp"
            ali.isSelected = false
            weixin.isSelected = true
            bank.isSelected = false
        }
        bank.setOnClickListener {
            zhifu = "bank"
            ali.isSelected = false
            weixin.isSelected = false
            bank.isSelected = true
        }
        mMenuView.findViewById<View>(com.callemex.ccyui.R.id.btn).setOnClickListener {
            // The fields are read when the button is clicked, not at construction, so values
            // assigned after the popup is built are the ones sent.
            when (zhifu) {
                "alipayapp" -> {
                    val params = RequestParams()
                    when (option) {
                        0 -> {
                            params.put("money", money)
                            params.put("name", typy)
                            params.put("body", title)
                            params.put("shop_id", shop_id)
                        }
                        1 -> {
                            params.put("wares_id", wares_id)
                            params.put("num", num)
                            params.put("name", typy)
                            params.put("body", title)
                        }
                        2 -> params.put("order_id", order_id)
                    }
                    params.put("type", zhifu)
                    params.put("discount", zhifu)
                    CPresenter(context).getPayRecharge(params,object :BaseView<BaseBean>{
                        override fun result(bean: BaseBean) {
                            // With code 200, the sign goes to the listener and the popup closes.
                            // With 201, a toast is shown and the popup closes. Any other code, or
                            // an error callback, leaves the popup open with no message.
                            if (bean.code==200){
                                listener.ali(bean.result.sign)
                                dismiss()
                            }else if (bean.code==201){
                                ToastUtils.toast("支付成功")
                                dismiss()
                            }
                        }
                        override fun error() {
                        }
                    })
                }
                "wxpayapp" -> {
                    val params = RequestParams()
                    when (option) {
                        0 -> {
                            params.put("money", money)
                            params.put("name", typy)
                            params.put("body", title)
                            params.put("shop_id", shop_id)
                        }
                        1 -> {
                            params.put("wares_id", wares_id)
                            params.put("num", num)
                            params.put("name", typy)
                            params.put("body", title)
                        }
                        2 -> params.put("order_id", order_id)
                    }
                    params.put("type", zhifu)
                    params.put("discount", zhifu)
                    CPresenter(context).getPayRecharge(params,object :BaseView<BaseBean>{
                        override fun result(bean: BaseBean) {
                            if (bean.code==200){
                                // Passes the whole result object, not just a sign, so the caller
                                // gets every field it needs for this payment method.
                                listener.wx(bean.result)
                                dismiss()
                            }else if (bean.code==201){
                                ToastUtils.toast("支付成功")
                                dismiss()
                            }
                        }
                        override fun error() {
                        }
                    })
                    // Closes the popup as soon as the request is started, without waiting for the
                    // response. The `result` callback can still call the listener afterwards.
                    dismiss()
                }
                "bank" -> {
                    // No request is made for this choice; the caller handles it entirely through
                    // `bank()`.
                    listener.bank()
                    dismiss()
                }
            }
        }
        contentView = mMenuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.popupAnimation
        // -0x56000000 is the ARGB value 0xAA000000: black at alpha 170 of 255, so the screen
        // behind stays partly visible.
        setBackgroundDrawable(ColorDrawable(-0x56000000))
    }

    /**
     * `shop` and `rend` are looked up in `init`, so they are set by the time this runs. For
     * example, money "12.5" shows the row and sets its text to "抵消消费：¥12.5".
     */
    fun shop(money: String) {
        shop!!.visibility = View.VISIBLE
        rend!!.text = "抵消消费：¥$money"

    }

    /**
     * Only one method is called per confirm, chosen by the selected payment choice: `wx` and `ali`
     * after a 200 response, `bank` directly.
     */
    interface OnPayClickListener {
        fun wx(bean: BaseBean.ResultBean)
        fun ali(sign: String)
        fun bank()
    }

}
