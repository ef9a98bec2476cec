/*
 * Shows the details of one store order. A caller starts it through openMain, which puts the order
 * number and order type into the intent. onCreate reads them back and asks the presenter for the
 * order, by one of two requests chosen by type. The infoView callback hands a successful result to
 * initView, which fills the text fields and the goods list, then sets the status label and
 * buttons. The cancel button sends a close request to closeView, which reloads the order on
 * success so the status section is drawn again.
 */
package com.zendeza.velrono.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendeza.velrono.store.BaseActivity
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.adapter.StoreAddapter
import com.zendeza.velrono.store.bean.StoreOrderDetBean
import com.zendeza.velrono.store.http.StorePresenter
import com.zendeza.velrono.store.utli.StoreConfig
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.StrBean
import com.callemex.ccyui.utli.DateUtils

class StoreOrderDetActivity : BaseActivity(){
    /**
     * Both fields are set from the intent extras in onCreate and reused later, for example when
     * the order is reloaded after a cancel.
     */
    var orderSn: String = ""
    var orderType: String = ""

    companion object {
        /**
         * POSITION is the extra key for the order number; the type uses POSITION + 1, which is
         * string concatenation giving "StoreOrderDetActivity1".
         */
        val POSITION = "StoreOrderDetActivity"
        fun openMain(context: Context, order_sn: String, type: String) {
            val intent = Intent(context, StoreOrderDetActivity::class.java)
            intent.putExtra(POSITION, order_sn)
            intent.putExtra(POSITION + 1, type)
            // FLAG_ACTIVITY_NEW_TASK lets openMain be called with a non-Activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if either extra is absent, so this screen must be started through
        // openMain.
        orderSn = intent.getStringExtra(POSITION)!!
        orderType = intent.getStringExtra(POSITION + 1)!!
        setContentView(R.layout.activity_store_order_det)
        storePresenter = StorePresenter(this)
        // Only the exact type "xiaodian" uses getOrderInfo; any other value, the empty string
        // included, goes to getGradeOrderInfo. Both requests report to infoView.
        if (orderType == "xiaodian") {
            storePresenter!!.getOrderInfo(orderSn, infoView)
        } else {
            storePresenter!!.getGradeOrderInfo(orderSn, infoView)
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).setText("订单详情")
    }

    /**
     * Only code 200 renders the order; any other code shows the server's msg, and error() does
     * nothing, so the layout keeps its default contents.
     */
    var infoView = object : BaseView<StoreOrderDetBean> {
        override fun result(bean: StoreOrderDetBean) {
            if (bean.code == 200) {
                initView(bean.result)
            } else ToastUtils.toast(bean.msg)
        }
        override fun error() {
        }
    }

    /**
     * After a successful cancel, the order is requested again so initView redraws it with its new
     * status.
     */
    var closeView = object : BaseView<StrBean> {
        override fun result(bean: StrBean) {
            if (bean.code == 200) {
                ToastUtils.toast("取消成功")
                if (orderType == "xiaodian") {
                    storePresenter!!.getOrderInfo(orderSn, infoView)
                } else {
                    storePresenter!!.getGradeOrderInfo(orderSn, infoView)
                }
            } else ToastUtils.toast(bean.msg)
        }
        override fun error() {
        }
    }

    /**
     * Plain fields are filled first. For known statuses, order_state is then overwritten,
     * replacing state_tip. An unknown status keeps state_tip and the layout's default buttons.
     */
    fun initView(orderDet: StoreOrderDetBean.ResultBean) {
        findViewById<TextView>(R.id.order_sn).setText(orderDet.order_sn)
        findViewById<TextView>(R.id.order_state).setText(orderDet.state_tip)
        findViewById<TextView>(R.id.order_time).setText(DateUtils.time(orderDet.create_time))
        findViewById<TextView>(R.id.peis).setText("¥" + orderDet.delivery_price)
        findViewById<TextView>(R.id.order_pay).setText("¥" + orderDet.order_price)
        findViewById<TextView>(R.id.remake).setText(orderDet.remark)
        findViewById<TextView>(R.id.pay_type).setText(orderDet.pay_type_text)
        findViewById<TextView>(R.id.peis_address).setText(orderDet.address)
        findViewById<TextView>(R.id.peis_name).setText(orderDet.contactor + "  " + orderDet.contactor_phone)
        findViewById<RecyclerView>(R.id.goods_review).apply {
            // Both scroll directions are turned off, so the goods list never scrolls by itself.
            layoutManager = object : LinearLayoutManager(this@StoreOrderDetActivity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            adapter = StoreAddapter.getStoreOrderGoods(orderDet.products)
        }
        // The status is checked against the StoreConfig constants in order, and the first match
        // wins.
        val status = orderDet.status
        if (status == StoreConfig.daifukan) {//待付款
            findViewById<TextView>(R.id.order_state).setText("待付款")
            findViewById<TextView>(R.id.txt).setText("支付成功后，为您快速配送")
            findViewById<TextView>(R.id.btn1).setText("取消订单")
            findViewById<TextView>(R.id.btn2).setText("立即支付")
            findViewById<TextView>(R.id.btn1).setBackgroundResource(R.drawable.item_s)
            findViewById<TextView>(R.id.btn2).setBackgroundResource(R.drawable.item_s)
            findViewById<TextView>(R.id.btn2).setOnClickListener {
                // The order number and price passed to payment come from the loaded bean, not from
                // the intent.
                PayActivity.openMain(this, orderDet.order_sn, orderDet.order_price)
            }
            findViewById<TextView>(R.id.btn1).setOnClickListener {
                storePresenter!!.getOrderClose(orderSn, closeView)
            }
        } else if (status == StoreConfig.yishouhuo) {//待评价
            findViewById<TextView>(R.id.order_state).setText("待评价")
            findViewById<TextView>(R.id.btn2).visibility = View.GONE
            findViewById<TextView>(R.id.btn1).setText("评价")
            findViewById<TextView>(R.id.btn1).setOnClickListener {
                // Only the id of the first product is passed to the evaluation screen.
                EvaluateActivity.openMain(this, orderDet.products[0].id)
            }
        } else if (status == StoreConfig.yiquxiao) {//已取消
            findViewById<TextView>(R.id.order_state).setText("已取消")
            findViewById<TextView>(R.id.btn2).visibility = View.GONE
            findViewById<TextView>(R.id.btn1).visibility = View.GONE
        } else if (status == StoreConfig.dianshouhuo) {//待收货
            findViewById<TextView>(R.id.order_state).setText("待收货")
            findViewById<TextView>(R.id.txt).setText("支付成功，正在为您快速配送")
            // In this state neither action button is shown.
            findViewById<TextView>(R.id.btn2).visibility = View.GONE
            findViewById<TextView>(R.id.btn1).visibility = View.GONE
        } else if (status == StoreConfig.dingdanwanc) {//已完成
            findViewById<TextView>(R.id.order_state).setText("已完成")
            findViewById<TextView>(R.id.txt).setText("订单已完成，期待再次光临")
            findViewById<TextView>(R.id.btn2).visibility = View.GONE
            findViewById<TextView>(R.id.btn1).visibility = View.GONE
            findViewById<TextView>(R.id.btn1).setText("再来一单")
            findViewById<TextView>(R.id.btn1).setBackgroundResource(R.drawable.item_s)
        }
    }
}
