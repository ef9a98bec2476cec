/*
 * "My orders": five tabs in the title bar over a pager. Tab 0 holds the Taobao rebate orders
 * (OrderMainFragment), tab 1 the store orders (StoreOrderMainFragment), tab 2 the upgrade orders
 * (GradeMainFragment), tabs 3 and 4 the JD and Pinduoduo rebate orders; openMain's position picks
 * the tab shown first, and a plain start shows tab 0. The search icon, shown on the rebate tabs
 * only, opens the order search (SouSendActivity position 0) for the shown tab's order_type.
 */
package com.zendeza.velrono.slg.activity.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.SouSendActivity
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.fragment.order.GradeMainFragment
import com.zendeza.velrono.slg.fragment.order.OrderMainFragment
import com.zendeza.velrono.store.fragment.StoreOrderMainFragment
import com.callemex.ccyui.adapter.FragmentAdapter

class OrderActivity : BaseActivity() {

    var position = 0
    val tabs = ArrayList<TextView>()
    var list = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        position = intent.getIntExtra(POSITION, 0)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        // Page i belongs to tab i.
        list = arrayListOf(OrderMainFragment(), StoreOrderMainFragment(), GradeMainFragment(),
                OrderMainFragment().bind("jd"), OrderMainFragment().bind("pdd"))
        val vp = findViewById<ViewPager>(R.id.orderVp)
        vp.adapter = FragmentAdapter(supportFragmentManager, list)
        tabs.add(findViewById(R.id.tab0))
        tabs.add(findViewById(R.id.tab1))
        tabs.add(findViewById(R.id.tab2))
        tabs.add(findViewById(R.id.tab3))
        tabs.add(findViewById(R.id.tab4))
        for (i in tabs.indices) {
            tabs[i].setOnClickListener { vp.currentItem = i }
        }
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            SouSendActivity.openMain(this, 0, (list[vp.currentItem] as OrderMainFragment).order_type)
        }
        vp.currentItem = position
        selectTab(vp.currentItem)
    }

    /**
     * Darkens the current tab's title and greys the others.
     */
    fun selectTab(index: Int) {
        for (i in tabs.indices) {
            tabs[i].setTextColor(resources.getColor(if (i == index) R.color.title else R.color.title2))
        }
        findViewById<ImageView>(R.id.ivSearch).visibility = if (list[index] is OrderMainFragment) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        val POSITION = "OrderActivity"

        /**
         * position: 0 Taobao rebate orders, 1 store orders, 2 upgrade orders, 3 JD and 4
         * Pinduoduo rebate orders.
         */
        fun openMain(context: Context, position: Int) {
            val intent = Intent(context, OrderActivity::class.java)
            intent.putExtra(POSITION, position)
            // NEW_TASK lets callers start this screen from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
