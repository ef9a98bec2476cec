/*
 * Supplies the home banner with a new ImageHolderStr each time it asks for a holder.
 */
package com.zendeza.velrono.slg.fragment.home

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.zendeza.velrono.slg.adapter.ImageHolderStr

object BannerHolderCreator : CBViewHolderCreator<Any> {
    override fun createHolder(): ImageHolderStr {
        val holder = ImageHolderStr()
        return holder
    }
}
