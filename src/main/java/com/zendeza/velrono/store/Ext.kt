/*
 * Small helpers the store's views and screens share: dp to px in three call forms, resource
 * lookups for views, loading an image resource and one shared ArgbEvaluator.
 */
package com.zendeza.velrono.store

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Rounds to the nearest pixel: dp(context, 15) is 45 at density 3.0.
 */
fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()

// Same JVM signature as dp(context, value), hence the other JVM name.
@JvmName("contextDp")
fun Context.dp(value: Int): Int = dp(this, value)

fun View.dp(value: Int): Int = dp(context, value)

fun View.resDimension(@DimenRes id: Int): Float = resources.getDimension(id)

fun View.resDrawable(@DrawableRes id: Int): Drawable = ContextCompat.getDrawable(context, id)!!

fun ImageView.load(@DrawableRes res: Int) = setImageResource(res)

val argbEvaluator = ArgbEvaluator()
