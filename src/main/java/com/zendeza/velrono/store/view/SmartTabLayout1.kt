package com.zendeza.velrono.store.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.dp

/**
 * A tab strip for a ViewPager: one tab per page title, sharing the width evenly. Tapping a tab
 * selects its page, the selected title is coloured, and an underline follows the pager's scroll.
 */
class SmartTabLayout1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    private val strip = LinearLayout(context)
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.main) }
    private var position = 0
    private var offset = 0f
    private var pager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null

    init {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        setWillNotDraw(false)
        addView(strip, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Builds the tabs from the pager's adapter, so the adapter must be set first; a null pager or
     * adapter leaves the strip empty.
     */
    fun setViewPager(vp: ViewPager?) {
        listener?.let { pager?.removeOnPageChangeListener(it) }
        strip.removeAllViews()
        val adapter = vp?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setPadding(dp(16), 0, dp(16), 0)
            tab.setOnClickListener { vp.currentItem = i }
            strip.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        val l = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p: Int, positionOffset: Float, positionOffsetPixels: Int) {
                position = p
                offset = positionOffset
                invalidate()
            }

            override fun onPageSelected(p: Int) {
                select(p)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        vp.addOnPageChangeListener(l)
        pager = vp
        listener = l
        position = vp.currentItem
        select(position)
    }

    private fun select(p: Int) {
        for (i in 0 until strip.childCount) {
            (strip.getChildAt(i) as TextView).setTextColor(
                ContextCompat.getColor(context, if (i == p) R.color.main else R.color.title))
        }
        val tab = strip.getChildAt(p) ?: return
        smoothScrollTo(tab.left - (width - tab.width) / 2, 0)
        invalidate()
    }

    /**
     * The underline is 24dp wide under the tab's centre; between two pages its centre moves by
     * the scroll fraction, e.g. halfway between the tabs' centres at offset 0.5.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = strip.getChildAt(position) ?: return
        var center = (tab.left + tab.right) / 2f
        val next = strip.getChildAt(position + 1)
        if (next != null) {
            center += ((next.left + next.right) / 2f - center) * offset
        }
        canvas.drawRect(center - dp(12), (height - dp(3)).toFloat(), center + dp(12), height.toFloat(), paint)
    }
}
