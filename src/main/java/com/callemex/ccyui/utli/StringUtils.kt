package com.callemex.ccyui.utli

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

/**
 * Text, clipboard and size helpers. @JvmStatic because Java dialogs call them as statics.
 */
object StringUtils {

    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /**
     * True for an 11-digit mainland mobile number such as "13812345678".
     */
    @JvmStatic
    fun isMobile(s: String): Boolean = MOBILE.matches(s)

    /**
     * Puts text (null as "") on the clipboard and toasts "复制成功". A null context does nothing.
     */
    @JvmStatic
    fun setCopy(text: String?, context: Context?) {
        if (context == null) return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * The clipboard's first item as text, or "" when the clipboard is empty.
     */
    @JvmStatic
    fun getCopy(context: Context): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        if (clip == null || clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }

    /**
     * Shows text struck through, as an old price.
     */
    @JvmStatic
    fun setTextPaint(tv: TextView, text: String) {
        tv.text = text
        tv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    @JvmStatic
    fun dip2px(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * True when the app with this package name is installed.
     */
    @JvmStatic
    fun checkApkExist(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Recolours the view's shape background, keeping its corners and stroke; a view without a
     * shape background gets a plain shape of that colour.
     */
    @JvmStatic
    fun setShapeBackgroundColor2(context: Context?, view: View, color: Int) {
        val background = view.background
        if (background is GradientDrawable) {
            background.mutate()
            background.setColor(color)
        } else {
            view.background = GradientDrawable().apply { setColor(color) }
        }
    }

    /**
     * The EditText's text, trimmed.
     */
    @JvmStatic
    fun getText(et: EditText): String = et.text.toString().trim()
}
