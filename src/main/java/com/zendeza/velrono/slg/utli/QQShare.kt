package com.zendeza.velrono.slg.utli

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.callemex.ccyui.utli.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * Shares a saved poster image through the QQ SDK, to a QQ chat or to Qzone. The outcome is
 * toasted.
 */
class QQShare(private val activity: Activity) {

    private val tencent: Tencent = Tencent.createInstance(Constants.QQ_APPID, activity)

    private val listener = object : IUiListener {
        override fun onComplete(response: Any?) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show()
        }

        override fun onError(error: UiError?) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show()
        }

        override fun onCancel() {
        }
    }

    /**
     * imagePath is a local image file; type 0 shares to a QQ chat, 1 to Qzone.
     */
    fun onClickShare(imagePath: String?, type: Int) {
        val params = Bundle()
        // An image-only share: the local file, shown under the app's name.
        params.putInt("req_type", 5)
        params.putString("imageLocalUrl", imagePath)
        params.putString("appName", activity.applicationInfo.loadLabel(activity.packageManager).toString())
        if (type == 1) {
            tencent.shareToQzone(activity, params, listener)
        } else {
            tencent.shareToQQ(activity, params, listener)
        }
    }

    companion object {
        fun getInstance(activity: Activity): QQShare {
            return QQShare(activity)
        }
    }
}
