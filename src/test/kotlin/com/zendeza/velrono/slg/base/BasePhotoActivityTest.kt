/*
 * Drives the profile screen's avatar picking end to end under Robolectric. Each test adds a user
 * row to the test server, logs in as that user through MainToken and builds UserActivity. Gallery
 * and camera answers are faked with receiveResult. uploaded then waits for the success toast and
 * downloads the avatar URL the screen wrote back into that same user map, so the size checked is
 * what reached the server. The third test withholds the permissions and follows the denial to the
 * system settings page. Each test uses a distinct id and token.
 */
package com.zendeza.velrono.slg.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import cn.finalteam.rxgalleryfinal.GalleryPickActivity
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.user.UserActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL

/** Picking an image (L3) on the profile screen, a BasePhotoActivity whose showImg uploads the avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BasePhotoActivityTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Adds a user whose avatar starts empty, so any later value can only come from the upload. The
     * row's map is returned too, because the stored avatar is read back from it. With id 90107 the
     * phone becomes 13800090107 and the token tk-acct-90107. The token and the grants are set
     * before the activity is built and set up.
     */
    private fun profile(id: Long, grant: Boolean): Pair<UserActivity, MutableMap<String, Any>> {
        val user = mutableMapOf<String, Any>("id" to id, "phone" to "138000$id", "token" to "tk-acct-$id", "avatar" to "")
        server.table("users").add(user)
        MainToken.token = "tk-acct-$id"
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        return Robolectric.buildActivity(UserActivity::class.java).setup().get() to user
    }

    /** The avatar the server stored, once the profile screen says it saved it. */
    private fun uploaded(user: Map<String, Any>): Bitmap {
        waitFor { ShadowToast.getTextOfLatestToast() == "修改成功" }
        val avatar = user["avatar"] as String
        // The stored value holds a {HOST} placeholder, which is swapped for the running server's
        // address before the image is fetched and decoded.
        return BitmapFactory.decodeStream(URL(avatar.replace("{HOST}", server.url())).openStream())
    }

    @Test
    fun aGalleryPickIsCroppedSquareAndHandedOn() {
        val (screen, user) = profile(90107, grant = true)
        // With the permissions granted, tapping the head row starts GalleryPickActivity. Its
        // intent is replayed into a real instance of that activity.
        screen.findViewById<View>(R.id.llHead).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GalleryPickActivity::class.java.name, intent.component!!.className)
        val pick = Robolectric.buildActivity(GalleryPickActivity::class.java, intent).setup().get()
        // The pick screen in turn asks the system gallery with ACTION_PICK, started for a result.
        val gallery = shadowOf(pick).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)

        // The gallery answers with a picture of the media store.
        val photo = ByteArrayOutputStream()
        // The picture is 800×500 and the upload is expected to be 500×500, so the crop keeps the
        // shorter side and makes it square.
        Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo)
        val uri = Uri.parse("content://media/external/images/media/7")
        // Registering the stream lets the content resolver open the returned uri without a real
        // media store behind it.
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(photo.toByteArray()))
        // The result goes to the pick screen, not to the profile screen; the upload then shows
        // that the picture was passed on.
        shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(uri))
        val image = uploaded(user)
        assertEquals(listOf(500, 500), listOf(image.width, image.height))
    }

    @Test
    fun aCameraShotIsCompressedAndHandedOn() {
        val (screen, user) = profile(90108, grant = true)
        // The camera button is clicked straight from the content view of the dialog the screen
        // already holds, without showing that dialog first.
        screen.headDialog!!.contentView.findViewById<View>(R.id.btn_take_photo).performClick()
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera returns a 640×480 bitmap in the data extra, and the expected upload is
        // 300×300, not the gallery path's size.
        val shot = Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888))
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, shot)
        val image = uploaded(user)
        assertEquals(listOf(300, 300), listOf(image.width, image.height))
    }

    @Test
    fun aDeniedPermissionLeadsToTheAppSettings() {
        val (screen, _) = profile(90109, grant = false)
        screen.findViewById<View>(R.id.llHead).performClick()
        // Without the grants, the same head tap starts the system permission request instead of
        // the gallery.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).nextStartedActivity.action)
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(200, asked.requestCode)
        // Answers with the first permission granted and the second denied (0 and -1). That single
        // denial is enough for the toast and the jump to settings.
        screen.onRequestPermissionsResult(200, asked.requestedPermissions, intArrayOf(0, -1))
        assertEquals("请在设置中打开摄像头和存储权限", ShadowToast.getTextOfLatestToast())
        val settings = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        // The settings intent targets the app's own details page through a package: uri.
        assertEquals("package:" + app.packageName, settings.intent.data.toString())
    }
}
