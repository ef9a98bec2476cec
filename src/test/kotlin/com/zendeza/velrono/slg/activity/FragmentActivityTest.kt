/*
 * Opens FragmentActivity through two openMain forms and checks which page each one hosts. The form
 * taking only a number gives the titled category page, whose names arrive later from the server,
 * so the test waits for them. The form with a title and a number, opened after a token is set,
 * gives the page whose title bar is not shown.
 */
package com.zendeza.velrono.slg.activity

import android.view.View
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class FragmentActivityTest : ServerTest() {

    @Test
    fun hostsTheCategoriesOrTheUpgradePage() {
        val app = RuntimeEnvironment.getApplication()
        FragmentActivity.openMain(app, 2)
        val cate = next(FragmentActivity::class.java)
        assertEquals("分类", cate.findViewById<TextView>(R.id.tvTitle).text)
        waitFor { texts(cate.window.decorView).containsAll(listOf("女装", "连衣裙", "T恤卫衣")) }
        cate.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(cate.isFinishing)

        MainToken.token = "tk-demo-13800000001"
        FragmentActivity.openMain(app, "升级", 1)
        val grade = next(FragmentActivity::class.java)
        // isShown is false when llTitle or any of its ancestors is not visible.
        assertFalse(grade.findViewById<View>(R.id.llTitle).isShown)
        waitFor { texts(grade.window.decorView).contains("3/30人") }
    }
}
