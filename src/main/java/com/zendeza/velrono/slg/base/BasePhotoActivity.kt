/*
 * Abstract activity base that gets a single image from the camera, the gallery or a gallery
 * picker, and hands the resulting file path to the subclass through showImg. Both headPic and
 * openImageSelect end in showImg: the popup path goes through takeSuccess after the TakePhoto
 * compress and option setup, while the picker path comes back through its crop callback. Storage
 * and camera permissions are requested with code 200, and a denial sends the user to the app's
 * settings screen. The class also caches one QR bitmap and hides the soft keyboard when the
 * activity finishes.
 */
package com.zendeza.velrono.slg.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.popup.SelectHeadPopupwindow
import com.google.zxing.WriterException
import com.jaeger.library.StatusBarUtil
import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.app.TakePhotoActivity
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.model.TResult
import com.jph.takephoto.model.TakePhotoOptions
import com.callemex.ccyui.utli.Logger
import com.uuzuche.lib_zxing.encoding.EncodingHandler

import java.io.File

/**
 * 该界面用于功能统一处理，单独使用无任何用途
 */
abstract class BasePhotoActivity : TakePhotoActivity() {
    /**
     * Cache for create2Code; once it holds a bitmap, it is returned for every later key.
     */
    var qrCode: Bitmap? = null
    public fun create2Code(key: String?): Bitmap? {
        // key!! throws on a null key before any encoding is tried.
        Logger.d("ffff", "dddd key==" + key!!)
        // Only the first successful call encodes, as a 600-pixel QR image, so a later call with a
        // different key still gets the first bitmap; if encoding throws, qrCode stays null and the
        // next call tries again.
        if (qrCode == null) {
            try {
                qrCode = EncodingHandler.createQRCode(key, 600)
            } catch (e: WriterException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return qrCode
    }

    public var page = 1
    var headDialog: SelectHeadPopupwindow? = null

    override fun finish() {
        super.finish()

        // Runs after super.finish(), while currentFocus can still give a window token for hiding
        // the keyboard.
        hideSoftKeyBoard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null)

        // Fills imm early so hideSoftKeyBoard usually skips its own lookup.
        imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Lets content draw under the status bar and asks for dark status bar icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * 打开图片
     */
    fun openImageSelect() {
        // If permissions are missing, this returns without opening the picker, and the user has to
        // trigger it again after granting.
        if (checkPermissionCamera()) {
            RxGalleryFinalApi.getInstance(this)
                    .openGalleryRadioImgDefault(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                        override fun onEvent(imageMultipleResultEvent: ImageRadioResultEvent?) {
                            Logger.i("openImageSelect", "只要选择图片就会触发")
                        }
                    })
                    .setCrop()
                    .onCropImageResult(object : IRadioImageCheckedListener {
                        override fun isActivityFinish(): Boolean {
                            return true
                        }

                        override fun cropAfter(t: Any?) {
                            Logger.i("openImageSelect", "裁剪完成== " + t)
                            // The crop result is turned into a string path before it goes to the
                            // subclass.
                            showImg(t.toString())
                        }
                    })
        }
    }

    private fun checkPermissionCamera(): Boolean {
        // Always true; the only false result comes from the early return in the loop.
        val result = true
        if (Build.VERSION.SDK_INT >= 23) {
            val perms = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
            for (str in perms) {
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, str)) {
                    // One missing permission is enough to request both again under code 200, which
                    // onRequestPermissionsResult checks.
                    ActivityCompat.requestPermissions(this, perms, 200)
                    return false
                }
            }
        }
        return result
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= 23 && requestCode == 200) {
            val len = permissions.size
            var i = 0
            while (i < len) {
                // Any non-zero result (PERMISSION_GRANTED is 0) counts as a denial: a toast is
                // shown, the app details settings screen opens, and the remaining results are not
                // checked.
                if (grantResults[i] != 0) {
                    Toast.makeText(this, "请在设置中打开摄像头和存储权限", Toast.LENGTH_SHORT).show()
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivityForResult(intent, 200)
                    return
                }
                i++
            }
        }
    }

    abstract fun showImg(image: String)

    fun headPic(context: Context) {
        // This only builds the popup and stores it in headDialog; whichever button is handled, the
        // dialog is dismissed afterwards.
        headDialog = SelectHeadPopupwindow(context, View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_take_photo ->                 //拍照获取图片
                {
                    val takePhoto = takePhoto
                    // Compression and options are applied to the shared TakePhoto instance before
                    // each pick, so a result is compressed under configCompress's limits.
                    configCompress(takePhoto)
                    configTakePhotoOption(takePhoto)
                    // Target file is <external storage>/temp/<current millis>.jpg; its parent
                    // folder is created if missing.
                    val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
                    if (!file.parentFile.exists()) file.parentFile.mkdirs()
                    val imageUri = Uri.fromFile(file)
                    takePhoto!!.onPickFromCaptureWithCrop(imageUri, cropOptions)
                }
                R.id.btn_pick_photo -> {
                    //从相册中取图片
                    val takePhoto1 = takePhoto
                    configCompress(takePhoto1)
                    configTakePhotoOption(takePhoto1)
                    val file1 = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
                    if (!file1.parentFile.exists()) file1.parentFile.mkdirs()
                    val imageUri1 = Uri.fromFile(file1)
                    // limit is 1, so only the single-image gallery pick below runs.
                    val limit = "1".toInt()
                    if (limit > 1) {
                        takePhoto!!.onPickMultipleWithCrop(limit, cropOptions)
                    }
                    takePhoto!!.onPickFromGalleryWithCrop(imageUri1, cropOptions)
                }
            }
            headDialog!!.dismiss()
        }, SelectHeadPopupwindow.PHOTO)
    }

    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        val images = result!!.images
        // Uses the compressed path of the first image; result!! fails on a null result and
        // images[0] needs at least one image.
        val img = images[0].compressPath
        showImg(img)
    }


    public var cPresenter: CPresenter? = null

    var imm: InputMethodManager? = null
    /**
     * 隐藏软键盘
     */
    fun hideSoftKeyBoard() {
        val localView = currentFocus
        // Fetched lazily in case the keyboard is hidden before onCreate sets imm.
        if (null == imm)
            imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        if (localView != null && imm != null) {
            imm!!.hideSoftInputFromWindow(localView.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 获取裁切参数
     */
    val cropOptions: CropOptions
        get() {
            // A new 300x300 CropOptions using TakePhoto's own crop screen is built on every
            // access.
            val builder = CropOptions.Builder()
            builder.setOutputX(300).setOutputY(300)
            builder.setWithOwnCrop(true)
            return builder.create()
        }

    /**
     * 配置TakePhoto参数
     */
    fun configTakePhotoOption(takePhoto: TakePhoto) {
        val builder = TakePhotoOptions.Builder()
        builder.setWithOwnGallery(true)  //使用自带相册
        builder.setCorrectImage(true)  //纠正旋转异常
        takePhoto.setTakePhotoOptions(builder.create())
    }

    /**
     * 压缩参数配置 图片不能大于100k
     */
    fun configCompress(takePhoto: TakePhoto) {
        val maxSize = 102400  //最大100k
        val width = 800
        val enableRawFile = true
        val config: CompressConfig
        // Compression is turned off first and then turned on again with the new config, so each
        // call replaces any earlier settings.
        takePhoto.onEnableCompress(null, false) //关闭压缩
        // Limits output to 102400 bytes (100 KB) and 800 pixels on the longest side, and keeps the
        // raw file next to the compressed one.
        config = CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width).enableReserveRaw(enableRawFile).create()
        takePhoto.onEnableCompress(config, true)
    }
}
