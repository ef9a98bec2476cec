package com.callemex.ccyui.view

import android.content.Context
import android.util.AttributeSet

/**
 * The home page's menu pager; sized like MyViewPager (tallest page).
 */
class MyViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MyViewPager(context, attrs)
