/*
 * Drives the invite-poster screen against the test server, in one run that each step builds on.
 * The session fields in MainToken are seeded first. The test then starts the screen and checks the
 * poster and QR code, the WeChat button, the copied invite text, the moments share with its answer
 * handled by WXEntryActivity, and the QQ paths that need storage permission. Later steps rely on
 * state left by earlier ones, such as App.share and the granted permission.
 */
package com.zendeza.velrono.slg.activity

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.SchoolAreaViews
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.user.WXInfoActivity
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ShareHBActivityTest : ServerTest() {
    /**
     * A getter, so each use returns the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theInvitationPosterIsCopiedAndSharedToEachTarget() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        MainToken.token = "tk-demo-13800000001"
        MainToken.invitation = "ZS8888"
        MainToken.sharefriends = server.url() + "/h5/page/register?invitation="
        // Left empty, so tapping the WeChat button below opens WXInfoActivity instead of sharing.
        MainToken.weixin_user = ""
        // As the invite row of the "me" tab opens it.
        val poster = Robolectric.buildActivity(ShareHBActivity::class.java, Intent(app, ShareHBActivity::class.java)).setup().get()
        // The poster entries come from the server; ShareImg is read only once all three have
        // arrived.
        waitFor { poster.listFen.size == 3 }
        assertEquals(server.url() + "/img/ad/12_1.png", poster.ShareImg)
        assertNotNull(poster.findViewById<ImageView>(R.id.img_qrcode).drawable)
        poster.findViewById<View>(R.id.weChat).performClick()
        assertEquals(WXInfoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        poster.findViewById<View>(R.id.copy_url).performClick()
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text must carry the invitation code from MainToken.invitation, wrapped in ⓨ
        // marks.
        assertTrue(clip.primaryClip!!.getItemAt(0).text.contains("ⓨZS8888ⓨ"))

        // WeChat moments: the poster goes to WeChat, whose answer comes back to the entry screen.
        poster.findViewById<View>(R.id.share_img).performClick()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        // Reset so that the value 1 checked after the entry screen can only come from this share.
        App.share = 0
        // The chosen picture has not come down yet; the poster is captured once it is in place.
        poster.ShareImg = server.url() + "/img/ad/24_1.png"
        popup.contentView.findViewById<View>(R.id.pen).performClick()
        // Waits until SchoolAreaViews.frame() reports true and an activity start is queued; the
        // poster background must then hold a drawable.
        waitFor { SchoolAreaViews.frame() && shadowOf(app).peekNextStartedActivity() != null }
        assertNotNull(poster.findViewById<ImageView>(R.id.ivBG).drawable)
        val answer = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, answer.component!!.className)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup().get()
        // An answer without an error code sets App.share to 1, and the entry screen finishes
        // itself.
        assertEquals(1, App.share)
        assertTrue(entry.isFinishing)
        App.share = 0
        // The same answer carrying wx.errCode -2 leaves App.share at 0.
        Robolectric.buildActivity(WXEntryActivity::class.java, Intent(answer).putExtra("wx.errCode", -2)).setup()
        assertEquals(0, App.share)

        // QQ needs the storage permission for the saved poster.
        poster.qq()
        assertEquals("请确认是否打开访问读写权限", ShadowToast.getTextOfLatestToast())
        // Without storage permission, qq() shows the toast and asks for permission with request
        // code 321.
        assertEquals(321, shadowOf(poster).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        poster.zone()
        // Once the permission is granted, zone() goes through and ends in the success toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "分享成功" }
    }
}
