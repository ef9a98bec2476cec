/*
 * Sets up process-wide state when the app starts and keeps a static list of open activities.
 * attachBaseContext installs MultiDex before onCreate runs. onCreate stores the instance in the
 * companion, starts the shopping, image, update, audio, Mob and push SDKs, and asks CPresenter for
 * the category list and an ad image. Both results land in MainToken. Activities are tracked in
 * mlist, which onCreate creates, so the activity helpers rely on onCreate having run.
 */
package com.zendeza.velrono.slg

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.StrictMode
import android.util.Log
import androidx.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.http.OKHttpUpdateHttpService
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.utli.TestConfig
import com.zendeza.velrono.store.MtApp
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.kepler.jd.Listener.AsyncInitListener
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerGlobalParameter
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.utils.StarrySkyUtils
import com.mob.MobSDK
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.CApp
import com.callemex.ccyui.bean.WxUserInfo
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.EToastUtils
import com.callemex.ccyui.utli.Logger
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.listener.OnUpdateFailureListener
import com.xuexiang.xupdate.utils.UpdateUtils
import java.io.File

class App : Application() {

    /**
     * Starts the Kepler SDK asynchronously using the static application. On success it sets the
     * back tag ID on the global KeplerGlobalParameter singleton; on failure it only logs.
     */
    private fun initJD() {
        KeplerApiManager.asyncInitSdk(
                application, Constants.JD_APPKEY, Constants.JD_KEYSECRET,
                object : AsyncInitListener {
                    override fun onSuccess() {
                        Logger.e("czy", "------京东-------Kepler asyncInitSdk onSuccess ")
                        var bean = KeplerGlobalParameter.getSingleton()

                      bean.setJDappBackTagID("kpl_YOUR_APP_BACK_TAG_ID")
                    }
                    override fun onFailure() {
                        Logger.e("czy", "-----京东---Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致")
                    }
                }
        )



    }


    override fun onCreate() {
        super.onCreate()
        // Must come before initJD, initFresco and initUpdate, which read the lateinit companion
        // application and would throw if it were unset.
        application = this
        EToastUtils.init(this)
        initAliBc()
        initJD()
        // Both shared modules are pointed at the same HttpAPI host before any presenter request is
        // made.
        CApp.HOST = HttpAPI.HOST
        MtApp.HOST = HttpAPI.HOST

        CApp.application = application
        CApp.spName = packageName
        MtApp.application = this;
        val presenter = CPresenter(this)
        // The category list is stored only when code is 200; on error, or on any other code,
        // MainToken.cateList is left untouched.
        presenter.getCate(object : BaseView<HomeCateBean> {
            override fun result(homeTypeBean: HomeCateBean) {
                if (homeTypeBean.code == 200) {
                    MainToken.cateList = homeTypeBean.result as ArrayList<HomeCateBean.ResultBean>
                }
            }

            override fun error() {

            }
        })
        presenter.getSysConfic()
        // Only the first ad is kept. For example, a code 200 response with three results stores
        // result[0], while an empty result leaves ggData as it was.
        presenter.getAdImage("27", object : BaseView<HomeCateBean> {
            override fun result(bean: HomeCateBean) {
                if (bean.code == 200)
                    if (bean.result.size > 0)
                        MainToken.ggData = bean.result.get(0)
            }

            override fun error() {

            }

        })
        initFresco()
        initUpdate()
        // mkdir creates only the last path segment, so the directory appears only if its parent
        // already exists.
        val file = File("/mnt/sdcard/aliyun")
        if (!file.exists()) {
            file.mkdir()
        }
        StarrySky.init(this, TestConfig())
        StarrySkyUtils.isDebug = false
        MobSDK.init(this)


        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        // The list is created here, so addActivity and the removal methods must not run before
        // onCreate.
        mlist = mutableListOf()


        JPushInterface.setDebugMode(false) //正式版的时候设置false，关闭调试
        JPushInterface.init(applicationContext) //初始化
        rid = JPushInterface.getRegistrationID(applicationContext);
        // Push is stopped after init has run, so the registration ID above is still fetched when
        // notifications are turned off.
        if (!MainToken.msg_all) {
            JPushInterface.stopPush(this)
        }
        Logger.e("dffffffffff", "getRegistrationID == " + rid)
    }


    /**
     * Installing MultiDex here, before onCreate, makes classes from secondary dex files available
     * to every SDK set up later.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    private fun initUpdate() {
        // Every version check is a GET request that carries this app's versionCode and package
        // name as parameters.
        XUpdate.get().debug(Logger.LOG_ENABLE)
                .isWifiOnly(false)
                .isGet(true)               //使用get请求检查版本
                .isAutoMode(false)               //非自动模式
                .param("versionCode", UpdateUtils.getVersionCode(application))     //设置默认公共请求参数
                .param("appKey", packageName)
                .setOnUpdateFailureListener(OnUpdateFailureListener { error ->
                    // 错误码仅读取，不做处理
                    error.code
                })     //设置版本更新出错的监听
                .setIUpdateHttpService(OKHttpUpdateHttpService())           //实现网络请求功能
                .init(application)

    }

    fun initFresco() {
        // Downsampling lets Fresco decode large images at a reduced size.
        val config = ImagePipelineConfig.newBuilder(application)
                .setDownsampleEnabled(true)
                .build()
        Fresco.initialize(application, config)
    }

    private fun initAliBc() {
        AlibcTradeSDK.asyncInit(this, object : AlibcTradeInitCallback {
            override fun onSuccess() {
                Log.e("czy", "----淘宝-----初始化成功")
                AlibcTradeSDK.setShouldUseAlipay(true) //设置手淘唤醒alipay
                AlibcTradeSDK.setSyncForTaoke(true)
            }

            override fun onFailure(i: Int, s: String) {
                Log.e("czy", "$i ----淘宝-----初始化失败 $s")
            }
        })
    }


    /**
     * Static fields shared across the whole process; they are not saved anywhere.
     */
    companion object {
        var rid = ""
        var width: Int = 0
        var height: Int = 0
        var code = ""
        lateinit var application: App
        var wxInfo: WxUserInfo? = null
        var share = 0//分享
        var msg = 0 //通知
        var mlist: MutableList<Activity>? = null

        /**
         * Finishes every tracked activity but does not clear mlist, so finished entries stay in it
         * until one of the removal methods drops them.
         */
        fun removeAllActivity() {
            for (activity in mlist!!) {
                activity.finish()
            }
        }


    }

    /**
     * Newest activities go to index 0; an activity that is already tracked is not added again.
     */
    fun addActivity(activity: Activity) {
        if (mlist!!.contains(activity)) {
        } else {
            mlist!!.add(0, activity)
        }
    }


    /**
     * Finishes the activity whether or not it is tracked, unlike removeActivitys, which finishes
     * it only when it is in mlist.
     */
    fun removeActivity(activity: Activity) {
        if (mlist!!.contains(activity)) {
            mlist!!.remove(activity)
        }
        activity.finish()
    }

    fun removeActivitys(activity: Activity) {
        if (mlist!!.contains(activity)) {
            mlist!!.remove(activity)
            activity.finish()
        }
    }


}
