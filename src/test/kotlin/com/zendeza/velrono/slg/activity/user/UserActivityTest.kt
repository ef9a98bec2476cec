/*
 * Drives the profile screen, the WeChat-id screen and the feedback screen through Robolectric
 * against the test server, acting as user 13800000002. The @Before step copies that user's server
 * record and sets the session token. The @After step writes the copy back, so edits made in one
 * test do not reach the next. Each test clicks views and answers the dialogs the screens open. It
 * then checks what the screen shows and also what reached the server record or the cached values
 * in MainToken.
 */
package com.zendeza.velrono.slg.activity.user

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.IdeaActivity
import com.zendeza.velrono.slg.dialog.LoadDialog
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.*

/** Profile, WeChat and feedback screens, as user 13800000002 (whose record is put back after each test). */
class UserActivityTest : ServerTest() {

    // Values of the user's server record as they were before the test; putBack restores the record
    // from them.
    private lateinit var saved: Map<String, Any?>
    // A getter, so every use asks the server for the record again instead of holding one from an
    // earlier test.
    private val user get() = server.user("13800000002")

    @Before
    fun logIn() {
        // A copy rather than a reference, because the record is edited during the test and putBack
        // needs the values from before.
        saved = HashMap(user)
        // The token string holds the same phone number as the user whose record was saved above.
        MainToken.token = "tk-demo-13800000002"
        grantPhotos()
    }

    @After
    fun putBack() {
        val record = user
        // Clearing first also drops keys that were added during the test, before the saved entries
        // go back.
        record.clear(); record.putAll(saved)
    }

    @Test
    fun editsAvatarNicknameGenderAndBirthday() {
        val screen = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        // The screen fills its fields from a request, so the nickname has to arrive before the
        // gender can be checked.
        waitFor { screen.findViewById<TextView>(R.id.tvNickName).text.toString() == "李四" }
        assertEquals("女", screen.findViewById<TextView>(R.id.tvSex).text.toString())

        screen.findViewById<View>(R.id.llNickName).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        // Confirming with an empty field must be refused with a toast and leave the dialog open
        // for the second try below.
        dialog.findViewById<View>(R.id.dialogPw_OK).performClick()
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.pw_ev).setText("小李")
        dialog.findViewById<View>(R.id.dialogPw_OK).performClick()
        waitFor { screen.findViewById<TextView>(R.id.tvNickName).text.toString() == "小李" }
        assertEquals("小李", user["nickname"])
        // The new nickname has to reach both the server record and the cached copy in MainToken.
        assertEquals("小李", MainToken.nickName)

        screen.findViewById<View>(R.id.llsex).performClick()
        // In the gender popup, btn_pick_photo selects 男, which the server record then holds as
        // gender 1.
        screen.sexDialog!!.contentView.findViewById<View>(R.id.btn_pick_photo).performClick()
        waitFor { screen.findViewById<TextView>(R.id.tvSex).text.toString() == "男" }
        assertEquals(1L, user["gender"])

        screen.findViewById<View>(R.id.llbirthday).performClick()
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so updateDate(1990, 4, 6) is 6 May; the screen sends
        // it as "1990-5-6", with no zero padding.
        date.updateDate(1990, 4, 6)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { user["birthday"] == "1990-5-6" }

