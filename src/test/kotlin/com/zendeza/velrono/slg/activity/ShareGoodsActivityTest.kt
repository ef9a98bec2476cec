/*
 * Checks ShareGoodsActivity: its copy text, its share flow and the picture change. share() fetches
 * a goods detail straight from the server, parses it with Gson and opens the screen through
 * openMain, as the details screen does. It waits until the poster is drawn: the picture list then
 * holds one entry more than small_images, with the poster in first place. The tests read the copy
 * text under the link and invite code choices, the clipboard contents and the permission and
 * selection toasts. The last test checks that choosing another picture in ChangeImgActivity
 * redraws the poster and saves one image to MediaStore.
 */
package com.zendeza.velrono.slg.activity

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callemex.ccyui.bean.GoodsDetBean
import com.google.gson.Gson
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.SchoolAreaViews
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

class ShareGoodsActivityTest : ServerTest() {
    /**
     * The Application itself, not its shadow; shadowOf is applied where the shadow's methods are
     * needed.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The share screen of a goods item, opened as the goods details screen opens it, once its poster is made. */
    private fun share(): Pair<ShareGoodsActivity, GoodsDetBean.ResultBean.DetailBean> {
        // External storage is reported as mounted, so the screens can write picture files.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        MainToken.token = "tk-demo-13800000001"
        // The screen size the main screen records at start, which the poster is laid out by.
        App.width = app.resources.displayMetrics.widthPixels
        MainToken.invitation = "ZS8888"
        // The download link points at the server, and the copy text must end with it once the link
        // box is ticked.
        MainToken.appDownload = server.url() + "/h5/page/download"
        // The same detail request the details screen makes, read as raw JSON, so the test holds
        // the very detail object the screen gets.
        val answer = URL(server.url() + "/addons/mdsapi/goods/detail?item_id=610000000001&goods_type=tb&token=tk-demo-13800000001").readText()
        val detail = Gson().fromJson(answer, GoodsDetBean::class.java).result.detail
        ShareGoodsActivity.openMain(app, detail)
        val share = next(ShareGoodsActivity::class.java)
        // The longer wait covers drawing the poster; the list is done once it holds small_images
        // plus the poster.
        waitFor(30) { SchoolAreaViews.frame() && share.imgAdapter!!.data.size == detail.small_images.size + 1 }
        return share to detail
    }

    @Test
    fun theCopyTextFollowsTheChoicesAndIsCopied() {
        val (share, detail) = share()
        assertEquals("创建分享", share.findViewById<TextView>(R.id.tvTitle).text)
        // The reward line is built from velrono_money.
        assertEquals("您的奖励预计为：" + detail.velrono_money + "元", share.findViewById<TextView>(R.id.velrono_money).text)
        // The poster, drawn into the first picture.
        assertEquals("邀请码 ZS8888", share.findViewById<TextView>(R.id.yqm).text)
        assertEquals("¥" + detail.coupon_price, share.findViewById<TextView>(R.id.share_jg).text)
        val text = share.findViewById<TextView>(R.id.wenan)
        assertTrue(text.text.contains(detail.mobileUrl))
        // Ticking both boxes appends a download link line and an invitation line to the copy text,
        // in that order.
        share.findViewById<CheckBox>(R.id.radio_link).isChecked = true
        share.findViewById<CheckBox>(R.id.radio_yqm).isChecked = true
        // The expected ending: a download link line with a space after the bracket, then the code
        // line, each ended by a newline.
        val ending = "【下载链接】 " + MainToken.appDownload + "\n【邀请码】 ZS8888\n"
        assertTrue(text.text.endsWith(ending))
        // The PC link replaces the phone link in the shown and the copied text; the choices stay.
        share.findViewById<RadioButton>(R.id.radio_pc).isChecked = true
        // With the PC choice, the detail url is followed by a line of underscores, and both
        // appended lines remain.
        assertTrue(text.text.contains(detail.url + "\n____________") && text.text.endsWith(ending))
        share.findViewById<View>(R.id.copy_wenan).performClick()
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // copy_wenan puts exactly the shown text on the clipboard.
        assertEquals(text.text.toString(), clip.primaryClip!!.getItemAt(0).text.toString())
        assertFalse(text.text.contains(detail.mobileUrl))
        share.findViewById<View>(R.id.copy_tkl).performClick()
        // copy_tkl replaces the clipboard with tpwd alone.
        assertEquals(detail.tpwd, clip.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun sharingNeedsThePermissionAndAChosenPicture() {
        val (share, _) = share()
        share.findViewById<View>(R.id.qq).performClick()
        // When the storage permission is refused, the share stops at a toast.
        SchoolAreaViews.answerPermission(share, false)
        assertEquals("未获取权限，不能群发图片", ShadowToast.getTextOfLatestToast())

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Discards every activity started so far, so the later nextIntent reads the share started
        // by this test.
        while (shadowOf(app).nextStartedActivity != null) Unit
        val thumbs = share.findViewById<RecyclerView>(R.id.review_img)
        waitFor { thumbs.findViewHolderForAdapterPosition(0) != null }
        // The poster is chosen from the start; without it nothing is chosen.
        thumbs.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img).performClick()
        share.findViewById<View>(R.id.qq).performClick()
        // With nothing selected, sharing stops at a toast.
        assertEquals("您还未选择商品", ShadowToast.getTextOfLatestToast())

        // The second tap selects the poster again.
        thumbs.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img).performClick()
        share.findViewById<View>(R.id.qq).performClick()
        // QQ isn't installed, so the chooser offers the pictures.
        val chosen = nextIntent().getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        // single() requires exactly one stream: the poster alone was selected.
        val poster = chosen.getParcelableArrayListExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!.single()
        // The uri has to open and decode as a bitmap, so a real image file was written.
        assertTrue(android.graphics.BitmapFactory.decodeStream(app.contentResolver.openInputStream(poster)) != null)
    }

    @Test
    fun anotherPictureMakesThePoster() {
        val (share, _) = share()
        share.findViewById<View>(R.id.change_img).performClick()
        val change = next(ChangeImgActivity::class.java)
        // The change screen draws its own main bitmap, which must exist before the picture list is
        // used.
        waitFor { SchoolAreaViews.frame() && change.mainBitmap != null }
        val thumbs = change.findViewById<RecyclerView>(R.id.review_img)
        waitFor { thumbs.findViewHolderForAdapterPosition(1) != null }
        val first = change.mainBitmap
        // Choosing the second picture records index 1 in MainToken.POSITION and moves the sel flag
        // from the first picture to it.
        thumbs.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.share_goods_img).performClick()
        assertEquals(1, MainToken.POSITION)
        assertEquals(listOf(false, true), change.listImg.take(2).map { it.sel })
        // The wait compares identity (!==), so it ends only once a new bitmap object has been
        // drawn.
        waitFor { SchoolAreaViews.frame() && change.mainBitmap !== first }

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With the permission granted, btn saves the poster and toasts a message starting 保存成功：.
        change.findViewById<TextView>(R.id.btn).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功："))
        val saved = app.contentResolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!
        // MediaStore holds exactly one image afterwards: the one this save added.
        assertEquals(1, saved.count)
    }
}
