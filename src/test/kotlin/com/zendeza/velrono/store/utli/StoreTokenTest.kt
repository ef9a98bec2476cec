/*
 * Checks StoreToken's search history under a storage name of its own. The history is emptied
 * before the test. It must drop a blank term, move a repeated term to the front instead of adding
 * it twice, and be empty after goodsHistoryColse.
 */
package com.zendeza.velrono.store.utli

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.callemex.ccyui.CApp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreTokenTest {

    @Before
    fun setUp() {
        CApp.application = RuntimeEnvironment.getApplication()
        // A name of its own keeps this test's stored history apart from the app's.
        CApp.spName = "store-token-test"
        // Clearing first makes the test start from an empty history.
        StoreToken.goodsHistoryColse()
    }

    @Test
    fun searchHistoryKeepsNewestFirstWithoutRepeatsOrBlanks() {
        StoreToken.addHistoryGoods("rice")
        StoreToken.addHistoryGoods("tea")
        StoreToken.addHistoryGoods("")
        StoreToken.addHistoryGoods("rice")
        // After rice and tea the list is tea, rice; the blank is dropped, and the second rice
        // moves to the front, giving rice, tea.
        assertEquals(listOf("rice", "tea"), StoreToken.getHistoryGoods())

        StoreToken.goodsHistoryColse()
        assertEquals(emptyList<String>(), StoreToken.getHistoryGoods())
    }
}
