/*
 * Turns a running scroll distance into a collapse fraction for a title bar. As the fraction rises,
 * the background fades in, the icons darken from white to grey, and a search icon morphs into a
 * full search box. Callers pass each scroll delta to effectByOffset, which keeps the total between
 * calls and returns the fraction for the caller's own effects. Tapping the search border or hint
 * opens SearchDataActivity.
 */
package com.zendeza.velrono.store.business

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat

import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.activity.SearchDataActivity
import com.zendeza.velrono.store.argbEvaluator
import com.zendeza.velrono.store.dp
import com.zendeza.velrono.store.resDimension
import com.zendeza.velrono.store.resDrawable

class MerchantTitleLayout(context: Context, attrs: AttributeSet?):
    FrameLayout(context, attrs) {
    /**
     * Scroll distance accumulated across effectByOffset calls and kept within 0..offsetMax.
     */
    private var offset = 0f
    private val adInterpolator = AccelerateDecelerateInterpolator()
    /**
     * Offset at which the collapse is complete; the fraction is offset divided by this value
     * before easing.
     */
    private val offsetMax = resDimension(R.dimen.merchant_offset)
    private val drawableBack = resDrawable(R.mipmap.back_white)
    private val drawableSearch = resDrawable(R.mipmap.icon_search)
    private val drawableCollection = resDrawable(R.mipmap.icon_collection)
    private val drawableTogether = resDrawable(R.mipmap.icon_together)
    private val drawableMenu = resDrawable(R.mipmap.icon_menu)

    init {
        LayoutInflater.from(context).inflate(R.layout.merchant_title_layout, this)
        // The border and the hint both open the same search screen, so a tap anywhere on the
        // expanded box works.
        findViewById<View>(R.id.vSearchBorder).setOnClickListener {
            context.startActivity(Intent(context, SearchDataActivity::class.java))
        }
        findViewById<View>(R.id.vSearchHint).setOnClickListener {
            context.startActivity(Intent(context, SearchDataActivity::class.java))
        }
    }

    /**
     * Accumulates the scroll offset (clamped to 0..offsetMax) and updates the
     * background, icon tint and search box animation; returns the interpolated fraction.
     */
    fun effectByOffset(dy: Int): Float {
        // When the bar is already fully collapsed or fully expanded in the scroll direction, the
        // redraw is skipped and the end fraction is returned.
        if (dy > 0 && offset == offsetMax){
            return 1f
        }else if (dy < 0 && offset == 0f){
            return 0f
        }
        // Example: with offsetMax 100, offset 90 and dy 25, the total is 115, which is clamped to
        // 100.
        offset += dy
        if (offset > offsetMax){
            offset = offsetMax
        }else if (offset < 0){
            offset = 0f
        }

        // Eased fraction: a raw value of 0.5 stays 0.5, while values near 0 and 1 change slowly.
        val fraction = adInterpolator.getInterpolation(offset / offsetMax)
        setBackgroundColor(argbEvaluator.evaluate(fraction, Color.TRANSPARENT, 0xFFFAFAFA.toInt()) as Int)

        val tintColor = argbEvaluator.evaluate(fraction, Color.WHITE, 0xFF646464.toInt()) as Int
        findViewById<ImageView>(R.id.vBack).setImageDrawable(
            tintDrawable(drawableBack, ColorStateList.valueOf(tintColor))
        )
        findViewById<ImageView>(R.id.vTogether).setImageDrawable(
            tintDrawable(drawableTogether, ColorStateList.valueOf(tintColor))
        )
        findViewById<ImageView>(R.id.vMenu).setImageDrawable(
            tintDrawable(drawableMenu, ColorStateList.valueOf(tintColor))
        )
        findViewById<ImageView>(R.id.vCollection).setImageDrawable(
            tintDrawable(drawableCollection, ColorStateList.valueOf(tintColor))
        )
        findViewById<ImageView>(R.id.vSearch).setImageDrawable(
            tintDrawable(drawableSearch, ColorStateList.valueOf(tintColor))
        )

        // The search icon shrinks to 60% and slides left by the border width minus its own width
        // plus 3dp; at fraction 0.5 its scale is 0.8.
        val searchScale = 1f - 0.4 * fraction
        findViewById<View>(R.id.vSearch).scaleX = searchScale.toFloat()
        findViewById<View>(R.id.vSearch).scaleY = searchScale.toFloat()
        findViewById<View>(R.id.vSearch).translationX =
            -(findViewById<View>(R.id.vSearchBorder).width - findViewById<View>(R.id.vSearch).width + dp(3)) * fraction

        findViewById<View>(R.id.vSearchBorder).alpha = fraction
        // With the pivot at the right edge, the border grows leftward from 20% to full width; at
        // fraction 0.5 scaleX is 0.6.
        findViewById<View>(R.id.vSearchBorder).pivotX = findViewById<View>(R.id.vSearchBorder).width.toFloat()
        findViewById<View>(R.id.vSearchBorder).scaleX = (0.2 + 0.8 * fraction).toFloat()
        findViewById<View>(R.id.vSearchHint).alpha = fraction
        // The hint slides in from one third of its width to the right while it fades in.
        findViewById<View>(R.id.vSearchHint).translationX = findViewById<View>(R.id.vSearchHint).width / 3 * (1 - fraction)
        return fraction
    }

    /**
     * Wraps the drawable with DrawableCompat and applies the tint list to the wrapper, which is
     * returned for setImageDrawable.
     */
    private fun tintDrawable(drawable: Drawable, colors: ColorStateList): Drawable {
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTintList(wrappedDrawable, colors)
        return wrappedDrawable
    }
}
