/*
 * Tests the team screen. Team2Activity holds two fragments: Team1Fragment lists fans by level with
 * a count, and Team2Fragment lists fans in a chosen sort order. The tests cover filtering by
 * level, re-sorting while paged requests are pending, editing a fan's remark in a dialog and the
 * profile card with its copy button. They also check that a long fan list loads further pages of
 * ten, and fan search through SouSendActivity into SearchThingActivity.
 */
package com.zendeza.velrono.slg.activity.user

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.HomeUi
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.SearchThingActivity
import com.zendeza.velrono.slg.activity.SouSendActivity
import com.zendeza.velrono.slg.dialog.FansInfoDialog
import com.zendeza.velrono.slg.fragment.team.Team1Fragment
import com.zendeza.velrono.slg.fragment.team.Team2Fragment
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.*

class Team2ActivityTest : ServerTest() {

    // Every test runs as the demo account 13800000001, whose remarks are edited below.
    private fun open(): Team2Activity {
        MainToken.token = "tk-demo-13800000001"
        return Robolectric.buildActivity(Team2Activity::class.java).setup().get()
    }

    /** Taps the clickable view around the text [text] shown under [root]. */
    private fun tap(root: View, text: String) {
        // Depth-first search that returns the first TextView whose whole text equals the wanted
        // text, or null when the subtree has none.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v = find(root)!!
        // Climbs to the nearest clickable ancestor, since the listener may sit on a container
        // around the label.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    @Test
    fun fansByLevelSortedWithRemarksAndProfileCard() {
        val team = open()
        val decor = team.window.decorView
        val one = { team.supportFragmentManager.fragments.filterIsInstance<Team1Fragment>().single() }
        // Both fragments must be attached and all five fans listed before the count label is read.
        laidOut(decor) { team.supportFragmentManager.fragments.size == 2 && one().teamAdapter!!.itemCount == 5 }
        laidOut(decor) { one().persons?.text.toString() == "5" }
        assertFalse(one().linear!!.isShown)
        tap(decor, "直属粉丝")
        // The direct-fans filter narrows the five fans to three.
        waitFor { one().teamAdapter!!.itemCount == 3 }

        team.findViewById<View>(R.id.tab1).performClick()
        val two = team.supportFragmentManager.fragments.filterIsInstance<Team2Fragment>().single()
        val list = two.view!!.findViewById<RecyclerView>(R.id.review)
        // The first page in the default order is shown and its next page asked for; the new order replaces them.
        laidOut(decor) { rows(list).size == 5 }
        // The pending first-page and next-page requests are completed before the sort changes, so
        // the new order is the last to apply.
        finishRequests()
        // day7 switches the sort to profit, descending, as asserted next.
        two.view!!.findViewById<View>(R.id.day7).performClick()
        finishRequests()
        waitFor { two.teamAdapter!!.data.size == 5 }
        assertEquals("profit" to "desc", two.sortType to two.sortRule)
        val commissions = two.teamAdapter!!.data.map { it.commission!!.toDouble() }
        // The commissions must already be in descending order, exactly as the server returned
        // them.
        assertEquals(commissions.sortedDescending(), commissions)
        laidOut(decor) { rows(list).size == 5 }
        // The sorted list, drawn to its end, asks for its next page; that answer lands first.
        waitFor { two.page == 2 }
        finishRequests()
        laidOut(decor) { rows(list).size == 5 }
        assertTrue(texts(rows(list)[0]).any { it.startsWith("近七日预估佣金：") })

        val fan = two.teamAdapter!!.data[0]
        val row = rows(list)[0]
        // A copy of the remarks map is taken before editing, so the server user can be given back
        // its original remarks.
        val remarks = HashMap(server.user("13800000001")["remarks"] as Map<*, *>)
        row.findViewById<View>(R.id.change).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.dialogPw_OK).performClick()
        // An empty remark is refused; the toast text, with its leading space, is compared exactly.
        assertEquals(" 请输入备注", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.pw_ev).setText("老同学")
        dialog.findViewById<View>(R.id.dialogPw_OK).performClick()
        waitFor { row.findViewById<TextView>(R.id.j).text.toString() == "备注：老同学" }
        // The server stores the remark under the fan's id, in the owner's remarks map.
        assertEquals("老同学", (server.user("13800000001")["remarks"] as Map<*, *>)[fan.id])
        server.user("13800000001")["remarks"] = remarks

        row.findViewById<View>(R.id.all).performClick()
        // Tapping the row body opens a FansInfoDialog, so the cast confirms which dialog appeared.
        val card = ShadowDialog.getLatestDialog() as FansInfoDialog
        assertEquals(fan.nickname, card.findViewById<TextView>(R.id.name).text.toString())
        assertEquals(fan.invitation, card.findViewById<TextView>(R.id.code).text.toString())
        // Copy puts the fan's invitation code on the clipboard.
        card.findViewById<View>(R.id.copy).performClick()
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(fan.invitation, clip.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aLongFanListLoadsItsNextPages() {
        val fan = server.user("13800000004")
        // Clones fan 13800000004 twelve times, each with its own id, phone and code. For i = 1
        // that gives id 901, phone 13900000901 and invitation FAN01.
        for (i in 1..12) server.table("users").add(HashMap(fan).apply {
            put("id", 900L + i)
            put("phone", "139000009%02d".format(i))
            put("invitation", "FAN%02d".format(i))
        })
        val team = open()
        val one = { team.supportFragmentManager.fragments.filterIsInstance<Team1Fragment>().single() }
        // At least ten rows means the first page of ten has arrived.
        laidOut(team.window.decorView) { team.supportFragmentManager.fragments.size == 2 && one().teamAdapter!!.itemCount >= 10 }
        // The list drawn to its end asks for the next pages (10 fans each) until one brings none.
        waitFor { HomeUi.tall(one().view!!.findViewById(R.id.review)); one().teamAdapter!!.itemCount == 17 }
    }

    @Test
    fun searchesFansByInvitationCode() {
        open().findViewById<View>(R.id.ivSearch).performClick()
        val sou = next(SouSendActivity::class.java)
        // Opened from the team screen, the search asks for a fan's phone, invitation code or
        // remark.
        assertEquals("输入粉丝手机号/邀请码/备注", sou.findViewById<EditText>(R.id.serach).hint.toString())
        sou.findViewById<EditText>(R.id.serach).setText("LS6666")
        sou.findViewById<View>(R.id.souBtn).performClick()
        // The query is saved to the fan history before the results screen opens.
        assertTrue(MainToken.getHistoryFans().contains("LS6666"))
        val search = next(SearchThingActivity::class.java)
        waitFor { search.teamAdapter!!.data.isNotEmpty() }
        // The invitation code LS6666 matches exactly one fan.
        assertEquals(listOf("李四"), search.teamAdapter!!.data.map { it.nickname })
    }
}
