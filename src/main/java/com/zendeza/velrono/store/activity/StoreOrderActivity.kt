/*
 * Shows a store's orders split across four swipeable tabs whose titles come from data.
 * initMagicIndicator2 builds one StoreOrderFragment per tab, bound with the tab's index as a
 * string, and puts them in the ViewPager. It then gives the MagicIndicator a CommonNavigator that
 * draws the titles and an underline. ViewPagerHelper.bind makes the indicator follow page swipes,
 * while title clicks move the pager, so both stay in step. The fragment list and data must keep
 * the same order and length, since tab index i both labels and selects page i.
 */
package com.zendeza.velrono.store.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.fragment.StoreOrderFragment
import com.callemex.ccyui.adapter.FragmentAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class StoreOrderActivity : AppCompatActivity() {

    /**
     * getCount reads the size of this list, so adding a title needs a matching fragment in fgList.
     */
    var data = arrayListOf("全部", "待付款", "待收货", "待评价")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_order)
        initMagicIndicator2()
    }

    private fun initMagicIndicator2() {
        // A layout without the indicator skips all tab setup, leaving the pager without an
        // adapter.
        if (findViewById<MagicIndicator>(R.id.magicIndicator) == null) return
        val fgList = ArrayList<Fragment>()

        // The argument runs from "0" to "3", matching the title at the same position in data.
        fgList.add(StoreOrderFragment().bind("0"))
        fgList.add(StoreOrderFragment().bind("1"))
        fgList.add(StoreOrderFragment().bind("2"))
        fgList.add(StoreOrderFragment().bind("3"))
        val commonNavigator = CommonNavigator(this)
        // Keeps the selected title about a quarter of the way from the left when the navigator
        // scrolls.
        commonNavigator.scrollPivotX = 0.25f
        // Adjust mode spreads the titles evenly across the indicator width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return data.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = data[index]
                simplePagerTitleView.normalColor = resources.getColor(R.color.title2)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.title)
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.setOnClickListener {
                    // Only changes the pager page; the indicator follows through the
                    // ViewPagerHelper binding below.
                    findViewById<ViewPager>(R.id.vp).currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.run {
                    // A 3dp underline thickness, converted to pixels for the screen's density.
                    this.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    this.mode = 2
                    this.setColors(resources.getColor(R.color.main))
                }
                return indicator
            }
        }
        findViewById<ViewPager>(R.id.vp).adapter = FragmentAdapter(supportFragmentManager, fgList)
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // Without this binding the indicator would not track swipes between pages.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator),
            findViewById<ViewPager>(R.id.vp)
        )
        findViewById<ViewPager>(R.id.vp).currentItem = 0
    }

}
