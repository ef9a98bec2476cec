/*
 * A settings screen that wires each row either to another screen or to an action, and shows
 * binding states and the cache size. onCreate sets the listeners and first labels, and onResume
 * refreshes the WeChat and Alipay binding labels each time the screen comes back, such as after a
 * bind screen closes. Logging out and clearing the cache share one confirmation dialog. The isExit
 * flag, set just before the dialog opens, decides what its Yes button does. Logging out clears
 * third-party sessions and image caches, then the local token, then opens MainActivity and closes
 * this screen.
 */
package com.zendeza.velrono.slg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.user.ALiInfoActivity
import com.zendeza.velrono.slg.activity.user.BindWxActivity
import com.zendeza.velrono.slg.activity.user.UserActivity
import com.zendeza.velrono.slg.activity.user.WXInfoActivity
import com.zendeza.velrono.slg.activity.web.WebActivity
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.dialog.SelfDialog
import com.zendeza.velrono.slg.utli.MainToken
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.velrono.ccy.alibaic.AliManage
import com.kepler.jd.login.KeplerApiManager
import com.callemex.ccyui.CApp
import com.callemex.ccyui.utli.CacheManager
import com.sch.share.WXShareMultiImageHelper

class SetActivity : BaseActivity() {
    /**
     * Created on the first confirmation and reused after that; dialogCache2 sets both listeners
     * again on every call.
     */
    private var selfDialog: SelfDialog? = null

