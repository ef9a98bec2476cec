package com.zendeza.velrono.slg.activity.user

import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BasePhotoActivity
import com.zendeza.velrono.slg.bean.UserMessageBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.utli.MainToken
import com.facebook.drawee.view.SimpleDraweeView
import com.jaeger.library.StatusBarUtil
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import java.io.File
import java.util.HashMap

class WXInfoActivity : BasePhotoActivity() {

    /**
     * Receives the local path of the chosen image and starts the upload-then-save chain in
     * getHeadNet.
     */
    override fun showImg(image: String) {
        Log.d("hhhhhhhhh", "showImg: " + image)
        getHeadNet(File(image))
    }

    // Uploads the picked image, then stores its path as the user's WeChat QR code
    fun getHeadNet(file: File) {
        cPresenter!!.mLoadingDialog.show()
        // The second request runs only when the upload returns code 200; any other code just shows
        // the server message.
        cPresenter!!.upUserImg(file, object : BaseView<UserMessageBean> {
            override fun result(userInfoBean: UserMessageBean) {
                cPresenter!!.mLoadingDialog.dismiss()
                if (userInfoBean.code == 200) {
                    var map = HashMap<String, String>()
                    map["token"] = MainToken.token!!
                    map["weixin_erweima"] = userInfoBean.result.pic_image
                    cPresenter!!.upUserInfo(map, object : BaseView<UserMessageBean> {
                        override fun result(baseBean: UserMessageBean) {
                            ToastUtils.toast(baseBean.msg)
                            if (baseBean.code == 200) {
                                // The cache and the image view change only after the profile
                                // update also returns 200, so a failed save leaves the earlier QR
                                // code showing.
                                MainToken.weixin_erweima = HttpAPI.HOST + userInfoBean.result.pic_image
                                findViewById<SimpleDraweeView>(R.id.image).setImageURI(MainToken.weixin_erweima)
                            }
                        }

                        override fun error() {
                            cPresenter!!.mLoadingDialog.dismiss()
                        }

                    })
                } else {
                    ToastUtils.toast(userInfoBean.msg)
                }
            }

            override fun error() {
                cPresenter!!.mLoadingDialog.dismiss()
            }

        })
    }

    var option = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        setContentView(R.layout.activity_wxinfo)
        // cPresenter must be assigned before any network call, since every request and loading
        // dialog here goes through cPresenter!!.
        cPresenter = CPresenter(this)
        headPic(this)
        findViewById<TextView>(R.id.tvTitle).text = "微信号"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // The cached QR code is shown only when a WeChat ID is already cached; the check is on
        // weixin_user, not on weixin_erweima.
        if (!MainToken.weixin_user.equals("")) {
            findViewById<SimpleDraweeView>(R.id.image).setImageURI(MainToken.weixin_erweima)
        }
        findViewById<EditText>(R.id.et_code).setText(MainToken.weixin_user)
        findViewById<TextView>(R.id.commit).setOnClickListener {
            val txt = findViewById<EditText>(R.id.et_code).text.toString()
            // Empty input shows a prompt, and input equal to the cached ID sends nothing; for
            // example, with "abc" cached, committing "abc" makes no request.
            if (txt.equals("")) {
                ToastUtils.toast("请输入微信号")
            } else if (!txt.equals(MainToken.weixin_user)) {
                saveNet(txt)
            }

        }
        findViewById<SimpleDraweeView>(R.id.image).setOnClickListener {
            option = 2
            openImageSelect()
        }

    }

    /**
     * Saves the typed WeChat ID through the same upUserInfo call the QR code uses, with a
     * different map key.
     */
    private fun saveNet(txt: String) {
        cPresenter!!.mLoadingDialog.show()
        val map = HashMap<String, String>()
        map["token"] = MainToken.token!!
        map["weixin_user"] = txt
        cPresenter!!.upUserInfo(map, object : BaseView<UserMessageBean> {
            override fun result(userInfoBean: UserMessageBean) {
                cPresenter!!.mLoadingDialog.dismiss()
                ToastUtils.toast(userInfoBean.msg)
                // The cached ID changes only on code 200, so after a failed save the same text
                // still differs from the cache and can be committed again.
                if (userInfoBean.code == 200) {
                    MainToken.weixin_user = txt
                }

            }

            override fun error() {
                cPresenter!!.mLoadingDialog.dismiss()
            }

        })
    }
}
