package com.zendeza.velrono.slg.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.zendeza.velrono.slg.R

/**
 * Filter bar of the store list with three buttons: category, district and sort order. A tap
 * reports the button's number (1, 2 or 3) through SortOnCLickListener; the screen opens the
 * matching choice list and writes the chosen name into btn1_txt, btn2_txt or btn3_txt.
 */
class StoreSortView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    lateinit var btn1_txt: TextView
    lateinit var btn2_txt: TextView
    lateinit var btn3_txt: TextView

    /**
     * Taps before setLickListener report nothing.
     */
    internal var lickListener: SortOnCLickListener? = null

    init {
        val root: View = LayoutInflater.from(context).inflate(R.layout.store_sort_view, this)
        btn1_txt = root.findViewById(R.id.btn1_txt)
        btn2_txt = root.findViewById(R.id.btn2_txt)
        btn3_txt = root.findViewById(R.id.btn3_txt)
        root.findViewById<View>(R.id.btn1).setOnClickListener { lickListener?.onClick(1) }
        root.findViewById<View>(R.id.btn2).setOnClickListener { lickListener?.onClick(2) }
        root.findViewById<View>(R.id.btn3).setOnClickListener { lickListener?.onClick(3) }
    }

    fun setLickListener(lickListener: SortOnCLickListener) {
        this.lickListener = lickListener
    }

    interface SortOnCLickListener {
        fun onClick(i: Int)
    }
}
