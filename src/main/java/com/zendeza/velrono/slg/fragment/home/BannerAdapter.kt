/*
 * Single-item delegate adapter that, on its first bind, takes the banner view from the holder and
 * stores it on the shared HomeFragment. It then sizes the banner from the screen width and starts
 * it turning with startTurning(4000). The fragment's banner field acts as a done-once flag, so
 * later binds skip all of this setup. While a page scrolls, the scroll position and offset are
 * sent, with the fragment's colors array, to setBg on the parent HomePageFragment.
 */
package com.zendeza.velrono.slg.fragment.home

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.vlayout.LayoutHelper
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.fragment.HomePageFragment
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.adapter.BaseDelegateAdapter

class BannerAdapter(private val fragment: HomeFragment, context: Context, helper: LayoutHelper?, viewType: Int, count: Int, spanCount: Int) : BaseDelegateAdapter<Any?>(context, helper, viewType, count, spanCount) {
    /**
     * Reports one item whatever the item list holds, so the banner block is always laid out.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Left empty because all binding is done in onBindViewHolder.
     */
    override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {}
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Setup runs only while fragment.banner is null. A rebound holder therefore does not add a
        // second listener or restart turning.
        if (fragment.banner == null) {
            fragment.banner = holder.getView(R.id.banner)
            val bg_banner = holder.getView<View>(R.id.bg_banner)
            val width: Int = App.width
            // The width is 93% of App.width and the height is 40% of that. With App.width 1080 the
            // banner is 1004 by 401 px, and bg_banner gets 20% of 1004.4, which is 200 px.
            fragment.banner!!.getLayoutParams().width = (App.width * 0.93).toInt()
            fragment.banner!!.getLayoutParams().height = (0.4 * (width * 0.93)).toInt()
            bg_banner.layoutParams.height = (width * 0.93 * 0.2).toInt()
            fragment.banner!!.startTurning(4000)
            fragment.banner!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // The nullable cast is dereferenced with !! below, so this listener needs
                    // HomeFragment to be hosted inside a HomePageFragment.
                    val parentFragment = fragment.getParentFragment() as HomePageFragment?
                    // 没有配置颜色时使用默认背景色
                    if (fragment.colors == null) {
                        fragment.colors = arrayOf("#CB2619")
                    }
                    // requireNoNulls throws IllegalArgumentException if any entry in colors is
                    // null. The raw position and offset are passed through unchanged.
                    parentFragment!!.setBg(fragment.colors!!.requireNoNulls(), position, positionOffset)
                }

                override fun onPageSelected(position: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }
}