    // 确认对话框点确定时：true 退出登录，false 清除缓存
    private var isExit: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set)
        val context: Context = this
        findViewById<TextView>(R.id.tvTitle).text = "设置"

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // The icon shows whether the multi-image share service was enabled when the screen loaded;
        // the friend row's callback updates it with the result of openService.
        findViewById<ImageView>(R.id.friend_state).isSelected =
            WXShareMultiImageHelper.isServiceEnabled(context)
        findViewById<RelativeLayout>(R.id.friend).setOnClickListener {
            WXShareMultiImageHelper.openService(this) { enable ->
                findViewById<ImageView>(R.id.friend_state).isSelected =
                    enable
            }
        }
        findViewById<RelativeLayout>(R.id.bindWx).setOnClickListener {
            // Rows that need an account are gated by isLogin(); when it returns false, this code
            // starts nothing.
            if (isLogin()) {
                startActivity(Intent(this, BindWxActivity::class.java))
            }
        }
        findViewById<RelativeLayout>(R.id.msg).setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(this, MsgManageActivity::class.java))
            }
        }
        // The avatar is set only when logged in; otherwise the layout's default image stays.
        if (MainToken.isLogin()) {
            findViewById<SimpleDraweeView>(R.id.face).setImageURI(MainToken.getFace())
        }
        findViewById<RelativeLayout>(R.id.user).setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(this, UserActivity::class.java))
            }
        }
        findViewById<RelativeLayout>(R.id.bindAli).setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(this, ALiInfoActivity::class.java))
            }
        }
        findViewById<RelativeLayout>(R.id.Wx_man).setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(this, WXInfoActivity::class.java))
            }
        }

        findViewById<RelativeLayout>(R.id.about).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.yonghu).setOnClickListener {
            WebActivity.openMain(this@SetActivity, "用户协议", CApp.YONGHU)
        }
        findViewById<RelativeLayout>(R.id.yinsi).setOnClickListener {
            WebActivity.openMain(this@SetActivity, "隐私协议", CApp.YINSI)
        }
        // The cache size is read only once here; after a clear, the label is set to a fixed text
        // rather than read again.
        findViewById<TextView>(R.id.tvCache).text = CacheManager.getTotalCacheSize(this)

        // onResume runs after onCreate and rewrites wx_state from getWechat(), so this value is
        // replaced before the user sees it.
        if (MainToken.getWeixin_user() == ("")) {
            findViewById<TextView>(R.id.wx_state).text = "未绑定"
        } else {
            findViewById<TextView>(R.id.wx_state).text = "已绑定"
        }
        findViewById<TextView>(R.id.btn).setOnClickListener {
            // The flag must be set before the dialog opens, because the Yes listener reads it only
            // when clicked.
            isExit = true
            dialogCache2("请确定要退出吗")
        }
        findViewById<RelativeLayout>(R.id.cache).setOnClickListener {
            isExit = false
            dialogCache2("您确定要清除缓存吗")
        }
        findViewById<RelativeLayout>(R.id.pay_pass).setOnClickListener {
            // The !! throws if no phone is stored; the integer separates this row (6) from the
            // password row (3) and the phone row (7).
            LoginPwActivity.openMain(this, MainToken.getPhone()!!, 6)
        }

        findViewById<RelativeLayout>(R.id.pass).setOnClickListener {
            LoginPwActivity.openMain(this, MainToken.getPhone()!!, 3)
        }
        findViewById<RelativeLayout>(R.id.phone).setOnClickListener {
            // This row uses the overload that takes no phone number.
            LoginPwActivity.openMain( this, 7)
        }
    }

    override fun onResume() {
        super.onResume()
        // findViewById returns null if the layout has no such view, so this check skips all the
        // label updates in that case.
        if (findViewById<TextView>(R.id.wx_state) != null) {
            if (MainToken.getWechat() == ("")) {
                findViewById<TextView>(R.id.wx_state).text = "未绑定"
            } else {
                findViewById<TextView>(R.id.wx_state).text = "已绑定"
            }

            if (MainToken.getWeixin_user() == ("")) {
                findViewById<TextView>(R.id.wx_man_state).text = "未绑定"
            } else {
                findViewById<TextView>(R.id.wx_man_state).text = "已绑定"
            }
            // With an empty Alipay account, the hint text is shown with the unbound label;
            // otherwise the hint is hidden and the account itself is shown.
            if (MainToken.getAli_account() == ("")) {
                findViewById<TextView>(R.id.ali_txt).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ali_state).text = "未绑定"
            } else {
                findViewById<TextView>(R.id.ali_txt).visibility = View.GONE
                findViewById<TextView>(R.id.ali_state).text =
                    MainToken.getAli_account()
            }
        }
    }

    private fun dialogCache2(content: String) {
        if (selfDialog == null)
            selfDialog = SelfDialog(this)
        selfDialog!!.setNoOnclickListener(object : SelfDialog.onNoOnclickListener {
            override fun onNoClick() {
                selfDialog!!.dismiss()
            }
        })
        selfDialog!!.setYesOnclickListener(object : SelfDialog.onYesOnclickListener {
            override fun onYesClick() {
                selfDialog!!.dismiss()
                // Any exception from logging out or clearing the cache is printed and then
                // swallowed; the dialog is already dismissed and the screen stays open.
                try {
                    if (isExit)
                        setExit()
                    else {
                        CacheManager.clearAllCache(this@SetActivity)
                        selfDialog!!.dismiss()
                        // The label is reset to a fixed text instead of measuring the cache again.
                        findViewById<TextView>(R.id.tvCache).text = "0K"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        selfDialog!!.setTitle(content)
        selfDialog!!.show()
    }

    private fun setExit() {
        val context: Context = this
        // The Kepler web-view authorization is cancelled first, before the image caches and the
        // login state are cleared.
        KeplerApiManager.getWebViewService().cancelAuth(context)

        // 清理图片缓存
        val imagePipeline = Fresco.getImagePipeline()
        imagePipeline.clearMemoryCaches()
        imagePipeline.clearDiskCaches()
        imagePipeline.clearCaches()
        // Both callbacks are empty, so the steps below run without waiting for this logout's
        // result.
        AliManage.logOut(this@SetActivity, object : AlibcLoginCallback {
            override fun onSuccess(code: Int, data: String, token: String) {

            }

            override fun onFailure(code: Int, data: String) {

            }
        })
        // The local token is cleared only after the third-party logouts have been started.
        MainToken.logout()
        // MainActivity is started and this screen is finished, so pressing Back does not return to
        // the logged-out settings.
        startActivity(Intent(context, MainActivity::class.java))
        finish()
    }
}
