/*
 * Reserves a gap under each list item and paints it: getItemOffsets makes the space, and onDraw
 * fills it with paint across the list's width inside its padding.
 */
package com.callemex.ccyui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider of dividerHeight pixels in the given colour under every item of a vertical list.
 */
class SimplePaddingDecoration(context: Context?, private val dividerHeight: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom is set, so items get no side or top inset; with dividerHeight 2, each
        // item, the last one included, gets 2 px of space below it.
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            c.drawRect(left, top, right, top + dividerHeight, paint)
        }
    }
}
