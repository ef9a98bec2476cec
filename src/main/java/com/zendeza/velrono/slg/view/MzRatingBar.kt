package com.zendeza.velrono.slg.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.zendeza.velrono.slg.R

/**
 * A row of five stars showing a shop's score; setRating(3) lights the first three. It only
 * shows the score and takes no taps.
 */
class MzRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val stars = ArrayList<ImageView>()

    init {
        orientation = HORIZONTAL
        val size = (14 * resources.displayMetrics.density).toInt()
        for (i in 0 until 5) {
            val star = ImageView(context)
            star.setImageResource(R.drawable.star_state)
            val params = LayoutParams(size, size)
            params.rightMargin = size / 7
            addView(star, params)
            stars.add(star)
        }
    }

    /**
     * Scores outside 0..5 light none or all of the stars.
     */
    fun setRating(rating: Int) {
        for (i in stars.indices) {
            stars[i].isSelected = i < rating
        }
    }
}
