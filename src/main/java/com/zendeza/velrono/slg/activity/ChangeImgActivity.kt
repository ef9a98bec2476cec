/*
 * Builds a shareable product poster and saves it as an image. The product arrives as a serialized
 * DetailBean in the intent. setShareView fills the share_area layout with price, sales, title,
 * invite code and a QR code. Picasso then loads a product image into the shared target, which
 * draws share_area into mainBitmap and shows that snapshot in share_img. A horizontal thumbnail
 * list picks which image feeds the target. The button writes mainBitmap to external storage, so
 * saving depends on the target having produced a bitmap first.
 */
package com.zendeza.velrono.slg.activity

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.VerBean
import com.zendeza.velrono.slg.utli.MainToken
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.GoodsDetBean.ResultBean.DetailBean
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable

class ChangeImgActivity : BaseActivity() {
    /**
     * Holds the file last written by goShares; the MediaStore insert at the end of goShares reads
     * its path.
     */
    var mFile: File? = null
    /**
     * Snapshot of share_area taken after each successful image load; it is both the preview bitmap
     * and the saved image.
     */
    var mainBitmap: Bitmap? = null
    var goodsDet = DetailBean()

    companion object {
        var POSITION = "ChangeImgActivity"
            private set

        // Puts the product under the POSITION key, the same key onCreate reads back. NEW_TASK lets
        // a non-activity context start this screen.
        fun openMain(context: Context, goodsDet: DetailBean) {
            val intent = Intent(context, ChangeImgActivity::class.java)
            intent.putExtra(POSITION, goodsDet as Serializable)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
    var width = (App.width * 0.85).toInt()
    var height = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_img)
        // The cast requires the extra to be a DetailBean, which openMain guarantees.
        goodsDet = intent.getSerializableExtra(POSITION) as DetailBean
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }

