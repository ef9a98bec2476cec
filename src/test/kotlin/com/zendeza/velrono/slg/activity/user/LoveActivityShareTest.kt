/*
 * Checks that sharing the chosen favourites sends them out as images through a chooser. With
 * nothing selected the share is refused. After edit mode is entered and all rows are selected, the
 * popup's action starts an ACTION_CHOOSER. Its inner intent carries one stream Uri per favourite.
 */
package com.zendeza.velrono.slg.activity.user

import android.Manifest
import android.content.Intent
import android.view.View
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoveActivityShareTest : ServerTest() {

    @Test
    fun chosenFavouritesGoToTheMomentsAsPosters() {
        val app = RuntimeEnvironment.getApplication()
        // External storage is marked mounted up front, while the write permission is granted only
        // after the refused share, so the first tap can fail on the empty selection alone.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        MainToken.token = "tk-demo-13800000001"
        // The screen size the main screen records at start, which the posters are laid out by.
        com.zendeza.velrono.slg.App.width = app.resources.displayMetrics.widthPixels
        val love = Robolectric.buildActivity(LoveActivity::class.java, Intent(app, LoveActivity::class.java)).setup().get()
        // The demo account has two favourites, so the final check expects two streams.
        waitFor { love.listData.size == 2 }
        love.findViewById<View>(R.id.share).performClick()
        assertEquals("未选择分享商品", ShadowToast.getTextOfLatestToast())
        // right_txt switches the list into edit mode; sel_all is tapped only after that.
        love.findViewById<View>(R.id.right_txt).performClick()
        love.findViewById<View>(R.id.sel_all).performClick()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        love.findViewById<View>(R.id.share).performClick()
        love.sharePopup!!.contentView.findViewById<View>(R.id.pen).performClick()
        val sent = nextIntent()
        assertEquals(Intent.ACTION_CHOOSER, sent.action)
        val inner = sent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Two Uris, matching the two favourites loaded above: one image per chosen goods.
        assertEquals(2, inner.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
    }
}
