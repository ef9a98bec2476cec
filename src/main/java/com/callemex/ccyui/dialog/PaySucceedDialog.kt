/*
 * The views are built once in the constructor but only set as the content in onCreate, so setMoney
 * can fill moneyTxt before the dialog is shown. The window has no title and a transparent
 * background, so only the rounded white box is seen.
 */
package com.callemex.ccyui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Payment success dialog built in code: a title, the paid amount and two buttons. "查看订单" calls
 * OnClick.go and "完成" calls OnClick.dismiss; both close the dialog first. Only the buttons close
 * it. setMoney works before and after show().
 */
class PaySucceedDialog(context: Context, private val onClick: OnClick) : Dialog(context) {

    private val moneyTxt = TextView(context)
    private val content = LinearLayout(context)

    init {
        // Sizes are in dp and are turned into pixels by the density. On a density of 3, pad is 60
        // px and the minimum width is 780 px.
        val density = context.resources.displayMetrics.density
        val pad = (20 * density).toInt()
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.minimumWidth = (260 * density).toInt()
        content.setPadding(pad, pad, pad, pad)
        content.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 8 * density
        }
        val title = TextView(context)
        title.text = "支付成功"
        title.textSize = 18f
        title.setTextColor(Color.parseColor("#333333"))
        content.addView(title)
        moneyTxt.textSize = 24f
        moneyTxt.setTextColor(Color.parseColor("#FF4444"))
        moneyTxt.setPadding(0, pad / 2, 0, pad)
        content.addView(moneyTxt)
        val buttons = LinearLayout(context)
        // Width 0 with weight 1 for each button makes the two share the row equally; -2 is
        // WRAP_CONTENT for the height.
        buttons.addView(button("查看订单", pad) { onClick.go() }, LinearLayout.LayoutParams(0, -2, 1f))
        buttons.addView(button("完成", pad) { onClick.dismiss() }, LinearLayout.LayoutParams(0, -2, 1f))
        content.addView(buttons, LinearLayout.LayoutParams(-1, -2))
        setCancelable(false)
    }

    private fun button(text: String, pad: Int, action: () -> Unit): TextView {
        val button = TextView(context)
        button.text = text
        button.gravity = Gravity.CENTER
        button.setPadding(0, pad / 2, 0, pad / 2)
        button.setTextColor(Color.parseColor("#FF4444"))
        button.setOnClickListener {
            // The dialog is dismissed before the action runs, so a screen or dialog opened by the
            // action starts with this one already closing.
            dismiss()
            action()
        }
        return button
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must come before setContentView, so it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(content)
        // Without the transparent background, the window's default frame would show around the
        // rounded corners of content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setMoney(money: String) {
        moneyTxt.text = money
    }

    interface OnClick {
        fun go()
        fun dismiss()
    }
}
