/*
 * Checks the customer-service dialog that Adapter2.dialogWX shows over a bare Activity. It covers
 * the code text, the copy button, which fills the clipboard and closes the dialog, and the save
 * button, which writes the QR image into the media store. The dialog is shown a second time
 * because the copy click dismissed the first one.
 */
package com.zendeza.velrono.slg.dialog

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.adapter.Adapter2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class SelfKeFuDialogTest : ServerTest() {

    @Test
    fun theServiceCodeIsCopied() {
        // Nothing in the app calls Adapter2.dialogWX, which shows this dialog.
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Adapter2.dialogWX(host, "kefu_wx01", server.url() + "/img/wxqr/1.png")
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("kefu_wx01", dialog.findViewById<TextView>(R.id.code).text)
        dialog.findViewById<TextView>(R.id.copy).performClick()
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("kefu_wx01", clip.primaryClip!!.getItemAt(0).text.toString())
        assertFalse(dialog.isShowing)

        // Saving the QR puts it into the photo library, then looks for WeChat.
        Adapter2.dialogWX(host, "kefu_wx01", server.url() + "/img/wxqr/1.png")
        dialog = ShadowDialog.getLatestDialog()
        // Mounted storage and the write permission are both in place before the save click.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Waits until erView has been laid out with a width, so the image is there when saving
        // starts.
        waitFor { dialog.findViewById<android.view.View>(R.id.erView).width > 0 }
        dialog.findViewById<TextView>(R.id.save).performClick()
        // WeChat is not installed under Robolectric, so the last toast is the one saying it was
        // not found.
        assertEquals("未发现微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        val saved = app.contentResolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!
        // A single media-store row shows the QR was written exactly once.
        assertEquals(1, saved.count)
    }
}
