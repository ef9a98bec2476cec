/*
 * Loads remote images into views by two routes: Fresco for a SimpleDraweeView and Picasso for a
 * plain ImageView. With Fresco, a controller listener waits for the final decoded image, then
 * resizes the view to the caller's width and scales the height to keep the image's aspect ratio.
 * With Picasso, a Target receives a 120 by 120 bitmap and places it in the ImageView. Intermediate
 * images are only logged, and failures only print a stack trace, so in those cases the view keeps
 * its current size.
 */
package com.callemex.ccyui.utli

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.widget.ImageView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

object ImageUtils {
    fun setControllerListener(simpleDraweeView: SimpleDraweeView,imagePath : String?,imageWidth : Int){
        // A null path returns at once, before any controller is built, so the view keeps whatever
        // controller it had.
        imagePath ?: return;
        // This layout params object is captured by the listener and mutated later, when the final
        // image is set.
        val layoutParams = simpleDraweeView.layoutParams;
        object: BaseControllerListener<ImageInfo>(){
            override fun onFinalImageSet(
                id: String?,
                imageInfo: ImageInfo?,
                anim: Animatable?
            ) {
                if (imageInfo == null) {
                    return;
                }
                val imgHeight = imageInfo.height;
                val imgWidth = imageInfo.width;
                layoutParams.width = imageWidth;
                // Float division keeps the ratio exact before truncation: with imageWidth 300 and
                // an 800 by 600 image, the height is 300 * 600 / 800 = 225.
                layoutParams.height = (imageWidth * imgHeight / imgWidth.toFloat()).toInt();
                simpleDraweeView.layoutParams = layoutParams;
            }

            override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                Log.d("TAG", "Intermediate image received")
            }

            override fun onFailure(id: String?, throwable: Throwable) {
                throwable.printStackTrace();
            }

        }.let {
            val controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(it)
                .setUri(Uri.parse(imagePath))
                .build()
            simpleDraweeView.controller = controller;
        }
    }

    fun setImgP(iv: ImageView, url: String) {
        // An empty URL returns without loading, so the view keeps its current image.
        if (url == "") {
            return
        }
        // Picasso holds Target instances weakly, so the view's tag keeps this one until the
        // bitmap arrives; a failure leaves the view unchanged.
        Picasso.get().load(url).resize(120, 120).into(object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                iv.setImageBitmap(bitmap)
            }
        }.also { iv.tag = it })
    }
}
