/*
 * Opens each agreement row of the settings screen and checks the web screen it starts: its title,
 * that its WebView loads the address held in CApp, and that the server's page at that address
 * carries the expected text.
 */
package com.zendeza.velrono.slg.activity.web

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.callemex.ccyui.CApp
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.SetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL

class AgreementPagesTest : ServerTest() {

    @Test
    fun theAgreementsOpenTheServersPages() {
        // The start of the app reads the pages' addresses from the system configuration.
        waitFor { CApp.YONGHU.startsWith(server.url()) && CApp.YINSI.startsWith(server.url()) }
        // The settings screen is opened only once both addresses point at the test server.
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        for ((row, title, body) in listOf(Triple(R.id.yonghu, "用户协议", "注册即表示您同意遵守本协议"),
                Triple(R.id.yinsi, "隐私协议", "我们仅收集提供服务所必需的信息"))) {
            set.findViewById<View>(row).performClick()
            val page = next(WebActivity::class.java)
            assertEquals(title, page.findViewById<TextView>(R.id.tvTitle).text.toString())
            val url = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            // Each row must load its own address: yonghu loads CApp.YONGHU and yinsi loads
            // CApp.YINSI.
            assertEquals(if (row == R.id.yonghu) CApp.YONGHU else CApp.YINSI, url)
            // The page text is read from the server directly through URL.readText, not through the
            // WebView.
            assertTrue(URL(url).readText().contains(body))
        }
    }
}
