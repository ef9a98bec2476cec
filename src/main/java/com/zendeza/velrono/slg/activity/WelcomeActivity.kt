/*
 * Acts as a splash screen. On creation it closes itself if it was only brought to the front or is
 * not the task root; otherwise it shows the welcome layout and fires async requests through
 * CPresenter whose results are cached in MainToken statics. The ad image callback drives
 * navigation: its error path, or any successful response, calls
 * getAPPVersion. That records version info and calls loadVer, whose background thread waits two
 * seconds and then calls start to open the next screen. All key presses are swallowed while it
 * waits.
 */
package com.zendeza.velrono.slg.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Logger
import com.squareup.picasso.Picasso

class WelcomeActivity : BaseActivity() {


    private var list: MutableList<String>? = null
    private var compel: Boolean = false
    /**
     * Set by loadVer from MainToken.isVersion; start opens ShowActivity when it is false and
     * GGActivity when it is true.
     */
    private var first: Boolean = false

    companion object {
        /**
         * Holds the most recently created instance, assigned in onCreate and cleared in onDestroy,
         * so other code can reach it statically.
         */
        var activity: Activity? = null;
    }

    override fun onResume() {
        isShowC = false
        super.onResume()
    }

    override fun onDestroy() {
        if (activity === this) {
            activity = null
        }
        super.onDestroy()
    }



    internal var url: String? = ""

    /**
     * 隐藏虚拟按键，并且全屏
     */
    protected fun hideBottomUIMenu() {
        val window: Window = window
        val decorView: View = window.decorView
        // API 12–18 get View.GONE as visibility; 19 and up get hide-navigation, fullscreen and
        // sticky immersive flags so swiped-in bars hide again; 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            // lower api
            decorView.setSystemUiVisibility(View.GONE)
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.setSystemUiVisibility(uiOptions)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        val intent = getIntent();
        // A nonzero result of masking the flags with FLAG_ACTIVITY_BROUGHT_TO_FRONT means an
        // existing task was only brought forward, so this instance finishes instead of running the
        // splash again.
        if (!intent.getFlags().and(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).equals(0)) {
            finish();
            return
        }

        // 不是任务栈的根页面时直接关闭
        if (!isTaskRoot()) {
            finish();
            return
        }
        if (!isTaskRoot()) {
            val intent = getIntent();
            val action  = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return
            }
        }

        cPresenter = CPresenter(this)


        setContentView(R.layout.activity_welcome)

        cPresenter!!.getCate(object : BaseView<HomeCateBean>{
            override fun result(homeTypeBean: HomeCateBean) {
                if (homeTypeBean.code == 200) {
                    // Only a 200 code replaces the cached list; errors and other codes leave
                    // MainToken.cateList as it was.
                    MainToken.cateList = homeTypeBean.result as ArrayList<HomeCateBean.ResultBean>
                }
            }

            override fun error() {

            }
        })

        cPresenter!!.getAdImage("26", object : BaseView<HomeCateBean> {
            override fun result(bean: HomeCateBean) {

                if(bean.code === 200 && bean.result.size>0){

                    MainToken.startData = bean.result[0]
                    try {
                        // The url field is parsed as a color; any parse failure is caught so the
                        // laid-out background stays and the image and version steps still run.
                        findViewById<RelativeLayout>(R.id.all).setBackgroundColor(Color.parseColor(MainToken.startData!!.url))
                    }catch (e: Exception){

                    }

                    Picasso.get().load(MainToken.startData!!.pic_image)
                        .into(findViewById<ImageView>(R.id.iv_btn))
                }
                // Every successful response goes on to the version step; only code 200 with a
                // non-empty result shows the image first.
                getAPPVersion()
            }

            override fun error() {
                // A failed request still continues to the version check so the splash moves on.
                getAPPVersion()
            }

        })


        activity = this;

        Logger.d("ddddd","MyApplication   WelcomeActivity  ")

        //判断是否开启 小球
        if(MainToken.ball){
            // Runs only when MainToken.ball is set; its result is stored in MainToken.ballData and
            // plays no part in navigation.
            cPresenter!!.getAdImage("28", object : BaseView<HomeCateBean> {
                override fun result(bean: HomeCateBean) {

                    if(bean.code === 200 && bean.result.size>0){

                        MainToken.ballData = bean.result[0]
                    }
                }

                override fun error() {
                }

            })

        }


    }


    //判断版本号
    @TargetApi(Build.VERSION_CODES.P)
    private fun getAPPVersion() {
        val pm = packageManager
        try {
            //参数1 包名
            //参数2 获取额外的信息
            val packageInfo = pm.getPackageInfo(
                packageName,
                0
            )
            //写入版本信息
            val versionName = packageInfo.versionName
            loadVer(versionName)
            // The version code is stored as its decimal string, e.g. 12 becomes "12".
            MainToken.versionCode = packageInfo!!.versionCode.toString()
            MainToken.versionName = packageInfo!!.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun loadVer(ver: String) {
        first = MainToken.isVersion(ver)
        val thread = Thread(Runnable {
            // The sleep keeps the splash up for two seconds after the version step; start then
            // runs on this background thread.
            Thread.sleep(2000L)
            start()
        })
        thread.start()
    }

    //跳转到下一个页面
    internal fun start() {
        if (!first) {

            startActivity(Intent(this, ShowActivity::class.java))
        } else {
            startActivity(Intent(this, GGActivity::class.java))
        }
        // Finishing removes the splash so back navigation from the next screen does not return
        // here.
        finish()
    }


    // 拦截所有按键
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes every key, including back, so the splash ends only through
        // start.
        return true
    }

}
