/*
 * Builds the about screen, which shows the installed version, offers account cancellation behind a
 * confirmation dialog and checks the server for a newer version. onCreate wires the back button
 * and creates the presenter that both server calls share. It then sends getVersion, and the reply
 * decides whether tapping the version row or status text starts an update or only shows the
 * initial "no update" toast. Cancellation runs only when the dialog's go callback fires, and a 200
 * reply clears the stored login and returns to the main screen.
 */
package com.zendeza.velrono.slg.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.dialog.RegDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.xuexiang.xupdate.XUpdate

class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // The presenter must be assigned here, before the dialog callback and the version request
        // below, because both use it.
        cPresenter= CPresenter(this)
        findViewById<TextView>(R.id.tvTitle).text = "关于我们"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_versions).text = "V " + MainToken.getVersionName()
      // One dialog instance is built here and reused; its button and title texts are set on every
      // click, after show().
      val registerDialog = RegDialog(this, object : RegDialog.OnClick {
            override fun go() {
                ToastUtils.toast("去注销")
                cPresenter!!.getLogout( object : BaseView<BaseBean>{
                    override fun result(bean: BaseBean) {
                        ToastUtils.toast(bean.msg)
                        // Only code 200 counts as a completed cancellation; any other code just
                        // shows the server message.
                        if (bean.code==200){
                            MainToken.logout()
                           MainActivity.openMain(this@AboutActivity,0)
                        }
                    }

                    override fun error() {

                    }

                })
            }

            override fun dismiss() {
            }
        })
        findViewById<RelativeLayout>(R.id.account).setOnClickListener {
            registerDialog.show()
            registerDialog.setClose("再想想")
            registerDialog.setGo("确认注销")
            registerDialog.setTitle("账户注销后，数据将永久删除不可恢复，此账户也将无法再次注册，你确定要注销吗？")
        }

        // This is the default handler, and it stays only while the version check finds nothing
        // newer.
        findViewById<RelativeLayout>(R.id.versions).setOnClickListener {
            ToastUtils.toast("暂无更新")
        }

        cPresenter!!.getVersion(object :BaseView<BaseBean>{
            override fun result(bean: BaseBean) {
                // Code 200 means the installed build is current; any other code is treated as a
                // newer version, whose name is read from bean.versions.
                if (bean.code==200){// 当前就是新版
                    findViewById<TextView>(R.id.tv6).setText("暂无更新")
                }else{
                    findViewById<TextView>(R.id.tv6).setText("发现新版本 "+bean.versions)
                    findViewById<TextView>(R.id.tv6).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The update URL is the status endpoint with the current version code
                            // appended, and background update is turned off.
                            XUpdate.newBuild(this@AboutActivity)
                                .updateUrl(HttpAPI.UPDATESTATUS+MainToken.getVersionCode())
                                .supportBackgroundUpdate(false)
                                .update()
                        }

                    })
                    // This replaces the toast-only listener set earlier, so the whole version row
                    // also starts the update.
                    findViewById<RelativeLayout>(R.id.versions).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            XUpdate.newBuild(this@AboutActivity)
                                .updateUrl(HttpAPI.UPDATESTATUS+MainToken.getVersionCode())
                                .supportBackgroundUpdate(false)
                                .update()
                        }

                    })
                }
            }

            override fun error() {

            }

        })

    }
}
