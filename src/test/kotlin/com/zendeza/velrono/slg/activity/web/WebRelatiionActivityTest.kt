/*
 * Checks the Taobao authorisation that a goods screen starts when the account has no relation_id.
 * The helper goods() opens the details screen for one item through the intent its own starter
 * builds, and tbLogin then starts the authorisation step. One test adds a new account and checks
 * that the server gives it a relation_id and the session's openId, and that the screen caches the
 * id on resume. The other test uses a user id the server does not know, and checks the refusal
 * message and the end of the session.
 */
package com.zendeza.velrono.slg.activity.web

import android.widget.TextView
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.dialog.SelfDialog
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The Taobao authorisation (B15) that goods screens run when the account has no relation_id. */
class WebRelatiionActivityTest : ServerTest() {

    /**
     * Built from the intent that openMain started, so the screen gets its extras exactly as the
     * app passes them.
     */
    private fun goods(): ActivityController<GoodDetailsActivity> {
        GoodDetailsActivity.openMain(RuntimeEnvironment.getApplication(), "610000000002", "Hdk")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(GoodDetailsActivity::class.java, intent).setup()
    }

    @Test
    fun authorisingTaobaoGivesTheAccountItsRelationId() {
        // A new account with an empty relation_id, added to the users table so the server can find
        // it by its token.
        val user = mutableMapOf<String, Any>("id" to 90105L, "phone" to "13800090105", "token" to "tk-acct-90105", "relation_id" to "")
        server.table("users").add(user)
        MainToken.token = "tk-acct-90105"
        MainToken.userId = "90105"
        val controller = goods()
        // The goods name shows only after the screen's startup requests have answered.
        waitFor { controller.get().findViewById<TextView>(R.id.tvName).text.isNotBlank() }
        assertEquals("", MainToken.relation_id)

        controller.get().tbLogin("")
        val page = next(WebRelatiionActivity::class.java)
        assertEquals("应用授权", page.findViewById<TextView>(R.id.tvTitle).text.toString())
        // By the time the authorisation page is open, the server has already stored a relation_id
        // in the account's record.
        val relation = user["relation_id"] as String
        assertTrue(relation.isNotEmpty())
        assertEquals(AlibcLogin.getInstance().session.openId, user["taobao_openid"])

        // On resume, the screen reads the account again and caches the new relation_id.
        controller.pause().resume()
        waitFor { MainToken.relation_id != "" }
        assertEquals(relation, MainToken.relation_id)
    }

    @Test
    fun aRefusedAuthorisationShowsWhyAndEndsTheTaobaoSession() {
        MainToken.token = "tk-demo-13800000002"
        // A user id that matches no account, so the server refuses the authorisation.
        MainToken.userId = "90199"
        goods().get().tbLogin("")
        waitFor { ShadowDialog.getLatestDialog() is SelfDialog }
        // The dialog shows the server's own reason for the refusal.
        assertEquals("用户不存在", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_msg2).text.toString())
        waitFor { !AlibcLogin.getInstance().isLogin }
        assertFalse(AlibcLogin.getInstance().isLogin)
    }
}