        screen.findViewById<View>(R.id.llHead).performClick()
        pickImage("face")
        // The avatar counts as saved only once the record's avatar value points under /uploads/.
        waitFor { user["avatar"].toString().contains("/uploads/") }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savesTheWeChatIdOnlyWhenChangedAndUploadsTheQrCode() {
        // With the cached id empty, any non-empty input counts as a change on the first commit.
        MainToken.weixin_user = ""
        val screen = Robolectric.buildActivity(WXInfoActivity::class.java).setup().get()
        val code = screen.findViewById<EditText>(R.id.et_code)
        screen.findViewById<View>(R.id.commit).performClick()
        assertEquals("请输入微信号", ShadowToast.getTextOfLatestToast())
        code.setText("lisi_wx")
        screen.findViewById<View>(R.id.commit).performClick()
        waitFor { MainToken.weixin_user == "lisi_wx" }
        assertEquals("lisi_wx", user["weixin_user"])
        // The record is changed behind the screen's back while the field still equals the cached
        // value, so the next commit must send nothing and this value must survive.
        user["weixin_user"] = "changed elsewhere"
        screen.findViewById<View>(R.id.commit).performClick()
        waitFor { true }
        // No request is expected here, so there is nothing to wait for; the pause gives any
        // request that was sent time to land before the assertion.
        Thread.sleep(300); waitFor { true }
        assertEquals("changed elsewhere", user["weixin_user"])

        screen.findViewById<View>(R.id.image).performClick()
        pickImage("qr")
        waitFor { MainToken.weixin_erweima!!.contains("/uploads/") }
        // The server keeps the QR path with a {HOST} placeholder, and the app must put the
        // server's base URL in its place.
        assertEquals(user["weixin_erweima"].toString().replace("{HOST}", server.url()), MainToken.weixin_erweima)
        assertTrue(MainToken.weixin_erweima!!.startsWith(HttpAPI.HOST + "/uploads/"))
    }

    @Test
    fun sendsFeedbackWithPhotosThenThanks() {
        val profile = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.llidea).performClick()
        val idea = next(IdeaActivity::class.java)
        val tiles = idea.findViewById<RecyclerView>(R.id.img_recy)
        fun addPhoto(name: String) {
            // The last tile is the add tile, and the list must be laid out so that every item has
            // a child view before it is clicked.
            laidOut(idea.window.decorView) { tiles.childCount == idea.adapter!!.itemCount }
            tiles.getChildAt(tiles.childCount - 1).findViewById<View>(R.id.banner_image).performClick()
            val before = idea.adapter!!.itemCount
            pickImage(name)
            waitFor { idea.adapter!!.itemCount == before + 1 }
        }
        addPhoto("p1"); addPhoto("p2"); addPhoto("p3")
        // Three photos plus the add tile make four items.
        waitFor { idea.adapter!!.itemCount == 4 }
        laidOut(idea.window.decorView) { tiles.childCount == 4 }
        // Clicking the add tile once three photos are in is refused with a toast.
        tiles.getChildAt(3).findViewById<View>(R.id.banner_image).performClick()
        assertEquals("最多上传传3张图", ShadowToast.getTextOfLatestToast())
        // Removing the first photo leaves two photos plus the add tile, which makes three items.
        tiles.getChildAt(0).findViewById<View>(R.id.iv_img_cancel).performClick()
        assertEquals(3, idea.adapter!!.itemCount)

        idea.findViewById<View>(R.id.btn).performClick()
        assertEquals("提交意见不能为空", ShadowToast.getTextOfLatestToast())
        // An empty text is refused before any loading dialog appears.
        assertFalse(ShadowDialog.getShownDialogs().any { it is LoadDialog && it.isShowing })
        idea.findViewById<EditText>(R.id.content).setText("很好用")
        // The counter shows the characters typed out of 100; "很好用" has 3.
        assertEquals("3/100", idea.findViewById<TextView>(R.id.txt_num).text.toString())
        val before = server.table("feedback").size
        idea.findViewById<View>(R.id.btn).performClick()
        // The thank-you dialog appears only after the server has answered, so the new feedback row
        // can be read right after.
        waitFor { idea.dialog!!.isShowing }
        val sent = server.table("feedback").last()
        assertEquals(before + 1, server.table("feedback").size)
        assertEquals("很好用", sent["content"])
        // Only two photos remain after the removal above, so two images are sent.
        assertEquals(2, (sent["pict_images"] as List<*>).size)
        assertEquals("提交完成，感谢您对我们的支持", idea.dialog!!.findViewById<TextView>(R.id.content).text.toString())
        idea.dialog!!.findViewById<View>(R.id.go).performClick()
        assertTrue(idea.isFinishing)
        // Removes the new row so the feedback table is back to its earlier size.
        server.table("feedback").remove(sent)
    }
}
