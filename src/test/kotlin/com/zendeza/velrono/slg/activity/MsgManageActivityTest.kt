/*
 * Drives the notification settings screen, reached from SetActivity's msg row with the MainToken
 * flags preset to all on, ear on and fans off. The test checks three things: the toggles first
 * mirror those flags; msg_all, tapped twice, flips its own selection, its flag and JPush's stopped
 * state, then restores them; and the ear and fans toggles each invert only their own flag while
 * push keeps running.
 */
package com.zendeza.velrono.slg.activity

import android.view.View
import cn.jpush.android.api.JPushInterface
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class MsgManageActivityTest : ServerTest() {

    @Test
    fun theTogglesSwitchPushAndTheFlags() {
        MainToken.msg_all = true
        MainToken.msg_ear = true
        MainToken.msg_fans = false
        // A token is set because SetActivity's account rows, msg among them, only open their
        // screen when logged in.
        MainToken.token = "tk-demo-13800000001"
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        set.findViewById<View>(R.id.msg).performClick()
        val manage = next(MsgManageActivity::class.java)
        val all = manage.findViewById<View>(R.id.msg_all)
        val ear = manage.findViewById<View>(R.id.msg_ear)
        val fans = manage.findViewById<View>(R.id.msg_fans)
        assertEquals(listOf(true, true, false), listOf(all, ear, fans).map { it.isSelected })

        all.performClick()
        // Turning all messages off clears msg_all and also stops JPush, so isPushStopped reads
        // true.
        assertEquals(listOf(false, false, true), listOf(all.isSelected, MainToken.msg_all, JPushInterface.isPushStopped(manage)))
        all.performClick()
        assertEquals(listOf(true, true, false), listOf(all.isSelected, MainToken.msg_all, JPushInterface.isPushStopped(manage)))

        ear.performClick()
        fans.performClick()
        // Each single toggle inverts its own flag: ear goes from true to false and fans from false
        // to true, independent of each other.
        assertEquals(listOf(false, false, true, true), listOf(ear.isSelected, MainToken.msg_ear, fans.isSelected, MainToken.msg_fans))
        // Switching the single categories never stops push; only the all toggle does that.
        assertEquals(false, JPushInterface.isPushStopped(manage))
    }
}
