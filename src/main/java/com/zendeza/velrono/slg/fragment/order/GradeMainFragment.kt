/*
 * Builds a four-tab order screen: a view pager with one GradeOrderFragment per order status, plus
 * a tab strip of titles and an underline indicator that stay in step with the pager. onViewCreated
 * calls initMagicIndicator after the layout is inflated, because that method reads the synthetic
 * magicIndicator and vp views. Pages and titles are two separate lists matched only by position,
 * and every page receives the same order_type.
 */
package com.zendeza.velrono.slg.fragment.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zendeza.velrono.slg.R
import com.callemex.ccyui.adapter.FragmentAdapter
import kotlinx.android.synthetic.main.fragment_order_main.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class GradeMainFragment : Fragment() {

    /**
     * Tab titles are all, awaiting payment, awaiting receipt and awaiting review. getCount returns
     * this size, so it must stay equal to the number of pages added in initMagicIndicator.
     */
    var data = arrayListOf("全部","待付款","待收货","待评价")
    /**
     * Copied into each child page when initMagicIndicator runs; changing it afterwards does not
     * reach pages already built.
     */
    var order_type = "taobao"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMagicIndicator()
    }

    private fun initMagicIndicator() {
        // Detaches any navigator set earlier before the pager adapter and a new navigator are put
        // in place.
        magicIndicator.navigator = null
        var list = ArrayList<GradeOrderFragment>()
        // Status codes are not in index order: the third title maps to status 3 and the fourth to
        // status 2, so reordering the titles needs the same change here.
        list.add(GradeOrderFragment().bind("0",order_type))
        list.add(GradeOrderFragment().bind("1",order_type))
        list.add(GradeOrderFragment().bind("3",order_type))
        list.add(GradeOrderFragment().bind("2",order_type))
        vp.adapter = FragmentAdapter(childFragmentManager, list)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object :CommonNavigatorAdapter(){
            override fun getCount(): Int {
                return data.size
            }
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = SimplePagerTitleView(context)
                clipPagerTitleView.text = data[index]
                clipPagerTitleView.normalColor = resources.getColor(R.color.title2)
                clipPagerTitleView.selectedColor = resources.getColor(R.color.title)
                clipPagerTitleView.textSize = 14f
                // A click moves the pager to this tab. The other direction, where a swipe moves
                // the tab highlight, comes from ViewPagerHelper.bind below.
                clipPagerTitleView.setOnClickListener {
                    vp.currentItem = index
                }
                return clipPagerTitleView
            }
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UIUtil.dip2px(context,3.0).toFloat()
                indicator.mode = 2
                indicator.setColors(resources.getColor(R.color.main))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
        vp.currentItem = 0
    }

}
