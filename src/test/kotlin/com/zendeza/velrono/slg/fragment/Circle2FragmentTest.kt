/*
 * Covers the share-material tab of MainActivity, position 3, at a tall screen size. circle sets
 * the login state in MainToken, builds the activity, waits for a known post and drains the
 * activities started during setup. It then looks two levels of child fragments below
 * Circle2Fragment for the CircleFragment whose category id is 101. The tests check the tabs, posts
 * and goods shown. They check that sharing without a relation id leads to the authorisation page,
 * with the id picked up again on resume. They also check that sharing to QQ asks for storage and,
 * once granted, sends two images.
 */
package com.zendeza.velrono.slg.fragment

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.SchoolAreaViews
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.SouSendActivity
import com.zendeza.velrono.slg.activity.web.WebRelatiionActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A tall screen shows the first posts together. */
@Config(qualifiers = "w800dp-h2000dp")
class Circle2FragmentTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    /**
     * The controller is kept so a test can pause and resume the same activity later.
     */
    private lateinit var tabs: org.robolectric.android.controller.ActivityController<MainActivity>

    /** The share-material tab for the account of [token], once the first sub-tab shows its posts. */
    private fun circle(token: String, relation: String): CircleFragment {
        MainToken.agree = false
        MainToken.token = token
        MainToken.relation_id = relation
        tabs = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra(MainActivity.POSITION, 3)).setup()
        main = tabs.get()
        // Only added fragments are searched; any other fragment counts as having no children.
        fun under(f: Fragment?): List<Fragment> = f?.takeIf { it.isAdded }?.childFragmentManager?.fragments ?: emptyList()
        fun first(): CircleFragment? = main.supportFragmentManager.fragments.filterIsInstance<Circle2Fragment>()
                .flatMap { under(it) }.flatMap { under(it) }.filterIsInstance<CircleFragment>().firstOrNull { it.cateBean.id == "101" }
        waitFor { SchoolAreaViews.find(main.window.decorView, "降噪蓝牙耳机直降50元，通勤好物。") != null }
        // Drains the started-activity queue, so later checks see only what the test itself
        // triggers.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Fails with a null error if no added fragment has the category id 101.
        return first()!!
    }

    @Test
    fun tabsSubTabsAndPostsWithTheirGoods() {
        circle("tk-demo-13800000001", "2088000001")
        val shown = texts(main.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("爆款推荐", "好物种草", "邀请素材", "新手必看",
                "官方小助手", "法式碎花连衣裙，券后仅99元，夏天必备！")))
        val goods = server.table("goods").first { it["item_id"] == "610000000004" }
        // The share-earnings line is built from the goods row's velrono_money, so it follows the
        // server data.
        assertTrue(shown.contains("分享收益\n" + goods["velrono_money"] + "元"))
        main.findViewById<View>(R.id.lineLaySearch).performClick()
        val search = next(SouSendActivity::class.java)
        // The search screen receives the current sub-tab's category id, 101.
        assertEquals("101", search.cateId)
        assertEquals("搜你想要", search.findViewById<TextView>(R.id.serach).hint)
    }

    @Test
    fun sharingWithoutTaobaoAuthorisationLeadsToTheAuthorisationPage() {
        // User 3 gets a token here and is logged in with an empty relation id, so the share is
        // refused.
        server.user("13800000003")!!["token"] = "tk-school-3"
        MainToken.userId = "3"
        val circle = circle("tk-school-3", "")
        SchoolAreaViews.click(circle.requireView(), "降噪蓝牙耳机直降50元，通勤好物。", R.id.shareBtn)
        assertEquals("淘宝商品授权之后才可以分享", ShadowToast.getTextOfLatestToast())
        val page = next(WebRelatiionActivity::class.java)
        assertEquals("应用授权", page.findViewById<TextView>(R.id.tvTitle).text)
        val relation = server.user("13800000003")!!["relation_id"].toString()
        // The page loads the authorize path with the relation id the server holds for that user.
        assertEquals(server.url() + "/h5/page/authorize?relation_id=" + relation,
                shadowOf(page.findViewById<WebView>(R.id.webBridge)).lastLoadedUrl)
        // A back key on the page finishes it.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(page.isFinishing)
        // Back on the tab, the new relation id is read from the server.
        tabs.pause().resume()
        waitFor { MainToken.relation_id == relation }
    }

    @Test
    fun sharingAPostNeedsTheStoragePermission() {
        val circle = circle("tk-demo-13800000001", "2088000001")
        SchoolAreaViews.click(circle.requireView(), "法式碎花连衣裙，券后仅99元，夏天必备！", R.id.shareBtn)
        assertTrue(circle.sharePopup!!.isShowing)
        circle.sharePopup!!.contentView.findViewById<View>(com.callemex.ccyui.R.id.qq).performClick()
        // Denies the storage request that the QQ click made.
        SchoolAreaViews.answerPermission(main, false)
        assertEquals("未获取权限，不能群发图片", ShadowToast.getTextOfLatestToast())

        // With the permission both pictures, the first one as the poster, go to the photo library and out.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // App.width takes the display width before the second share click.
        com.zendeza.velrono.slg.App.width = app.resources.displayMetrics.widthPixels
        // Drained again, so the intent read below is the one this click started.
        while (shadowOf(app).nextStartedActivity != null) Unit
        circle.sharePopup!!.contentView.findViewById<View>(com.callemex.ccyui.R.id.qq).performClick()
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does; the inner
        // intent carries the image uris.
        val chosen = nextIntent().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(2, chosen.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
    }
}
