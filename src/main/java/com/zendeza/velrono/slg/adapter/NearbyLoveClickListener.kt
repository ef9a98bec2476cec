/*
 * A single shared click listener whose onClick does nothing for any view.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View

object NearbyLoveClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
        }
}
