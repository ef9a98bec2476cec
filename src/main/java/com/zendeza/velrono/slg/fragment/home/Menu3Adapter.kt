/*
 * Single-item delegate adapter that, on its first bind, puts the holder's menuVp pager and ll view
 * into the shared HomeFragment. It fills the pager with a ViewPager1Adapter built from
 * fragment.getDataG(fragment.result) and reopens the page saved in indexG. A page listener writes
 * each selected page back to indexM and indexG and swaps the indicator images in fragment.lIv1.
 * Every bind logs menuVp's measured height and stores it in menuVpHeight while that field is still
 * 0.
 */
package com.zendeza.velrono.slg.fragment.home

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.vlayout.LayoutHelper
import com.zendeza.velrono.slg.R
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.ViewPager1Adapter
import com.callemex.ccyui.utli.Logger

/**
 * 首页金刚位
 */
class Menu3Adapter(private val fragment: HomeFragment, context: Context, helper: LayoutHelper?, viewType: Int, count: Int, spanCount: Int) : BaseDelegateAdapter<Any?>(context, helper, viewType, count, spanCount) {
    /**
     * Always one row, holding the whole pager block.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Left empty because binding is done in onBindViewHolder.
     */
    override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {}

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A null menuVp marks the first bind. Later binds keep the existing pager, adapter and
        // listener.
        if (fragment.menuVp == null) {
            fragment.menuVp = holder.getView(R.id.menuVp)
            fragment.ll = holder.getView(R.id.ll)
            fragment.menuVp!!.adapter = ViewPager1Adapter(fragment.getDataG(fragment.result))
            // indexG keeps the last selected page, so the pager opens on it again.
            fragment.menuVp!!.currentItem = fragment.indexG
            fragment.menuVp!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    fragment.indexM = position
                    fragment.indexG = position
                    if (fragment.lIv1.size >= position - 1) {
                        // Every entry of lIv1 is reset to cate_no and then the selected one is set
                        // to cate_sel. Each entry is cast to ImageView, so lIv1 must hold
                        // ImageViews.
                        for (i in fragment.lIv1.indices) {
                            (fragment.lIv1[i] as ImageView).setImageResource(R.drawable.cate_no)
                        }
                        (fragment.lIv1[position] as ImageView).setImageResource(R.drawable.cate_sel)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // This runs on every bind. measuredHeight stays 0 until the pager has been measured.
        Logger.e("getMenu3", "menuVp == " + fragment.menuVp!!.measuredHeight)
        // A zero reading is stored as 0 again, so the check repeats on later binds until a real
        // height arrives.
        if (fragment.menuVpHeight == 0) {
            fragment.menuVpHeight = fragment.menuVp!!.measuredHeight
        }
    }
}
