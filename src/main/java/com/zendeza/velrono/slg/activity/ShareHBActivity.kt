/*
 * Shows an invite-poster screen with an infinite horizontal pager of ad images, a QR code of the
 * invite link, a copy-invite-text row and a share popup. The popup calls back into weixin,
 * pengyou, qq and zone. Each of these first loads the currently selected pager image into ivBG
 * through selImg, then captures the selectedView layout as a bitmap. WeChat paths pass that bitmap
 * straight to WXShare. QQ paths need write permission, save the capture to external storage with
 * saveBitmap and hand the resulting filePath to QQShare.
 */
package com.zendeza.velrono.slg.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.user.WXInfoActivity
import com.zendeza.velrono.slg.adapter.HorizontalPagerAdapter
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.popup.ShareUrlPopupwindow
import com.zendeza.velrono.slg.utli.CodeUtils
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.utli.QQShare
import com.zendeza.velrono.slg.utli.WXShare
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.uuzuche.lib_zxing.BitmapUtil

import java.io.File
import java.io.FileOutputStream

class ShareHBActivity : BaseActivity(), ShareUrlPopupwindow.OnShareClickListener {

    companion object {
        var POSITION = "ShareNewPosterActivity"
        /**
         * Puts the pager position under the POSITION key, which onCreate reads back into typeS
         * with a default of 1. FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a
         * context that is not an activity.
         */
        fun openMain(context: Context, position: Int) {
            val intent = Intent(context, ShareHBActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    override fun wb() {
    }


    override fun weixin() {
        option = 1
        selImg {
            // The capture covers the whole selectedView layout, so ivBG must already hold the
            // chosen image for the poster to match the pager selection.
            val bitmapShare = CodeUtils.viewSaveToImage(findViewById<RelativeLayout>(R.id.selectedView))

            WXShare.getInstance(this@ShareHBActivity)
                .shareWX(1, bitmapShare, bitmapShare.width, bitmapShare.height)
        }
    }

    override fun qq() {
        option = 0
        selImg {
            // When permission is missing, setPermission has already fired the request, so the
            // share only happens if the user taps it again after granting.
            if (setPermission()) {
                saveBitmap(findViewById(R.id.selectedView))
                // filePath is only assigned inside saveBitmap, so this check skips sharing if no
                // file path has ever been produced.
                if (!TextUtils.isEmpty(filePath)) {
                    QQShare.getInstance(this@ShareHBActivity).onClickShare(
                        filePath, 0
                    )
                }
            } else {
                Toast.makeText(this, "请确认是否打开访问读写权限", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun zone() {
        option = 0
        selImg {
            if (setPermission()) {
                saveBitmap(findViewById(R.id.selectedView))
                if (!TextUtils.isEmpty(filePath)) {
                    // Identical to qq except for the mode argument 1 passed to onClickShare.
                    QQShare.getInstance(this@ShareHBActivity).onClickShare(
                        filePath, 1
                    )
                }
            } else {
                Toast.makeText(this, "请确认是否打开访问读写权限", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun pengyou() {
        option = 1
        selImg {
            val bitmapShare = CodeUtils.viewSaveToImage(findViewById<RelativeLayout>(R.id.selectedView))

            // Unlike weixin, which passes the bitmap's own size, this call passes the fixed values
            // 750 and 1000 alongside the bitmap.
            WXShare.getInstance(this@ShareHBActivity).shareWX(
                0, bitmapShare, 750, 1000
            )
        }
    }


    /**
     * Absolute path of the most recent capture written by saveBitmap, read by qq and zone.
     */
    private var filePath: String? = null
    private var mFile: File? = null
    private var mPopupwindow: ShareUrlPopupwindow? = null
    var option = 0
    var inviteCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_hb)
        cPresenter = CPresenter(this@ShareHBActivity)
        typeS = intent.getIntExtra(POSITION, 1)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        val title = findViewById<TextView>(R.id.tvTitle)
        title.text = "分享好友"
        // The popup is built once and reused; this activity is its click listener, so the four
        // share callbacks above run from it.
        mPopupwindow = ShareUrlPopupwindow(this@ShareHBActivity, this, false)

        // When MainToken.weixin_user is empty, the weChat row is shown and sends logged-in users
        // to WXInfoActivity and everyone else to LoginActivity; otherwise the row is hidden.
        if (MainToken.weixin_user == "") {
            findViewById<LinearLayout>(R.id.weChat).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.weChat).setOnClickListener {
                if (MainToken.isLogin()) {
                    startActivity(Intent(this@ShareHBActivity, WXInfoActivity::class.java))
                } else {
                    startActivity(Intent(this@ShareHBActivity, LoginActivity::class.java))
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.weChat).visibility = View.GONE
        }
        // The QR bitmap encodes MainToken.sharefriends joined with the invitation code, rendered
        // at 800 pixels.
        findViewById<ImageView>(R.id.img_qrcode).setImageBitmap(
            CodeUtils.create2Code(
                MainToken.sharefriends + MainToken.invitation,
                800
            )
        )
        // The dialog is dismissed from inside the callback below, either on any result or on
        // error.
        cPresenter!!.mLoadingDialog.show()
        //获取图片 url
        cPresenter!!.getAdImage("12", object : BaseView<HomeCateBean> {
            override fun result(info: HomeCateBean) {
                if (info.code == 200) {
                    // The result replaces listFen, the list that onPageSelected indexes, and
                    // becomes the adapter's data.
                    listFen = info.result!! as ArrayList<HomeCateBean.ResultBean>
                    findViewById<HorizontalInfiniteCycleViewPager>(R.id.hicvp).setAdapter(
                        HorizontalPagerAdapter(
                            this@ShareHBActivity, listFen
                        )
                    )
                }
                cPresenter!!.mLoadingDialog.dismiss()
            }

            override fun error() {
                cPresenter!!.mLoadingDialog.dismiss()
            }
        })

        findViewById<ImageView>(R.id.imgBm).layoutParams.width = App.width
        // Keeps the banner at a fixed aspect ratio of the screen width, for example 1080 wide
        // gives (1080 * 0.7066).toInt() = 763 high.
        findViewById<ImageView>(R.id.imgBm).layoutParams.height = (App.width * 0.7066).toInt()

        findViewById<LinearLayout>(R.id.copy_url).setOnClickListener {
            // The invite text wraps MainToken.invitation between ⓨ markers and names the app twice
            // through R.string.app_name.
            StringUtils.setCopy(
                "邀请您加入${getString(R.string.app_name)}，自动搜索淘宝天猫优惠券！先领券，再购物，更划算！\n" + "-------------\n" + "复制这条信息" +
                        "ⓨ" + MainToken.invitation + "ⓨ\n" + "-------------\n打开${getString(R.string.app_name)}，注册领取优惠券\n",
                this@ShareHBActivity
            )
        }

        findViewById<LinearLayout>(R.id.share_img).setOnClickListener {
            mPopupwindow!!.showAtLocation(
                findViewById<RelativeLayout>(R.id.llAll_share),
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                0,
                0
            )
        }
        findViewById<HorizontalInfiniteCycleViewPager>(R.id.hicvp).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {

                    // The infinite pager reports ever-growing positions, so the modulo maps them
                    // back into the list, for example position 7 with 3 items gives index 1.
                    val p = position % listFen.size
                    Logger.e("onPageSelected", "ssssss == " + p)
                    if (listFen.size > p) {
                        val info = listFen[p]
                        // Only updates ShareImg, so the poster image changes when the next share
                        // runs selImg, not while the user swipes.
                        ShareImg = info.pic_image
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
    }

    var ShareImg = "";

    internal fun selImg(then: () -> Unit) {
        // Picasso loads the image asynchronously into ivBG, the background of the captured poster,
        // so the capture in then runs once the image is in place, or has failed.
        if (TextUtils.isEmpty(ShareImg)) return then()
        Picasso.get().load(ShareImg).into(findViewById<ImageView>(R.id.ivBG), object : Callback {
            override fun onSuccess() = then()
            override fun onError(e: Exception?) = then()
        })

    }

    var listFen = ArrayList<HomeCateBean.ResultBean>()
    internal var typeS = 1


    /**
     * Captures the view, writes it to a timestamped file in the external storage root and records
     * its path in filePath.
     */
    fun saveBitmap(v: View) {
        // //第一步：获取截图
        val tempBitmap: Bitmap = BitmapUtil.viewSaveToImage(v)
        // //第二步：截图存在本地
        var storage: File? = null
        try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                storage = Environment.getExternalStorageDirectory()
            } else {
                // Thrown only to jump into the catch below, which prints the stack trace; no file
                // is written in that case.
                throw (Exception("创建文件失败!"))
            }
            // The name is the current millisecond time plus "S.jpg", so repeated shares create
            // separate files instead of overwriting.
            mFile = File(storage, "${System.currentTimeMillis()}S" + ".jpg")
            filePath = mFile!!.getAbsolutePath()
            val fout = FileOutputStream(mFile!!)
            // The bitmap is encoded as PNG at quality 100 and the stream is flushed and closed
            // before the bitmap is recycled below.
            tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout)
            fout.flush()
            fout.close()
            // 第二步:通过如下代码可以使图片可以用手机相册查看:
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(mFile)
            intent.data = uri
            // The media scanner broadcast carries the file URI so the saved poster can be listed
            // by gallery apps.
            this@ShareHBActivity.sendBroadcast(intent)

        } catch (e: Exception) {
            filePath = null
            e.printStackTrace()
        }
        // //第三步：回收
        tempBitmap.recycle()
    }

    private val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Returns true only if every entry in PERMISSIONS_STORAGE is granted. On the first missing one
     * it requests the whole array with request code 321 and returns false at once.
     */
    private fun setPermission(): Boolean {
        val length = PERMISSIONS_STORAGE.size
        for (i in 0 until length) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    PERMISSIONS_STORAGE[i]
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE, 321
                )
                return false
            }
        }
        return true
    }
}
