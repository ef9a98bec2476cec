/*
 * Tests the login state kept in MainToken. isLoginActivity returns false and starts the login
 * screen until a token is stored. logout clears the account fields but keeps the level and the
 * location.
 */
package com.zendeza.velrono.slg.utli

import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.FragmentActivity
import com.zendeza.velrono.slg.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MainTokenTest : ServerTest() {

    @Test
    fun loginIsAskedForUntilATokenIsStored() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertFalse(MainToken.isLogin())
        assertFalse(MainToken.isLoginActivity(screen))
        // The failed check has itself started LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        MainToken.token = "tk-demo-13800000001"
        assertTrue(MainToken.isLogin() && MainToken.isLoginActivity(screen))
    }

    @Test
    fun logoutForgetsTheAccountButKeepsDeviceSettings() {
        MainToken.token = "tk-demo-13800000001"
        MainToken.face = "f.png"; MainToken.userId = "1"; MainToken.setYqm("ZS8888"); MainToken.phone = "13800000001"
        MainToken.relation_id = "2"; MainToken.realName = "张三"; MainToken.invitation = "ZS8888"
        MainToken.setId_code("110"); MainToken.ali_account = "a@b.c"; MainToken.level = 2; MainToken.lat = "36.6"
        MainToken.logout()
        assertFalse(MainToken.isLogin())
        // All nine account fields must become empty strings, including those read through getYqm
        // and getId_code.
        assertEquals(List(9) { "" }, listOf(MainToken.face, MainToken.userId, MainToken.getYqm(), MainToken.phone,
                MainToken.relation_id, MainToken.realName, MainToken.invitation, MainToken.getId_code(), MainToken.ali_account))
        // Level and latitude must survive logout.
        assertEquals(2 to "36.6", MainToken.level to MainToken.lat)
    }
}
