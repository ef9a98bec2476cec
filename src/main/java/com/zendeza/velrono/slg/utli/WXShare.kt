package com.zendeza.velrono.slg.utli

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import com.callemex.ccyui.utli.Constants
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * WeChat login and WeChat image shares go through the WeChat SDK; its answers come back in
 * wxapi.WXEntryActivity. The multi-image shares to QQ, Weibo and any other app go through the
 * system share sheet. The share helpers are called from worker threads, so they touch no views.
 */
class WXShare(private val context: Context) {

    private val api: IWXAPI = WXAPIFactory.createWXAPI(context, Constants.WX_ID, true)

    init {
        api.registerApp(Constants.WX_ID)
    }

    /**
     * Asks WeChat for a login code with the user's profile scope; WXEntryActivity turns the code
     * into the account.
     */
    fun loginWX() {
        if (!api.isWXAppInstalled) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        api.sendReq(req)
    }

    /**
     * Shares bmp, scaled to width x height, to a WeChat chat for flag 1 or to the moments
     * timeline for flag 0.
     */
    fun shareWX(flag: Int, bmp: Bitmap, width: Int, height: Int) {
        sendImage(Bitmap.createScaledBitmap(bmp, width, height, true),
            if (flag == 0) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession)
    }

    /**
     * One image message; its thumbnail is a tenth of the image's size as JPEG.
     */
    internal fun sendImage(bmp: Bitmap, scene: Int) {
        val msg = WXMediaMessage(WXImageObject(bmp))
        val thumb = Bitmap.createScaledBitmap(bmp, Math.max(bmp.width / 10, 1), Math.max(bmp.height / 10, 1), true)
        val out = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out)
        msg.thumbData = out.toByteArray()
        val req = SendMessageToWX.Req()
        req.transaction = "img" + System.currentTimeMillis()
        req.message = msg
        req.scene = scene
        api.sendReq(req)
    }

    companion object {

        fun getInstance(context: Context): WXShare {
            return WXShare(context)
        }

        /**
         * A WeChat message carries one image, so each picture goes to the chat as its own
         * message. A picture that can't be read is skipped.
         */
        fun shareImages(context: Context, uris: ArrayList<Uri>) {
            val share = WXShare(context)
            for (uri in uris) {
                val bmp = try {
                    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    null
                }
                if (bmp != null) {
                    share.sendImage(bmp, SendMessageToWX.Req.WXSceneSession)
                }
            }
        }

        fun shareImagesQQ(context: Context, uris: ArrayList<Uri>) {
            shareTo(context, uris, "com.tencent.mobileqq")
        }

        fun shareImagesWB(context: Context, uris: ArrayList<Uri>) {
            shareTo(context, uris, "com.sina.weibo")
        }

        fun shareImagesSys(context: Context, uris: ArrayList<Uri>) {
            shareTo(context, uris, null)
        }

        /**
         * Sends all images at once to the app of pkg; when that app is not installed, or pkg is
         * null, the system chooser lets the user pick one.
         */
        private fun shareTo(context: Context, uris: ArrayList<Uri>, pkg: String?) {
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "image/*"
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (pkg != null) {
                intent.setPackage(pkg)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                    return
                }
                intent.setPackage(null)
            }
            context.startActivity(Intent.createChooser(intent, "分享到").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
