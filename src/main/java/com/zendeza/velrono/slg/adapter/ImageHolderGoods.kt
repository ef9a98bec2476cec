package com.zendeza.velrono.slg.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.squareup.picasso.Picasso

/**
 * One page of the goods detail banner: the goods picture at the url, loaded by Picasso (which
 * the detail screen has already asked for) and cropped to fill the page. An empty url leaves the
 * page blank.
 */
class ImageHolderGoods : Holder<String> {
    private var imageView: ImageView? = null

    override fun createView(context: Context): View {
        imageView = ImageView(context)
        imageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView!!
    }

    override fun UpdateUI(context: Context, position: Int, data: String?) {
        if (!data.isNullOrEmpty()) {
            Picasso.get().load(data).into(imageView)
        }
    }
}
