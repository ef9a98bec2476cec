/*
 * Each call returns a new Dialog that has not been shown yet; the caller shows and dismisses it.
 * The box's size comes only from its padding, the spinner and the label.
 */
package com.callemex.ccyui.utli

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The presenters' loading dialog, built in code: a spinner over "加载中..." on a dark rounded box.
 */
object Dialogutils {

    /**
     * On a density of 2, pad is 32 px around the box and 16 px above the label.
     */
    fun createLoadingDialog(context: Context): Dialog {
        val density = context.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        box.setPadding(pad, pad, pad, pad)
        box.background = GradientDrawable().apply {
            setColor(Color.parseColor("#99000000"))
            cornerRadius = 8 * density
        }
        box.addView(ProgressBar(context))
        val txt = TextView(context)
        txt.text = "加载中..."
        txt.setTextColor(Color.WHITE)
        txt.setPadding(0, pad / 2, 0, 0)
        box.addView(txt)

        val dialog = Dialog(context)
        // The no-title feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(box)
        // Clearing the window's own background leaves only the dark rounded box visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}
