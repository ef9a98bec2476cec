/*
 * Base activity that every screen extends. On each resume it reads the clipboard after a
 * one-second delay and, through CPresenter, turns pasted text into a goods-detail dialog or a
 * search dialog. It also shares helpers for a login check, QR-code creation, the store login
 * followed by relation authorization, and rendering a View to a Bitmap. isShow gates the clipboard
 * check, and cPresenter is created once and reused by sRelation.
 */
package com.zendeza.velrono.slg.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.zendeza.velrono.slg.activity.web.WebRelatiionActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.dialog.SelfDialog
import com.zendeza.velrono.slg.dialog.SelftaoSearchDialog
import com.zendeza.velrono.slg.dialog.TaoDetDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.velrono.ccy.alibaic.AliManage
import com.google.zxing.WriterException
import com.jaeger.library.StatusBarUtil
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.GoodsDetBean
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.uuzuche.lib_zxing.encoding.EncodingHandler

import java.io.UnsupportedEncodingException

open class BaseActivity : IMBaseActivity() {

    var mBiometricPrompt: android.hardware.biometrics.BiometricPrompt? = null
    var qrCode: Bitmap? = null
    var cPresenter: CPresenter? = null
    var imm: InputMethodManager? = null
    /**
     * Paging counter for subclasses, starting at page 1.
     */
    var page = 1
    var isShowC = true
    var isShow = true

    /**
     * A subclass that sets isShow to false before this runs skips one clipboard check. The flag is
     * then reset to true so the next resume checks again.
     */
    open override fun onResume() {
        super.onResume()
        if(isShow){
            // The delay posts to the main looper so the dialogs open on the UI thread once the
            // screen is up.
            Handler(Looper.getMainLooper()).postDelayed({
                getTaoInfo()
            },1000)
        }
        isShow = true
    }

