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

        // Saving the QR stops at its MediaStore entry under SDK 35 (see the report).
    }
}
