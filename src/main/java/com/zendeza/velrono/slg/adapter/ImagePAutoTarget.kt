/*
 * A Picasso target that puts a loaded bitmap into an ImageView and sets the view's height to keep
 * the bitmap's aspect ratio at a width cached in MainToken.ggImage.
 */
package com.zendeza.velrono.slg.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccyui.utli.Logger
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class ImagePAutoTarget(private val image:ImageView) : Target {
    /**
     * Failure and placeholder callbacks do nothing, so the view keeps its current content.
     */
    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        Logger.e("ssssss","sssssss width == "+image.width)
        Logger.e("ssssss","sssssss == "+image.measuredWidth)
        // A measured width is used and cached. Otherwise an earlier cached width is kept, or the
        // fallback is used.
        if(image.measuredWidth!=0){
            MainToken.ggImage=image.measuredWidth
        }else if(MainToken.ggImage==0) {
            // Not measured yet: fall back to a share of the screen width
            MainToken.ggImage = (App.width * 0.85).toInt()
        }
        image.setImageBitmap(bitmap)
        // The height is the width times bitmap height divided by bitmap width. For example, a
        // width of 900 with a 1200x800 bitmap gives 600.
        image.layoutParams.height= MainToken.ggImage*bitmap!!.height/bitmap.width
    }
}
