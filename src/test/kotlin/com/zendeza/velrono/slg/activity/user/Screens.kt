package com.zendeza.velrono.slg.activity.user

import android.app.Activity
import android.content.Intent
import android.net.Uri
import cn.finalteam.rxgalleryfinal.GalleryPickActivity
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Test support of the order, user, wallet and team screens.

/** The intent of the activity the app started last, checked for its class (not created). */
fun ServerTest.started(type: Class<*>): Intent {
    val intent = nextIntent()
    assertEquals(type.name, intent.component!!.className)
    return intent
}

/** Lays [view] out on a phone-sized screen (pagers and lists make their pages and rows then) until [done]. */
fun ServerTest.laidOut(view: View, done: () -> Boolean) = waitFor {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1920)
    done()
}

/** The shown rows of [list] (views holding R.id.all). */
fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { it.findViewById<View>(R.id.all) != null }

/** Answers the gallery that the app opened (after a tap on a photo tile) with a small picture. */
fun ServerTest.pickImage(name: String) {
    val app = RuntimeEnvironment.getApplication()
    val pick = next(GalleryPickActivity::class.java)
    val request = shadowOf(pick).nextStartedActivityForResult
    val uri = Uri.parse("content://test.gallery/$name.png")
    val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
    shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { png.inputStream() }
    shadowOf(pick).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
}

/** Lets the photo screens open the gallery. */
fun grantPhotos() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
