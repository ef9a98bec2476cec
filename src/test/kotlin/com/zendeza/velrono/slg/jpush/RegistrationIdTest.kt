/*
 * Checks that opening the profile screen sends the device's JPush registration id to the server. A
 * fresh user with an empty rid is added, and the test waits until that id appears in the user's
 * row.
 */
package com.zendeza.velrono.slg.jpush

import cn.jpush.android.api.JPushInterface
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.user.UserActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class RegistrationIdTest : ServerTest() {

    @Test
    fun theProfileRequestLinksTheDeviceToTheUser() {
        val user = mutableMapOf<String, Any>("id" to 90110L, "phone" to "13800090110", "token" to "tk-acct-90110", "rid" to "")
        server.table("users").add(user)
        MainToken.token = "tk-acct-90110"
        Robolectric.buildActivity(UserActivity::class.java).setup()
        val rid = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication())
        // The map is the table's own row, so the server's update shows here without reading the
        // table again.
        waitFor { user["rid"] == rid }
    }
}
