/*
 * Base activity that registers each instance with the App object in onCreate and removes it in
 * onDestroy, so App can track open screens and close them all together. exit adds the
 * press-back-twice-to-quit behaviour on top of that list.
 */
package com.zendeza.velrono.slg.base

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccyui.utli.EToastUtils
import com.callemex.ccyui.utli.Logger

/**
 *
 * Desc 基类
 *
 */

open class IMBaseActivity : AppCompatActivity() {
    private var context: IMBaseActivity? = null
    private var application: App? = null
    private var exceptionBuilder: AlertDialog.Builder? = null
    private var time = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application == null) {
            // Cached the first time; onDestroy and the remove methods depend on it being set here.
            application = getApplication() as App
        }
        context = this
        addActivity()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addActivity call in onCreate, so a destroyed screen leaves the App list.
        application!!.removeActivity(this)
    }

    private fun addActivity() {
        Logger.e("IMBaseActivity", "addActivity== " + context!!.localClassName)
        application!!.addActivity(context!!)
    }

    fun removeActivity() {
        application!!.removeActivity(context!!)
    }

    fun removeActivity(activity: Activity) {
        application!!.removeActivity(activity)
    }

    fun removeAll() {
        App.removeAllActivity()
    }

    fun exit() {
        // time starts at 0, so the first press always shows the toast. Example: a press at 10000
        // ms stores 10000; a press at 11500 ms is 1500 ms later, which is within 2000, so the app
        // exits.
        if (System.currentTimeMillis() - time > 2000) {
            time = System.currentTimeMillis()
            EToastUtils.show("再点击一次退出应用程序")
        } else {
            // MainToken.isColse() runs before every tracked activity is removed.
            MainToken.isColse()
            removeAll()
        }
    }
}
