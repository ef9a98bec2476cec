/*
 * Base fragment for screens that pick one image. Storage and camera permissions are checked first.
 * The gallery then opens in single-select mode with cropping, and the cropped result is handed to
 * the subclass through showImg. A denied permission sends the user to the app's settings page. It
 * also offers a no-network dialog, a helper that ends a load-more list, and the same
 * View-to-Bitmap rendering as the activity base.
 */
package com.zendeza.velrono.slg.base

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener

import com.zendeza.velrono.slg.dialog.WifiDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.callemex.ccyui.utli.Logger

abstract class BaseFragment : Fragment() {

    /**
     * Left unset here. Subclasses create and hold their own presenter.
     */
    var cPresenter : CPresenter?=null

    /**
     * Shows WifiDialog, and the caller's listener handles what the user chooses.
     */
    fun noNet(listener: WifiDialog.WifiLintener){
        val wifiDialog = WifiDialog(context,listener)
        wifiDialog.show()
    }

    /**
     * Assigned by subclasses that page their lists. noMoreData does nothing while it is null.
     */
    var loadMoreWrapper: LoadMoreAdapter? = null

    /**
     * Turns off further loading, shows the no-more footer, and refreshes the wrapped adapter so
     * the footer appears.
     */
    fun noMoreData(){
        loadMoreWrapper?.apply {
            setLoadMoreEnabled(false)
            if (!showNoMoreEnabled){
                showNoMoreEnabled = true
            }
            originalAdapter.notifyDataSetChanged()
        }
    }

    /**
     * When a permission is missing, this only requests it and returns. The gallery does not open
     * until the method is called again after the grant.
     */
    fun openImageSelect() {
        if(checkPermissionCamera()){
            RxGalleryFinalApi.getInstance(activity)
                    .setCrop()
                    .openGalleryRadioImgDefault(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                        override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent?) {
                            Logger.i("openImageSelect", "只要选择图片就会触发")
                        }
                    })
                    .onCropImageResult(object : IRadioImageCheckedListener {
                        // The crop result is passed to showImg as its string form.
                        override fun cropAfter(t: Any?) {
                            var img =t.toString()
                            Logger.i("openImageSelect", "裁剪完成== " +t)
                            showImg(img)
                        }
                        override fun isActivityFinish(): Boolean {
                            return true
                        }
                    })
        }
    }

    /**
     * Receives the cropped image as a string from openImageSelect.
     */
    abstract fun showImg(image:String)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Request code 200 matches the request made in checkPermissionCamera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&& requestCode ==200) {
            for (i in permissions.indices) {
                // The first denied permission opens the app's settings page and stops the loop, so
                // the settings page opens at most once.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity,"请在设置中打开摄像头和存储权限", Toast.LENGTH_SHORT).show()
                    var intent = Intent()
                    intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", activity!!.packageName, null)
                    startActivityForResult(intent,200)
                    break
                }
            }
        }
    }
    /**
     * Below API 23 permissions are granted at install, so this returns true. Otherwise, if either
     * permission is missing, both are requested together and it returns false.
     */
    private fun checkPermissionCamera(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val array = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
            for (permission in array) {
                val permissionCamera: Int = ContextCompat.checkSelfPermission(activity!!, permission)
                if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(array, 200)
                    return false
                }
            }
        }
        return true
    }

    fun viewSaveToImage(view: View): Bitmap {
        view.setDrawingCacheEnabled(true)
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        view.setDrawingCacheBackgroundColor(Color.WHITE)

        // 把一个View转换成图片
        val bitmap = loadBitmapFromView(view)

        view.destroyDrawingCache()
        return bitmap
    }

    /**
     * Same steps as BaseActivity.loadBitmapFromView. It measures with UNSPECIFIED specs, fills a
     * bitmap of that size with white, lays the view out at the origin, and draws it.
     */
    fun loadBitmapFromView(v: View): Bitmap {
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(w, h)
        val bmpHeight = v.measuredHeight
        val bmpWidth = v.measuredWidth

        val bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        v.layout(0, 0, bmpWidth, bmpHeight)
        v.draw(canvas)

        return bmp
    }
}
