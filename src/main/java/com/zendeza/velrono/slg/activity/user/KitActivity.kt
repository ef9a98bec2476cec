/*
 * A withdrawal screen that shows the cached balance from MainToken, fills a grid of selectable
 * amounts, and sends the chosen amount with a payout type through CPresenter.kitMoney. onCreate
 * builds the amount list, and the grid adapter's click callback updates moneyItem. Each payout
 * button checks for a bound account, disables itself and sets kitType before calling kitMoney. The
 * request callback re-enables both buttons and, on code 200, lowers the cached balance and closes
 * the screen.
 */
package com.zendeza.velrono.slg.activity.user

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.RecyActivity
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.newbean.WithdrawBean.ResultBean
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.view.MyGridView

class KitActivity : BaseActivity() {



    /**
     * The amount that kitMoney sends; it starts as "1" to match the first default entry and
     * becomes data[0] when a server plan replaces the list.
     */
    var moneyItem= ResultBean("1")
    var data = arrayListOf(
        ResultBean("1"),
        ResultBean("10"),
        ResultBean("30"),
        ResultBean("50"),
        ResultBean("100"),
        ResultBean("300")
    )
    /**
     * Set by a payout button just before kitMoney runs, which sends it as the "type" field.
     */
    var kitType = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kit)
        val mContext = this
        cPresenter = CPresenter(mContext)
        // Reset to 0 on entry; kitMoney sets it to 21 after a successful withdrawal.
        MainToken.POSITION = 0
        findViewById<TextView>(R.id.tvTitle).text = "提现"
        findViewById<TextView>(R.id.right_txt).text = "提现记录"
        findViewById<TextView>(R.id.money).text = "¥${MainToken.gold_mamey}"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }


        val adapter2 = Adapter2.getCalls(mContext,object :Adapter2.CallsListener{
            override fun onItemClick(item:ResultBean) {
                moneyItem = item
            }

        })
        findViewById<TextView>(R.id.right_txt).setOnClickListener {

            RecyActivity.openMain(this,8)
        }

        // Amounts from MainToken.withraw_plan replace the six defaults; with an empty plan the
        // defaults stay and moneyItem keeps "1".
        if (MainToken.withraw_plan.size > 0){
            data.clear()
            for (s in MainToken.withraw_plan) {
                val resultBean1 =  ResultBean(s)
                data.add(resultBean1)
            }
            moneyItem = data[0]
        }
        // Marks the first entry as selected to agree with moneyItem; data is never empty here
        // because the defaults remain when no plan exists.
        data[0].isSel = true
        val myGridView = findViewById<MyGridView>(R.id.myGv)
        myGridView.adapter = adapter2
        adapter2.setData(data)

        findViewById<TextView>(R.id.kitWeChat).setOnClickListener {


            if (MainToken.wechat == ""){

                ToastUtils.toast("请先绑定微信，再提现")
                startActivity(Intent(this, BindWxActivity::class.java))
            }else{
                val kitWeChat = findViewById<TextView>(R.id.kitWeChat)
                // Disabling both buttons blocks repeat taps while the request is pending; both
                // kitMoney callbacks enable them again.
                kitWeChat.isClickable = false
                findViewById<TextView>(R.id.kitAli).isClickable = false
                kitType = "wechat"
                kitMoney()
            }
        }

        findViewById<TextView>(R.id.kitAli).setOnClickListener {

            if (MainToken.ali_account == ""){

                ToastUtils.toast("请先绑定支付宝账号，再提现")
                startActivity(Intent(this,ALiInfoActivity:: class.java))
            }else{
                val kitAli = findViewById<TextView>(R.id.kitAli)
                kitAli.isClickable = false
                findViewById<TextView>(R.id.kitWeChat).isClickable = false
                kitType = "alipay"
                kitMoney()
            }
        }
    }

    fun kitMoney() {

        val map = HashMap<String, String>()
        map["type"] = kitType
        // getMoney must return non-null here, or the !! throws before any request is sent.
        map["money"] = moneyItem.money!!
        cPresenter!!.kitMoney(map, object : BaseView<BaseBean> {
            // Both buttons are enabled again on failure, so the user can retry.
            override fun error() {
                val kitAli = findViewById<TextView>(R.id.kitAli)
                kitAli.isClickable = true
                val kitWeChat = findViewById<TextView>(R.id.kitWeChat)
                kitWeChat.isClickable = true
            }

            override fun result(bean: BaseBean) {
                val kitAli = findViewById<TextView>(R.id.kitAli)
                kitAli.isClickable = true
                val kitWeChat = findViewById<TextView>(R.id.kitWeChat)
                kitWeChat.isClickable = true
                val msg = bean.msg
                ToastUtils.toast(msg)
                if (bean.code == 200) {
                    MainToken.POSITION = 21
                    // Deduct the withdrawn amount, truncated to two decimals
                    val d1 = 100.0
                    // Example: balance "12.345" minus "10" gives 2.345, times 100 is 234.5, toInt
                    // gives 234, and dividing by 100 stores "2.34".
                    MainToken.gold_mamey = BigDecimal(MainToken.gold_mamey).subtract(BigDecimal(moneyItem.money!!))
                        .setScale(2, RoundingMode.DOWN).toDouble().toString()
                    finish()
                }
            }
        })
    }
}
