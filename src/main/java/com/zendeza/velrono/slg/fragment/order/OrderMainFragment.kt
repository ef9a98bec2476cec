/*
 * Hosts four OrderFragment pages in a ViewPager under a tab strip, all sharing this fragment's
 * order_type. bind sets order_type, and the saved state restores it. When the view is created,
 * initMagicIndicator builds the pages, a FragmentAdapter, and a CommonNavigator whose titles come
 * from data. ViewPagerHelper then links the strip and the pager so that each follows the other.
 * The tab count comes from data.size and the page count from list, so the two must stay the same
 * length and in the same order.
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

class OrderMainFragment : Fragment() {
    /**
     * Titles are shown in this order and must line up with the pages added in initMagicIndicator.
     */
    var data = arrayListOf("全部", "已付款", "已结算", "已失效")
    var order_type = "taobao"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMagicIndicator()

    }

    /**
     * order_type is read only when the pages are built in onViewCreated, so binding after that
     * does not change existing pages.
     */
    fun bind(order_type:String):OrderMainFragment{
        this.order_type = order_type
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString("order_type")?.let { order_type = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("order_type", order_type)
    }

    private fun initMagicIndicator() {
        // Clears any navigator left from an earlier call before the new one is set below.
        magicIndicator.navigator = null
        // One page per tab in data, each bound to its order status code
        var list: ArrayList<OrderFragment> = ArrayList<OrderFragment>()
        list.add(OrderFragment().bind("-1", order_type))
        list.add(OrderFragment().bind("1", order_type))
        list.add(OrderFragment().bind("3", order_type))
        list.add(OrderFragment().bind("2", order_type))
        // The pages are children of this fragment, so they use childFragmentManager.
        vp.adapter = FragmentAdapter(childFragmentManager, list)
        var commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.25f
        // In adjust mode the titles share the strip's width evenly instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return data.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                var indicator: LinePagerIndicator =
                    LinePagerIndicator(context)
                // 3 dp is converted to pixels, for example 6 px on a density-2 screen.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(resources.getColor(R.color.main))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var simplePagerTitleView =
                    SimplePagerTitleView(context)
                simplePagerTitleView.text = data.get(index)
                simplePagerTitleView.normalColor = resources.getColor(R.color.title2)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.title)
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // A tap on a tab moves the pager, and ViewPagerHelper moves the indicator
                        // to match.
                        vp.currentItem = index
                    }

                })
                return simplePagerTitleView
            }

        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
        // Opens on the first tab.
        vp.currentItem = 0;
    }

}
