/*
 * Shows an order-recovery help screen that switches between three layouts in place instead of
 * opening new screens. setView first hides every section and then reveals the ones for the
 * requested state. State 0 shows the search area, header image and query rules, state 1 shows the
 * reasons an order was not found, and state 2 hides the scroll content and shows the second panel.
 * The buttons only call setView with a state number, and onCreate starts in state 0.
 */
package com.zendeza.velrono.slg.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.http.CPresenter

class BuOrderActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bu_order)
        cPresenter= CPresenter(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "订单找回"

        // The header image spans the screen width, and its height is 0.8364 of that width, so a
        // width of 1080 gives 903.3, truncated by toInt to 903.
        findViewById<ImageView>(R.id.image).layoutParams.width = App.width
        findViewById<ImageView>(R.id.image).layoutParams.height = (App.width*0.8364).toInt()
        setView(0)
        findViewById<TextView>(R.id.bu_btn1).setOnClickListener { setView(2) }
        findViewById<TextView>(R.id.bu_btn2).setOnClickListener { setView(0) }
        findViewById<TextView>(R.id.cimmitBtn).setOnClickListener { setView(1) }
    }

    fun setView(p:Int){
        // Every section is reset to hidden and the scroll view to visible, so each state starts
        // from the same baseline; without this, sections from the previous state would stay on
        // screen.
        findViewById<RelativeLayout>(R.id.souArea).visibility = View.GONE
        findViewById<ImageView>(R.id.image).visibility = View.GONE
        findViewById<LinearLayout>(R.id.linear2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.linear1).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.scroll).visibility = View.VISIBLE

        // Any value other than 0, 1 or 2 leaves only the scroll view visible, with its texts
        // unchanged.
        when(p){
            // 查询规则
            0-> {
                findViewById<TextView>(R.id.bu_title).text = "查询规则:"
                // Html.fromHtml turns each <p> block into a separate paragraph inside the
                // TextView.
                findViewById<TextView>(R.id.bu_sm).text = Html.fromHtml("<p> 1.购买人没有同步的订单可以通过订单查询找回；</p>"+
                        "<p> 2.当查找人查找到订单，并且该订单确实找不到归属时，该订单归属查找人;</p>"+
                        "<p> 3.已归属的订单不支持继续查询;</p>" +
                        "<p> 4.收益将按照查找人的当前用户关系进行归属</p>"+
                        "<p> 5.建议购买人自查，运营商帮助VIP会员查询是不要点击确认找回，可让购买人自查并找回；</p>")
                findViewById<RelativeLayout>(R.id.souArea).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
            }
             // 未查询到该订单的可能原因：
            1-> {
                // State 1 comes from the submit button, and it reuses the same title and body
                // views to show the not-found reasons.
                findViewById<ImageView>(R.id.bu_image).setImageResource(R.mipmap.order3)
                findViewById<LinearLayout>(R.id.linear1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bu_title).text = "未查询到该订单的可能原因:"
                findViewById<TextView>(R.id.bu_sm).text = Html.fromHtml("<p> 1.订单有延迟，建议下单15分钟后再查询；</p>"+
                        "<p> 2.非您购买或推广的订单;</p>"+
                        "<p> 3.不是通过蜜源APP下单的订单;</p>" +
                        "<p> 4.下单时间超过7天;</p>"+
                        "<p> 5.订单、付款金额是否输入正确；</p>")

            }

            2-> {
               // State 2 is the only state that hides the scroll view, so the title and body texts
               // stay hidden until another state shows them again.
               findViewById<NestedScrollView>(R.id.scroll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linear2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.bu_image).setImageResource(R.mipmap.order4)
            }
        }
    }



}
