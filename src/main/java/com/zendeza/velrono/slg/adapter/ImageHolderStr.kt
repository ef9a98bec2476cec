package com.zendeza.velrono.slg.adapter

import android.content.Context
import android.view.View
import com.bigkoo.convenientbanner.holder.Holder
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * One banner page: the picture at the page's url, loaded by Fresco and stretched over the page.
 */
class ImageHolderStr : Holder<String> {
    private var imageView: SimpleDraweeView? = null

    override fun createView(context: Context): View {
        imageView = SimpleDraweeView(context)
        imageView!!.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_XY
        return imageView!!
    }

    override fun UpdateUI(context: Context, position: Int, data: String?) {
        imageView!!.setImageURI(data)
    }
}
