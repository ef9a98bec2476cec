/*
 * Searches the share materials of one category. SouSendActivity, opened through openMain, refuses
 * an empty query. A typed keyword is stored in MainToken's send history, and the search starts
 * SearchThingActivity. Its list must show the single matching post, with the escaped emoji of the
 * intro decoded. Sharing that post to the wb target ends in a toast, because the post has no
 * pictures.
 */
package com.zendeza.velrono.slg.activity

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.SchoolAreaViews
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SouSendActivityTest : ServerTest() {

    @Test
    fun searchingShareMaterialsOfACategoryAndSharingAPostWithoutPictures() {
        MainToken.token = "tk-demo-13800000001"
        val app = RuntimeEnvironment.getApplication()
        // openMain starts the screen from the application context with the category arguments 1
        // and "110".
        SouSendActivity.openMain(app, 1, "110")
        val sou = next(SouSendActivity::class.java)
        sou.findViewById<View>(R.id.souBtn).performClick()
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast())
        sou.findViewById<EditText>(R.id.serach).setText("新人福利")
        sou.findViewById<View>(R.id.souBtn).performClick()
        // The send history, read through getHistorySend, must hold the keyword after the search.
        assertTrue(MainToken.getHistorySend()!!.contains("新人福利"))

        val found = next(SearchThingActivity::class.java)
        // The adapter must end up with exactly one post for this keyword.
        waitFor { found.circleAdapter!!.data.size == 1 }
        val list = found.findViewById<RecyclerView>(R.id.review)
        // The escaped emoji of the intro is decoded.
        waitFor { SchoolAreaViews.find(list, "新人福利\uD83C\uDF81纯文字素材") != null }

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        SchoolAreaViews.click(list, "新人福利\uD83C\uDF81纯文字素材", R.id.shareBtn)
        found.sharePopup!!.contentView.findViewById<View>(R.id.wb).performClick()
        assertEquals("没有图片可以分享", ShadowToast.getTextOfLatestToast())
    }
}
