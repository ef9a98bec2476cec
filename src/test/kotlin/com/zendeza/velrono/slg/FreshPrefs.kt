package com.zendeza.velrono.slg

import com.callemex.ccyui.utli.SpUtils
import org.junit.Before

/**
 * A ServerTest whose preferences start empty: SpUtils keeps the preferences of the first
 * application it met, while each test runs a fresh application, so its singleton is dropped.
 */
abstract class FreshPrefsTest : ServerTest() {
    @Before
    fun freshPrefs() {
        SpUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