        setAdapter()
        findViewById<TextView>(R.id.tvTitle).text = "创建分享"
        // Runs when the card's height changes. It sizes share_img to 90% of the card's measured
        // height, so a 1000px card gives 900px, then reloads the selected image.
        findViewById<CardView>(R.id.card)
                .addOnLayoutChangeListener(View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    if (bottom - top == oldBottom - oldTop) return@OnLayoutChangeListener

                    Logger.e("ChangeImgActivity", "addOnLayoutChangeListener == " + findViewById<View>(R.id.card).measuredHeight)
                    findViewById<View>(R.id.share_img).layoutParams.height = (findViewById<CardView>(R.id.card).measuredHeight.toDouble() * 0.9).toInt()
                    Picasso.get().load(goodsDet.small_images[listImg.indexOfFirst { it.sel }.coerceAtLeast(0)]).into(target)
                })
        findViewById<TextView>(R.id.btn).setOnClickListener { requestWritePermission() }
        setShareView()
        findViewById<RecyclerView>(R.id.review_img).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.review_img).adapter = imgAdapter
        // Builds one VerBean per image URL, with no bitmap. small_images must not be empty,
        // because index 0 is read here and in the layout listener.
        for (s in goodsDet.small_images) {
            listImg.add(VerBean(false, null, s))
        }
        listImg[0].sel = true
        imgAdapter!!.setNewData(listImg)
    }

    /**
     * Shared by the layout listener and the thumbnail clicks. Failures are ignored, so the preview
     * keeps whatever bitmap it had before.
     */
    var target: Target = object : Target {
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            findViewById<ImageView>(R.id.goods_img).setImageBitmap(bitmap)
            // The new image is placed in goods_img before the snapshot, so the captured poster
            // contains it.
            mainBitmap = viewSaveToImage(findViewById<LinearLayout>(R.id.share_area))
            // Keeps the preview at the poster's aspect ratio: a 900px height and a 720x1080 bitmap
            // give a width of 900*720/1080 = 600px. Integer division truncates the result.
            findViewById<ImageView>(R.id.share_img).layoutParams.width = (findViewById<ImageView>(R.id.share_img).layoutParams.height * mainBitmap!!.width) / mainBitmap!!.height
            Logger.e("ChangeImgActivity", "hare_img.layoutParams.height == " + findViewById<ImageView>(R.id.share_img).measuredHeight)
            Logger.e("ChangeImgActivity", "bit.width == " + mainBitmap!!.width)
            Logger.e("ChangeImgActivity", "bit.height == " + mainBitmap!!.height)
            Logger.e("ChangeImgActivity", "share_img.measuredWidth == " + (findViewById<ImageView>(R.id.share_img).layoutParams.height * mainBitmap!!.width) / mainBitmap!!.height)
            Logger.e("ChangeImgActivity", "share_img.measuredWidth == " + findViewById<ImageView>(R.id.share_img).layoutParams.width)
            findViewById<ImageView>(R.id.share_img).setImageBitmap(mainBitmap)
        }
    }
    var imgAdapter: BaseQuickAdapter<VerBean, BaseViewHolder>? = null
    fun setAdapter() {
        imgAdapter = object : BaseQuickAdapter<VerBean, BaseViewHolder>(R.layout.item_share_goods_img) {
            // Uses the item's bitmap when present; otherwise Picasso loads the item's URL into the
            // thumbnail.
            protected override fun convert(helper: BaseViewHolder?, item: VerBean?, position: Int) {
                if (item!!.imgBit == null) {
                    val creator = Picasso.get().load(item.imgUrl)
                    creator.into(helper!!.getView<View>(R.id.share_goods_img) as ImageView)
                } else {
                    helper!!.setImageBitmap(R.id.share_goods_img, item.imgBit)
                }
                // A tap clears every item's sel flag, marks this item and redraws the list. It
                // records the index in MainToken.POSITION and reloads that index's image into
                // target, which rebuilds the poster.
                helper.setSelected(R.id.sel, item.sel).setOnClickListener(R.id.share_goods_img, View.OnClickListener {
                    for (datum in mData) {
                        datum!!.sel = false
                    }
                    item.sel = true
                    notifyDataSetChanged()
                    MainToken.POSITION = position
                    Picasso.get().load(goodsDet.small_images[position]).into(target)
                })
            }
        }
    }

    /**
     * Sizes are fractions of App.width. With a width of 1080, share_area is 972px, share_linear is
     * 864px and goods_img is a square of 864x864.
     */
    fun setShareView() {
        AdapterUtil.setImgB(findViewById<SimpleDraweeView>(R.id.user_face), MainToken.face)
        findViewById<LinearLayout>(R.id.share_area).layoutParams.width = (App.width * 0.9).toInt()
        findViewById<LinearLayout>(R.id.share_linear).layoutParams.width = (App.width * 0.8).toInt()
        findViewById<ImageView>(R.id.goods_img).layoutParams.width = (App.width * 0.8).toInt()
        findViewById<ImageView>(R.id.goods_img).layoutParams.height = findViewById<ImageView>(R.id.goods_img).layoutParams.width
        findViewById<TextView>(R.id.yqm).text = "邀请码 " + MainToken.invitation
        findViewById<TextView>(R.id.share_jg).text = "¥" + goodsDet.coupon_price
        findViewById<TextView>(R.id.share_xl).text = "月销 " + goodsDet.volume
        findViewById<TextView>(R.id.goods_title).text = goodsDet.title.toString()
        StringUtils.setTextPaint(findViewById(R.id.share_old), "¥" + goodsDet.price)
        // The QR code is generated from the product's mobileUrl by create2Code.
        findViewById<ImageView>(R.id.img_qrCode).setImageBitmap(create2Code(goodsDet.mobileUrl))
    }

    var listImg = ArrayList<VerBean>()

    /**
     * 申请权限的请求码
     */
    private val REQUEST_WRITE_EXTERNAL_STORAGE = 15
    /**
     * On API 23 and above, the app asks for permission when it is not yet granted, and nothing is
     * saved during that call. Otherwise, or on older APIs, the app saves immediately.
     */
    private fun requestWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this@ChangeImgActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_EXTERNAL_STORAGE)
            } else {
                goShares()
            }
        } else {
            goShares()
        }
    }

    /**
     * Writes mainBitmap as a PNG named after the current time in milliseconds to the root of
     * external storage. Any exception is printed, the partial file is removed and the MediaStore
     * step below is skipped.
     */
    fun goShares() {
        var saved = false
        try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val sdCardPath: File = Environment.getExternalStorageDirectory()
                val wish: String = System.currentTimeMillis().toString() + ".png"
                val fileName = wish
                val file = File(sdCardPath, fileName)
                mFile = file
                FileOutputStream(mFile).use { fos ->
                    // PNG is lossless, so the quality value of 90 has no effect on the output.
                    mainBitmap!!.compress(Bitmap.CompressFormat.PNG, 90, fos)
                    fos.flush()
                }
                ToastUtils.toast("保存成功：" + mFile!!.absolutePath + " ")
                saved = true
            } else {
                throw Exception("创建文件失败!")
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!saved) {
            mFile?.delete()
            ToastUtils.toast("保存失败")
            return
        }
        // Above API 24, copies the file into a MediaStore entry so the image becomes visible to
        // gallery apps; the returned URI is only logged.
        if (Build.VERSION.SDK_INT > 24) {
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, mFile!!.name)
            val uri: Uri? = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            contentResolver.openOutputStream(uri!!)!!.use { out -> mFile!!.inputStream().use { it.copyTo(out) } }
            Logger.e("dddcccc", "getImageUri3 uri ==" + uri)
        }
    }
}
