/*
 * Checks what the app caches at start-up from the local test server: the host shared by both
 * modules, the search hint, the page links, the withdrawal amounts, the hot searches, the payment
 * switches, the splash advert and the categories. It then checks that a payment switch turned off
 * on the server reaches the app.
 */
package com.zendeza.velrono.slg

import com.callemex.ccyui.CApp
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.store.MtApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class AppTest : ServerTest() {

    @Test
    fun startUpCachesCategoriesSystemConfigAndTheAdvert() {
        val app = RuntimeEnvironment.getApplication()
        // ServerTest.startServer set velrono.host to this url, so every request of the app goes to
        // the test server.
        assertEquals(server.url(), HttpAPI.HOST)
        assertEquals(HttpAPI.HOST to HttpAPI.HOST, CApp.HOST to MtApp.HOST)
        assertEquals(app.packageName, CApp.spName)
        // The start-up requests answer on other threads, so waitFor idles the main looper until
        // all three caches are filled or 20 s pass.
        waitFor { MainToken.e_s_b_text != "" && MainToken.ggData != null && MainToken.cateList.isNotEmpty() }
        assertEquals("搜索商品名称或粘贴宝贝标题", MainToken.e_s_b_text)
        assertEquals(server.url() + "/h5/page/kefu", MainToken.kefu)
        assertEquals(server.url() + "/h5/page/upgrade", MainToken.upgrade_member)
        assertEquals(listOf("1", "10", "30", "50", "100", "300"), MainToken.withraw_plan)
        assertEquals(listOf("连衣裙", "蓝牙耳机", "坚果", "夏日会场"), MainToken.hot_search.map { it.word })
        assertEquals(server.url() + "/h5/page/agreement" to server.url() + "/h5/page/privacy", CApp.YONGHU to CApp.YINSI)
        assertTrue(CApp.wechatpay && CApp.alipay && CApp.yuepapy)
        assertEquals("开屏广告", MainToken.ggData!!.name)
        assertEquals("女装", MainToken.cateList[0].name)

        // A payment way the server switches off ("0") is off in the app.
        @Suppress("UNCHECKED_CAST")
        val zhifu = (server.config()["system"] as MutableMap<String, Any>)["zhifu_info"] as MutableMap<String, Any>
        zhifu["alipay"] = "0"
        try {
            // The config is fetched again, because the start-up fetch came before the change.
            CPresenter(app).getSysConfic()
            waitFor { !CApp.alipay }
            assertTrue(CApp.wechatpay && CApp.yuepapy)
        } finally {
            zhifu["alipay"] = "1"
        }
    }
}
