/*
 * Shows four StoreOrderFragment pages in a ViewPager under a MagicIndicator tab strip, with each
 * page bound to type "0" through "3". onViewCreated calls initMagicIndicator2, which builds the
 * pages and a navigator that creates the title and indicator views. It then attaches the pager
 * adapter and the navigator, links the indicator to the pager and selects the first page. The tab
 * count comes from data2 and the page count from list, so their entries must line up by index.
 */
package com.zendeza.velrono.store.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zendeza.velrono.store.R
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

class StoreOrderMainFragment : Fragment() {
    /**
     * The title at index i labels the page bound to the type string "i".
     */
    var data2 = arrayListOf("全部", "待付款", "待收货", "待评价")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store_order_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMagicIndicator2()
    }

    private fun initMagicIndicator2() {
        // Removes any navigator before a new one is built and attached at the end of this method.
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).navigator = null
        val list = ArrayList<Fragment>()
        // New fragments are created every time the view is created, and each is bound to its type
        // before the pager adds it.
        list.add(StoreOrderFragment().bind("0"))
        list.add(StoreOrderFragment().bind("1"))
        list.add(StoreOrderFragment().bind("2"))
        list.add(StoreOrderFragment().bind("3"))

        val navigator = CommonNavigator(context)
        // With adjust mode on, the tabs share the strip's width instead of scrolling.
        navigator.scrollPivotX = 0.25f
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return data2.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = data2.get(index)
                // Unselected titles use the title2 color and the selected title uses title.
                simplePagerTitleView.normalColor = resources.getColor(R.color.title2)
                simplePagerTitleView.selectedColor = (resources.getColor(R.color.title))
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Each listener captures its own index, so a tap selects the matching
                        // pager page.
                        requireView().findViewById<ViewPager>(R.id.vp).currentItem = index
                    }

                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // The line height is 3dp, converted to pixels for this context.
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.setMode(2)
                linePagerIndicator.setColors(resources.getColor(R.color.main))
                return linePagerIndicator
            }
        }
        // The pages are attached before the navigator, so the indicator and the pager hold the
        // same number of entries once they are linked.
        requireView().findViewById<ViewPager>(R.id.vp).adapter = FragmentAdapter(childFragmentManager, list)
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).navigator = navigator
        // Passes the pager's scroll and selection events to the indicator so the tab highlight
        // follows swipes.
        ViewPagerHelper.bind(requireView().findViewById(R.id.magicIndicator), requireView().findViewById(R.id.vp))
        // Opens on the first tab, whose page is bound to type "0".
        requireView().findViewById<ViewPager>(R.id.vp).currentItem = 0
    }
}
