/*
 * Tests the school tab, tab index 4 of MainActivity, for a logged-in member at a level the test
 * chooses. school() waits until the operator manual item shows, then drains the activities started
 * while loading, so later checks see only what a tap starts. The first test follows a section's
 * more button. The second shows that an item above the member's level only opens a notice, while
 * an allowed item opens its article.
 */
package com.zendeza.velrono.slg.fragment

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.SchoolAreaViews
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.school.SchoolListActivity
import com.zendeza.velrono.slg.activity.web.WebActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A wide screen shows all items of a section side by side. */
@Config(qualifiers = "w800dp-h1200dp")
class SchoolFragmentTest : ServerTest() {

    /** The school tab of the main screen for a member of [level], once the sections are shown. */
    private fun school(level: Int): View {
        MainToken.agree = false
        MainToken.token = "tk-demo-13800000002"
        MainToken.level = level
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra(MainActivity.POSITION, 4)).setup().get()
        waitFor { SchoolAreaViews.find(main.window.decorView, "运营商进阶手册") != null }
        // Each read of nextStartedActivity removes one intent, so this loop empties the queue. The
        // loop body does nothing.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        return main.window.decorView
    }

    @Test
    fun sectionsShowTheirItemsAndMoreOpensTheSection() {
        val root = school(3)
        assertTrue(texts(root).containsAll(listOf("商学院", "新手入门", "三步学会领券购物", "如何邀请好友", "音频课堂")))
        var row: View = SchoolAreaViews.find(root, "新手入门")!!
        // Climbs from the section title to the row whose parent is the list with id review, so the
        // more button found belongs to that section.
        while ((row.parent as View).id != R.id.review) row = row.parent as View
        row.findViewById<View>(R.id.more).performClick()
        assertEquals("新手入门", next(SchoolListActivity::class.java).findViewById<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun anItemAboveTheMembersLevelOnlySaysWhoMaySeeIt() {
        // At level 1 the operator manual is refused but the beginner article opens.
        val root = school(1)
        SchoolAreaViews.click(root, "运营商进阶手册", R.id.all)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("您必须是运营商才能看"))
        // The refused item must start no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        SchoolAreaViews.click(root, "三步学会领券购物", R.id.all)
        val web = next(WebActivity::class.java)
        assertEquals("三步学会领券购物", web.findViewById<TextView>(R.id.tvTitle).text)
        // The article page loads the server's article URL for item id 1.
        assertEquals(server.url() + "/h5/article?id=1", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
