/*
 * Shows the user's saved goods, or with intent option 1 their browsing history, in a paged list,
 * and offers a manage mode for selecting rows to delete or share. Server pages arrive through
 * recordView, which appends to listData; the adapter was given that same list, so a data-set
 * notify is enough to redraw it. listSel holds the selected rows as the same object instances.
 * Sharing runs from a popup callback to the storage permission check and then to all(), which
 * renders each selected good into the share_area view and collects the images in bitList. Once
 * every selected good has an image, createImg hands them to the chosen channel.
 */
package com.zendeza.velrono.slg.activity.user

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.GoodsListBean.ResultBean
import com.zendeza.velrono.slg.bean.RecordBean
import com.zendeza.velrono.slg.dialog.LoadDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.popup.ShareUrlPopupwindow
import com.zendeza.velrono.slg.popup.ShareUrlPopupwindow.OnShareClickListener
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.utli.WXShare
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.Constants.FRIEND
import com.callemex.ccyui.utli.Constants.KONGJ
import com.callemex.ccyui.utli.Constants.QQ
import com.callemex.ccyui.utli.Constants.WB
import com.callemex.ccyui.utli.Constants.WX
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.sch.share.WXShareMultiImageHelper
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import kotlinx.android.synthetic.main.activity_love.*
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class LoveActivity : BaseActivity(), OnShareClickListener {
    var sharePopup: ShareUrlPopupwindow? = null
    /**
     * The popup callbacks set this before asking for permission, and createImg reads it later on a
     * background thread to pick the share channel.
     */
    var share_option = WX

    var loadDialog: LoadDialog? = null

    /**
     * Comes from the intent extra keyed "LoveActivity". A value of 1 switches both endpoints to
     * the footer ones; any other value, including the default 0, keeps the collect endpoints.
     */
    var option = 0
    var url = HttpAPI.COLLECTLISTS
    var url_del = HttpAPI.COLLECT_DEL
    /**
     * setNewData hands this exact list to the adapter, so adding, removing or clearing here
     * changes what the list shows after a notify.
     */
    var listData = ArrayList<ResultBean>()

    /**
     * Holds references to rows of listData, so removeAll in the delete handler takes the same rows
     * out of the displayed list.
     */
    var listSel = ArrayList<ResultBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        option = intent.getIntExtra("LoveActivity", 0)
        setContentView(R.layout.activity_love)
        ivBack.setOnClickListener { finish() }
        loadDialog = LoadDialog(this@LoveActivity)
        // The list and delete URLs are switched together, so a delete always targets the same
        // record type the list was loaded from.
        if (option != 1) {
            tvTitle.text = "我的收藏"
        } else {
            tvTitle.text = "我的足迹"
            url = HttpAPI.FOOTERLISTS
            url_del = HttpAPI.FOOTER_DEL
        }
        right_txt.text = "管理"
        sharePopup = ShareUrlPopupwindow(this@LoveActivity, this@LoveActivity, true)
        cPresenter = CPresenter(this@LoveActivity)
        pullRefreshLayout.setRefreshStyle(2)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {}
        })
        right_txt.setOnClickListener {
            // The button's own text acts as the mode flag. Setting isShow on every row is what
            // makes the adapter show each row's selection image.
            if (right_txt.getText().toString().equals("管理")) {
                right_txt.setText("完成")
                bm.setVisibility(View.VISIBLE)
                for (bean in listData) {
                    bean.isShow = true
                }
            } else {
                bm.setVisibility(View.GONE)
                right_txt.setText("管理")
                for (bean in listData) {
                    bean.isShow = false
                }
            }
            recordApadter!!.notifyDataSetChanged()
        }
        share.setOnClickListener {
            // Sharing needs from one to nine selected goods; only inside that range does the popup
            // open.
            if (listSel.size > 9) {
                ToastUtils.toast("最多分享9个商品")
            } else if (listSel.size == 0) {
                ToastUtils.toast("未选择分享商品")
            } else
                sharePopup!!.showAtLocation(
                    getWindow().getDecorView(),
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
                )
        }
        delete.setOnClickListener {
            if (listSel.size == 0) {
                ToastUtils.toast("未选择删除商品")
            } else {
                // The ids are prepended. For example, selecting ids 3 then 7 builds "3," and then
                // "7,3,". Cutting off the last character sends "7,3". The size check above
                // guarantees the string is never empty here.
                var goods_id = ""
                for (bean in listSel) {
                    goods_id = bean.id!! + "," + goods_id
                }
                // drop the trailing comma of the id list
                cPresenter!!.delAllLove(url_del, goods_id.substring(0, goods_id.length - 1),
                    object : BaseView<BaseBean> {
                        override fun result(bean: BaseBean) {
                            if (bean.code == 200) {
                                // Removes the deleted rows from the shown list before the
                                // selection is cleared, so the adapter redraws without them.
                                listData.removeAll(listSel)
                                recordApadter!!.notifyDataSetChanged()
                                listSel.clear()
                                // Only when select-all was active does it leave manage mode and
                                // reload page 1. A partial delete stays in manage mode.
                                if (sel_all.isSelected()) {
                                    sel_all.setSelected(false)
                                    right_txt.setText("管理")
                                    bm.setVisibility(View.GONE)
                                    shuaxin()
                                }
                            }
                        }

                        override fun error() {}
                    })
            }
        }
        // Select-all rebuilds listSel from scratch as a copy of listData, so toggling it never
        // adds a row twice.
        sel_all.setOnClickListener {
            if (sel_all.isSelected) {
                sel_all.setSelected(false)
                for (bean in listData) {
                    bean.sel = false
                }
                listSel.clear()
                recordApadter!!.notifyDataSetChanged()
            } else {
                sel_all.setSelected(true)
                for (bean in listData) {
                    bean.sel = true
                }
                listSel.clear()
                listSel.addAll(listData)
                recordApadter!!.notifyDataSetChanged()
            }
        }
        // initLove must run first, because shuaxin dereferences recordApadter with !!.
        initLove()
        shuaxin()
    }

    /**
     * Each share callback only records the channel. The real work waits for the storage
     * permission, and the M requirement comes from checkSelfPermission.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun weixin() {
        share_option = WX
        requestWritePermission()
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun qq() {
        share_option = QQ
        requestWritePermission()
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun zone() {
        share_option = KONGJ
        requestWritePermission()
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun pengyou() {
        share_option = FRIEND
        requestWritePermission()
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun wb() {
        share_option = WB
        requestWritePermission()
    }

    private fun initLove() {
        recordApadter =
            object : BaseQuickAdapter<ResultBean, BaseViewHolder>(R.layout.item_love) {
                // Binds one row. Rows whose goods is null keep only their time and selection
                // state, although recordView normally drops such rows.
                override fun convert(helper: BaseViewHolder?, item: ResultBean?, position: Int) {
                    if (item!!.goods != null) {
                        item.goods!!.let {
                            helper!!
                                .setText(R.id.title, "            " + it.title)
                                .setText(com.callemex.ccyui.R.id.shop_name, it.shop_title)
                                .setText(R.id.tvQuan, it.coupon_money.toString() + "元券")
                                .setText(R.id.tvVelroNo, "赚" + it.velrono_money.toString() + "券")
                                .setText(R.id.tvQuanMoney, "¥" + it.coupon_price)
                                .setText(R.id.tvXL, "月销" + it.volume.toString())
                                .setTextPaint(R.id.tvMoney, "¥" + it.price)
                                .setOnClickListener(R.id.all) { _ -> GoodDetailsActivity.openMain(this@LoveActivity, it.item_id!!, it.goods_type!!) }
                            Picasso.get().load(it.pict_url).into(helper.getView<View>(R.id.sdvPic) as ImageView)
                        }
                    }
                    val time = helper!!.getTextView(R.id.time)
                    val sel = helper.getImageView(R.id.selImg)
                    sel.isSelected = item.sel
                    if (item.isShow)
                        sel.visibility = View.VISIBLE
                    else
                        sel.visibility = View.GONE
                    // Toggles this row in listSel. Any deselect clears select-all. A select that
                    // makes listSel as large as mData turns select-all on; for example,
                    // picking the fourth of four rows lights it.
                    sel.setOnClickListener {
                        if (item.sel) {
                            item.sel = false
                            listSel.remove(item)
                            sel_all.isSelected = false
                        } else {
                            item.sel = true
                            listSel.add(item)
                            if (listSel.size == mData.size) {
                                sel_all.isSelected = true
                            }
                        }
                        notifyDataSetChanged()
                    }
                    val loveTime = Adapter2.loveTime(item.create_time)
                    time.text = loveTime
                    // show the date header only where the date changes from the previous row
                    if (position == 0) {
                        time.visibility = View.VISIBLE
                    } else {
                        // Compares this row's formatted date with the previous row in mData. Two
                        // rows with the same date therefore show the header only above the first.
                        if (loveTime.equals(Adapter2.loveTime(mData.get(position - 1).create_time))) {
                            time.visibility = View.GONE
                        } else {
                            time.visibility = View.VISIBLE
                        }
                    }
                }
            }
        review.layoutManager = LinearLayoutManager(this)
        review.adapter = recordApadter
        // Load-more advances the shared page counter and sends the next page to the same
        // recordView. shuaxin resets that counter to 1.
        recordApadter!!.setOnLoadMoreListener({
            page++
            cPresenter!!.getRecordList(url, page, recordView)
        })
        recordApadter!!.setNewData(listData)
    }

    /**
     * Pull-to-refresh and full deletes both land here. Paging is reset and both lists are emptied
     * before page 1 is requested, because recordView only appends.
     */
    fun shuaxin() {
        page = 1
        listData.clear()
        listSel.clear()
        recordApadter!!.setNull()
        cPresenter!!.getRecordList(url, page, recordView)
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun requestWritePermission() {
        // Request code 15 ties this request to the matching branch in onRequestPermissionsResult.
        // If the permission is already granted, sharing starts at once.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                15
            )
        } else {
            all()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            15 -> when {
                // grantResults is empty when the request is interrupted, so the length check comes
                // before index 0 is read.
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> all()
                else -> ToastUtils.toast("未获取权限，不能群发图片")
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Starts each share with a fresh listUri and an empty bitList. The rendering loop runs only once the loading dialog
     * is actually showing, so the dialog covers the whole rendering.
     */
    private fun all() {
        listUri = ArrayList<Uri>()
        bitList.clear()
        targetList.clear()
        loadDialog!!.setOnShowListener { dialog ->
            for (s in listSel) {
                Logger.e("LoveActivity", " bitList.size == " + bitList.size)
                setShareView(s)
            }
        }
        loadDialog!!.show()
    }

    internal var bitList: ArrayList<Bitmap> = ArrayList<Bitmap>()
    // Picasso holds a Target only weakly, so the list keeps each one until its picture arrives.
    internal var targetList = ArrayList<Target>()
    /**
     * Every selected good is drawn into the same share_area views, one after another. The snapshot
     * is taken in onBitmapLoaded, after Picasso delivers that good's picture. Widths are 95% of
     * App.width; for example, 1080 gives 1026. The picture's height is set equal to its width,
     * making it square. params3 is the same object as params2.
     */
    fun setShareView(goodsDet: ResultBean) {
        runOnUiThread(Runnable {
            AdapterUtil.setImgB(user_face, MainToken.face)
            val params = share_linear.layoutParams
            params.width = (0.95 * App.width).toInt()
            val params2 = goods_img.layoutParams
            params2.width = (0.95 * App.width).toInt()
            val params3 = goods_img.layoutParams
            params3.height = goods_img.layoutParams.width
            yqm.text = "邀请码 " + MainToken.invitation
            Logger.e("LoveActivity", "goodsDet.pict_url == " + goodsDet.pict_url)
            val target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, fro: Picasso.LoadedFrom?) {
                    share_jg.text = "\u00A5" + goodsDet.goods!!.coupon_price
                    share_xl.text = "月销 " + goodsDet.goods!!.volume
                    goods_title.text = goodsDet.goods!!.title.toString()
                    StringUtils.setTextPaint(share_old, "\u00A5" + goodsDet.goods!!.price)
                    img_qrCode.setImageBitmap(create2Code(goodsDet.mobileUrl))
                    goods_img.setImageBitmap(bitmap)
                    bitList.add(viewSaveToImage(share_area))
                    // createImg fires exactly when the number of captured images reaches the
                    // number of selected goods.
                    if (bitList.size == listSel.size)
                        createImg()
                }

                override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
                    loadDialog!!.dismiss()
                    ToastUtils.toast("图片加载失败")
                }
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            targetList.add(target)
            Picasso.get().load(goodsDet.goods!!.pict_url).into(target)
        })
    }

    /**
     * Runs on a new thread. For every channel except FRIEND, each bitmap is first written to a
     * file to get a Uri. bitList is cleared only after that conversion, and the dialog is then
     * dismissed. FRIEND instead passes the bitmaps themselves and dismisses the dialog when the
     * helper is about to open WeChat.
     */
    internal fun createImg() {
        Thread {
            if (share_option != FRIEND) {
                try {
                    for (i in bitList.indices) {
                        Logger.e("LoveActivity", "dddddd  bitList.size() 5  " + bitList.size)
                        listUri.add(getImageUri3(bitList.get(i)))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread {
                        loadDialog!!.dismiss()
                        ToastUtils.toast("创建文件失败!")
                    }
                    return@Thread
                }
                bitList.clear()
                loadDialog!!.dismiss()
            }
            when (share_option) {
                WX -> WXShare.shareImages(this@LoveActivity, listUri)
                QQ -> WXShare.shareImagesQQ(this@LoveActivity, listUri)
                WB -> WXShare.shareImagesWB(this@LoveActivity, listUri)
                KONGJ -> WXShare.shareImagesSys(this@LoveActivity, listUri)
                FRIEND -> {
                    val options =
                        WXShareMultiImageHelper.Options()
                    options.setText("")
                    options.setAutoFill(true)
                    options.setAutoPost(false)
                    options.setNeedShowLoading(true)
                    options.setOnPrepareOpenWXListener {
                        loadDialog!!.dismiss()
                    }
                    WXShareMultiImageHelper.shareToTimeline(
                        this@LoveActivity,
                        bitList, options
                    )
                }
            }
        }.start()
    }

    var mFile: File? = null

    /**
     * Writes the bitmap as a PNG into Constants.IMAGE_DIR, named with the current millisecond. PNG
     * is lossless, so the quality value 90 has no effect. The file is kept in the field mFile, and
     * the Uri is built from that field.
     */
    fun getImageUri3(viewBit: Bitmap): Uri {
        Logger.e("LoveActivity", " viewSaveToImage3 " + viewBit)
        try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                if (!Constants.IMAGE_DIR.exists()) {
                    Constants.IMAGE_DIR.mkdirs()
                }
                mFile = File(Constants.IMAGE_DIR, System.currentTimeMillis().toString() + ".png")
                val fos = FileOutputStream(mFile!!)
                viewBit.compress(Bitmap.CompressFormat.PNG, 90, fos)
                fos.flush()
                fos.close()
            } else throw(Exception("创建文件失败!"))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            throw e
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        Logger.e("LoveActivity", " getImageUri3 Uri " + Uri.fromFile(mFile))
        // From API N, a MediaStore row named after the file is inserted, the file copied into it
        // and its content Uri returned. On older versions a plain file Uri is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val values = ContentValues(1)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, mFile!!.name)
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            contentResolver.openOutputStream(uri!!)!!.use { mFile!!.inputStream().copyTo(it) }
            Logger.e("LoveActivity", "getImageUri3 uri ==${uri!!}")
            return uri
        } else {
            val uriForFile = Uri.fromFile(mFile)
            return uriForFile
        }
    }

    var recordApadter: BaseQuickAdapter<ResultBean, BaseViewHolder>? = null
    internal var listUri: ArrayList<Uri> = ArrayList<Uri>()
    /**
     * Receives both first pages and load-more pages. Rows are appended, and those with null goods
     * are then removed again. The loop walks the server's list, not listData, so removing from
     * listData does not disturb it.
     */
    var recordView: BaseView<RecordBean> = object : BaseView<RecordBean> {
        public override fun result(baseBean: RecordBean) {
            pullRefreshLayout.setRefreshing(false)
            if (baseBean.code == 200) {
                listData.addAll(baseBean.result.data)
                for (bean in baseBean.result.data) {
                    if (bean.goods == null)
                        listData.remove(bean)
                }
                // A page with fewer than 5 rows is treated as the last one. For example, 3 rows
                // ends loading, while 5 allows another load-more.
                if (baseBean.result.data.size < 5) {
                    recordApadter!!.loadMoreEnd()
                } else {
                    recordApadter!!.loadMoreComplete()
                }
            } else {
                recordApadter!!.loadMoreEnd()
                ToastUtils.toast(baseBean.msg!!)
                // A non-200 reply on page 1 empties the adapter. On later pages the rows already
                // shown stay.
                if (page == 1) {
                    recordApadter!!.setNewData(null)
                }
            }
        }

        // Stops the refresh spinner and marks load-more as failed, which leaves the rows already
        // shown in place.
        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            if (page > 1) page -= 1
            recordApadter!!.loadMoreFail()
        }
    }
}