    /**
     * isShow is tested again because the delayed call can fire after it changed. The text is sent
     * to getTKLData only when agree is false, it is not a mobile number, it is not blank or a
     * single space, and MainToken.isBCopy rejects it. Code 200 opens TaoDetDialog with the
     * returned detail; any other code or a request error falls back to taoDialog.
     */
    fun getTaoInfo(){
        if(isShow){
            if(!MainToken.agree!!){
                var copy = StringUtils.getCopy(this)
                Logger.e("SelftaoSearchDialog","copy =="+copy)
                if(!StringUtils.isMobile(copy)){
                    Logger.e("SelftaoSearchDialog","copy 444==")
                    if(!TextUtils.isEmpty(copy)&&copy!=" "){
                        if(!MainToken.isBCopy(copy)){
                            val presenter = CPresenter(this)
                            presenter.getTKLData(copy,object : BaseView<GoodsDetBean> {
                                override fun result(bean: GoodsDetBean) {
                                    if(bean.code ==200){
                                        TaoDetDialog(this@BaseActivity,bean.result.detail).show()
                                    }else{
                                        taoDialog(copy)
                                    }
                                }

                                override fun error() {
                                    taoDialog(copy)
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    fun taoDialog(copy1:String){
        Logger.e("SelftaoSearchDialog","taoDialog =="+copy1)
        var searchKey = copy1
        val int = searchKey.indexOf("http")
        if(int!=-1){
            searchKey = copy1.substring(0,int)
        }
        if(searchKey!=""){
            Logger.e("SelftaoSearchDialog","SelftaoSearchDialog =="+searchKey)
            val selftaoSearchDialog = SelftaoSearchDialog(this,searchKey)
            selftaoSearchDialog.show()
        }
    }

    /**
     * Assigning flags replaces every paint flag with strike-through only. Anti-aliasing is then
     * turned back on, since the assignment cleared it.
     */
    fun setTextPaint(view:TextView,value:CharSequence){
        view.text = value
        view.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        view.paint.isAntiAlias = true
    }

    /**
     * Shows a please-log-in toast when the user is not logged in, so callers can just return on
     * false.
     */
    fun isLogin():Boolean{
        if(MainToken.isLogin()){
            return true
        }else{
            ToastUtils.toast("请先登录")
            return false
        }
    }

    /**
     * A null key throws at the log line, and an empty key returns null. Otherwise it builds a
     * 600-pixel QR code, keeps it in qrCode and returns that field.
     */
    fun create2Code(key:String?):Bitmap?{
        Logger.d("ffff","dddd key=="+key!!)
        if(key==""){
            return null
        }
        qrCode = null
        try {
            qrCode = EncodingHandler.createQRCode(key, 600)
        } catch (e: WriterException) {
            e.printStackTrace();
        }catch (e:UnsupportedEncodingException){
            e.printStackTrace()
        }
        return qrCode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the status bar translucent so content can sit under it.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null)
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Light status-bar icons with a fullscreen layout, so the layout draws behind the status
        // bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Logs out first and opens the login page only after logout succeeds. A successful login then
     * moves to sRelation with the same item id. If logout fails, nothing else happens.
     */
    fun tbLogin(num_iid: String){

        AliManage.logOut(this,object : AlibcLoginCallback {
            override fun onSuccess(i: Int, s: String, s1: String) {
                AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
                    override fun onSuccess(i: Int, s: String, s1: String) {
                        Logger.e("tbLogin","----淘宝-----onSuccess-----")
                        sRelation(num_iid)
                    }
                    override fun onFailure(i: Int, s: String) {
                        Logger.e("tbLogin", "----淘宝-----失败-----")
                    }
                })
            }
            override fun onFailure(i: Int, s: String) {
            }
        })
    }

    /**
     * Runs only while relation_id is empty. Code 200 opens the returned url in
     * WebRelatiionActivity to authorize. Any other code shows the server message in SelfDialog and
     * logs out again, so the next attempt starts from a fresh login. Request errors are ignored.
     */
    fun sRelation(num_iid:String){
        Logger.e("ssssssss", "sRelation == "+MainToken.relation_id)
        if(MainToken.relation_id==""){
            // Created on first need and reused by later calls.
            if(cPresenter == null){
                cPresenter = CPresenter(this)
            }
            cPresenter!!.getRelationLink(object : BaseView<BaseBean> {
                override fun result(bean: BaseBean) {
                    if(bean.code ==200){
                        WebRelatiionActivity.openMain(this@BaseActivity, "应用授权",bean.result.url)
                    }else{
                        val selfDialog = SelfDialog(this@BaseActivity, "1",bean.msg)
                        selfDialog.show()
                        AliManage.logOut(this@BaseActivity,object : AlibcLoginCallback {
                            override fun onSuccess(i: Int, s: String, s1: String) {
                            }
                            override fun onFailure(i: Int, s: String) {
                            }
                        })
                    }
                }
                override fun error() {
                }
            })
        }
    }

    /**
     * The drawing-cache settings are applied around loadBitmapFromView, which draws into its own
     * bitmap. The cache is then destroyed and the drawn bitmap is returned.
     */
    fun viewSaveToImage(view: View): Bitmap {
        view.setDrawingCacheEnabled(true)
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        view.setDrawingCacheBackgroundColor(Color.WHITE)

        // 把一个View转换成图片
        val bitmap = loadBitmapFromView(view)

        view.destroyDrawingCache()
        return bitmap
    }

    fun loadBitmapFromView(v: View): Bitmap {
        // UNSPECIFIED specs let the view take its natural content size, whatever its parent would
        // allow.
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(w, h)
        val bmpHeight = v.measuredHeight
        val bmpWidth = v.measuredWidth

        // A view that measures to zero width or height makes createBitmap throw
        // IllegalArgumentException.
        val bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // White fill so transparent areas come out white.
        canvas.drawColor(Color.WHITE)
        // Lays the view out at its measured size, so draw covers the whole bitmap.
        v.layout(0, 0, bmpWidth, bmpHeight)
        v.draw(canvas)

        return bmp
    }
}
