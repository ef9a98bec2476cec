/*
 * Builds a goods share screen: it takes the detail bean from the intent or fetches it through the
 * presenter, then fills a poster area with price, title, invitation code and a QR code. It renders
 * that area to a bitmap and lists it first in a horizontal image picker, followed by the goods'
 * own images. A share button records share_option and asks for storage permission. Then all()
 * gathers the selected beans into bitList and shows loadDialog, whose show listener runs
 * createImg(), which saves bitmaps to Uris and passes them to the matching share helper. Share
 * text is built in stages, copy1 then copy2 then copy3, and copyText() rebuilds copy3 whenever a
 * link option changes.
 */
package com.zendeza.velrono.slg.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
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
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.VerBean
import com.zendeza.velrono.slg.dialog.EarDialog
import com.zendeza.velrono.slg.dialog.LoadDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.utli.WXShare
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.GoodsDetBean
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.sch.share.WXShareMultiImageHelper
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.tencent.tauth.Tencent

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable

class ShareGoodsActivity : BaseActivity() {

    companion object {
        /**
         * Used as the extra key, and with the suffixes "1" and "2" it forms the keys for option
         * and goods type.
         */
        val POSITION ="ShareGoodsActivity"

        /**
         * Sends the whole detail bean and no option extra, so onCreate reads the default option 0
         * and uses the bean directly; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
         * this screen.
         */
        fun openMain(context: Context, goodsDet: GoodsDetBean.ResultBean.DetailBean) {
            val intent = Intent(context, ShareGoodsActivity::class.java)
            intent.putExtra(POSITION, goodsDet as Serializable)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Sends only the id, goods type and option; onCreate's branch 1 fetches the detail from
         * these, and an option other than 0 or 1 matches no branch, so no view is set up.
         */
        fun openMain(context: Context, goods_id: String, goods_type: String, option: Int) {
            val intent = Intent(context, ShareGoodsActivity::class.java)
            intent.putExtra(POSITION, goods_id)
            intent.putExtra(POSITION + "1", option)
            intent.putExtra(POSITION + "2", goods_type)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
    /**
     * Chooses how onCreate gets the detail: 0 reads the bean from the intent, 1 fetches it by id.
     */
    var option = 0
    /**
     * Set when ChangeImgActivity is opened, so the next onResume rebuilds the poster image; every
     * onResume clears it.
     */
    var isRefresh=false

    /**
     * A default bean until onCreate replaces it; all view setup and share text read from it.
     */
    var goodsDet= GoodsDetBean.ResultBean.DetailBean()

    var shareUrl:String=""
    var tkl:String=""
    /**
     * copy1 is the title and price block, copy2 adds the chosen link, and copy3 adds the optional
     * download link and invitation code; copy3 is what gets copied and posted.
     */
    var copy1:String=""
    var copy2:String=""
    var copy3:String=""
    var imgAdapter:BaseQuickAdapter<VerBean,BaseViewHolder>?=null
    /**
     * listImg holds the rendered poster at index 0 and one entry per small image URL after it;
     * selList collects the selected entries when sharing starts.
     */
    var listImg=ArrayList<VerBean>()
    var selList=ArrayList<VerBean>()

    var loadDialog: LoadDialog?=null
    @RequiresApi(Build.VERSION_CODES.M)
    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_goods)
        // Must be set before setShareView, which shows and dismisses this presenter's
        // mLoadingDialog.
        cPresenter=CPresenter(this)
        option=intent.getIntExtra(POSITION+"1",0)
        val tvTitle: TextView = findViewById<View>(R.id.tvTitle) as TextView
        tvTitle.text="创建分享"
        loadDialog= LoadDialog(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Both branches call setAdapter, setShareView and initView in this order, because initView
        // attaches imgAdapter and setShareView's image callback notifies it, so the adapter has to
        // exist first.
        when(option){
            0->{
                goodsDet=intent.getSerializableExtra(POSITION) as GoodsDetBean.ResultBean.DetailBean
                setAdapter()
                setShareView()
                initView()
            }
            1->{
                var  id=intent.getStringExtra(POSITION)
                var  goods_type=intent.getStringExtra(POSITION+"2")
                // A response with a code other than 200, or a call to error(), sets up nothing,
                // and the screen keeps its layout defaults.
                cPresenter!!.getGoodsDet(id,goods_type,object :BaseView<GoodsDetBean>{
                    override fun result(bean: GoodsDetBean) {
                        if(bean.code==200){
                            goodsDet=bean.result.detail
                            setAdapter()
                            setShareView()
                            initView()
                        }
                    }

                    override fun error() {

                    }

                })
            }
        }
    }

    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.M)
    fun  initView(){
        // Resets the chosen image index, so a later onResume loads small_images[0] unless
        // ChangeImgActivity changes it.
        MainToken.POSITION=0
        val reviewImg=findViewById<RecyclerView>(R.id.review_img)
        val layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        reviewImg.layoutManager= layoutManager
        reviewImg.adapter=imgAdapter
        // listImg may still be empty here; setShareView's load callback fills it and calls
        // notifyDataSetChanged.
        imgAdapter!!.setNewData(listImg)

        // Example: title Cup, price 20 and coupon_price 15 give three lines, 【Cup】, 【在售价】 20元 and
        // 【券后限时秒杀】 15元, each ending in a newline.
        copy1="【"+goodsDet.title+"】\n"+"【在售价】 "+goodsDet.price+"元\n"+"【券后限时秒杀】 "+goodsDet.coupon_price+"元\n"
        // The initial text uses mobileUrl, and copy3 equals copy2 until a checkbox or radio button
        // calls copyText.
        copy2=copy1+"_ _ _ _ _ _ _ _ _ _ _ _\n"+goodsDet.mobileUrl+"\n_ _ _ _ _ _ _ _ _ _ _ _\n"

        copy3=copy2
        findViewById<TextView>(R.id.velrono_money).text="您的奖励预计为："+goodsDet.velrono_money+"元"
        findViewById<TextView>(R.id.wenan).text=copy2
        val radioGroup=findViewById<RadioGroup>(R.id.radioGroup)

        // Switching between the PC and phone link rebuilds copy2, and copy3 from it as the
        // checkboxes do.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.radio_pc->{
                    // The PC option uses goodsDet.url instead of mobileUrl.
                    copy2 = copy1 + "____________\n" +  goodsDet.url + "\n____________\n";
                }
                R.id.radio_phone->{
                    copy2 = copy1 + " ____________\n" +  goodsDet.mobileUrl + "\n____________\n";
                }
            }
            // Reapplies the checkbox additions to the new copy2, so the shown and copied text
            // follow the radio choice.
            copyText()
        }

        findViewById<TextView>(R.id.change_img).setOnClickListener {

            // Set before leaving the screen, so onResume rebuilds the poster with the image at
            // MainToken.POSITION when the user comes back.
            isRefresh=true
            ChangeImgActivity.openMain(this,goodsDet)
        }
        findViewById<CheckBox>(R.id.radio_link).setOnCheckedChangeListener { buttonView, isChecked ->
            copyText()
        }
        findViewById<CheckBox>(R.id.radio_yqm).setOnCheckedChangeListener { buttonView, isChecked ->
            copyText()
        }
        findViewById<TextView>(R.id.copy_wenan).setOnClickListener {
           // Copies copy3, which is always the text shown in wenan.
           StringUtils.setCopy(copy3,this)
        }
        findViewById<TextView>(R.id.copy_tkl).setOnClickListener {

            StringUtils.setCopy(goodsDet.tpwd,this)
        }
        // Created once per initView and reused on every tap; its content and title are set after
        // show().
        var  dialog=EarDialog(this)
        findViewById<TextView>(R.id.rules).setOnClickListener {
            dialog!!.show()
            dialog!!.setContextHtml(
                    "<p>1.下单支付后会在预估收入里查看（会有不定期的延时。</p>" +
                            "<p>2.订单在确认收货（结算）后才会呈现在结算预估收入里。</p>" +
                            "<p>3.在申请售后（维权）成功后会在预估收入及结算收入中提出。</p>" +
                            "<p>4.取消订单、退款退货、申请售后维权都会产生预估收入和结算是收入的数据变动。</p>" +
                            "<p>5.此处展示高佣为卖家设置的佣金，不同用户申请到的佣金不同，最终以实际结算结果为准。</p>"
            )
            dialog!!.setTitle("规则说明")
        }
        //微信分享
        findViewById<LinearLayout>(R.id.weixin).setOnClickListener {
            // Each share button only records the target and asks for permission; the share itself
            // starts in all().
            share_option=Constants.WX
            requestWritePermission()
        }
        findViewById<LinearLayout>(R.id.llWB).setOnClickListener {
            share_option=Constants.WB
            requestWritePermission()

        }
        findViewById<LinearLayout>(R.id.friend).setOnClickListener {
            share_option=Constants.FRIEND
            requestWritePermission()
        }
        findViewById<LinearLayout>(R.id.qq).setOnClickListener {
            share_option=Constants.QQ
            requestWritePermission()
        }
        findViewById<LinearLayout>(R.id.kj).setOnClickListener {
            share_option=Constants.KONGJ
            requestWritePermission()
        }
    }
    /**
     * Covers four cases: link and code, link only, code only, or neither, which leaves copy2 as
     * is. Example: with both boxes checked, copy3 is copy2 followed by a 【下载链接】 line and a 【邀请码】
     * line.
     */
    fun copyText(){
        if (findViewById<CheckBox>(R.id.radio_link).isChecked) {
            copy3 = copy2 + "【下载链接】 " + MainToken.appDownload + "\n";
            if (findViewById<CheckBox>(R.id.radio_yqm).isChecked) {
                copy3 = copy3 + "【邀请码】 "+ MainToken.invitation + "\n";
            }
        } else {
            if (findViewById<CheckBox>(R.id.radio_yqm).isChecked) {
                copy3 = copy2 + "【邀请码】 "+ MainToken.invitation + "\n";
            } else {
                copy3 = copy2;
            }
        }
        findViewById<TextView>(R.id.wenan).text=copy3
    }
    /**
     * Each row shows the bean's cached bitmap if it has one, and otherwise loads its URL; tapping
     * the image toggles the bean's sel flag, which all() later reads.
     */
    fun  setAdapter(){
        imgAdapter=object : BaseQuickAdapter<VerBean,BaseViewHolder>(R.layout.item_share_goods_img){
            override fun convert(helper: BaseViewHolder?, item: VerBean?,position: Int) {
                // Tags the row with its item, so the asynchronous load below can check that a
                // recycled row still shows the same item.
                helper!!.itemView.setTag(R.id.img, item)
                if(item!!.imgBit==null){

                    var img:ImageView=helper!!.getView(R.id.img)
                    // Shows the URL at once through the drawee view, while Picasso decodes a
                    // separate 400x400 bitmap to keep for sharing.
                    AdapterUtil.setImgB(img as SimpleDraweeView,item!!.imgUrl)
                    Picasso.get().load(item!!.imgUrl).resize(400,400).into(object : Target {
                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                            Logger.e("onBitmapLoaded", ":onPrepareLoad ==  " + position + " ");
                        }

                        override fun onBitmapFailed(e:Exception?, errorDrawable: Drawable?) {
                            Logger.e("onBitmapLoaded", ":onBitmapFailed ==  " + position + " ");
                        }
                        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                            Logger.e("onBitmapLoaded", ":sss ==  " + position + " ")
                            // Identity check: if the row now shows another item, the bitmap is not
                            // set on it, but it is still cached on this item.
                            if (helper.itemView.getTag(R.id.img) === item) {
                                helper.setImageBitmap(R.id.img,bitmap)
                            }
                            // With the bitmap cached, later binds and all() use it without loading
                            // again.
                            item.imgBit=bitmap
                        }
                    })
                }else{
                    helper!!.setImageBitmap(R.id.img,item.imgBit)
                }
                // The selection marker follows item.sel, and the click listener flips that flag on
                // the bean itself rather than on the row.
                helper!!.setSelected(R.id.sel,item!!.sel)
                        .setOnClickListener(R.id.img,object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                item!!.sel=!item!!.sel
                                helper.setSelected(R.id.sel,item!!.sel)
                            }
                        })
            }

        }
    }
    fun  setShareView(){
        // The loading dialog stays up until the first small image loads or fails.
        cPresenter!!.mLoadingDialog.show()
        val userFace: SimpleDraweeView =findViewById(R.id.user_face)
        AdapterUtil.setImgB(userFace,MainToken.face)
        val shareLinear: LinearLayout =findViewById<LinearLayout>(R.id.share_linear)
        val layoutParamsLinear = shareLinear.layoutParams
        val aDouble = App.width.toDouble()
        // Example: with App.width 1080, share_linear and goods_img both get width 1026, and
        // goods_img's height is then set to the same value to make it square.
        layoutParamsLinear.width = (aDouble * 0.95).toInt()
        val goodImg: ImageView = findViewById(R.id.goods_img)
        val layoutParams = goodImg.layoutParams
        val aDouble1 = App.width.toDouble()
        layoutParams.width = (aDouble1 * 0.95).toInt()
        findViewById<ImageView>(R.id.goods_img).layoutParams.height = findViewById<ImageView>(R.id.goods_img).layoutParams.width

        findViewById<TextView>(R.id.yqm).text = "邀请码 " +MainToken.invitation
        findViewById<TextView>(R.id.share_jg).text = "¥" + goodsDet.coupon_price
        findViewById<TextView>(R.id.share_xl).text = "月销 " + goodsDet.volume
        findViewById<TextView>(R.id.goods_title).text =goodsDet.title.toString()
        StringUtils.setTextPaint(findViewById<TextView>(R.id.share_old),"¥"+goodsDet.price)
        // The QR code always encodes mobileUrl, whatever the radio choice.
        findViewById<ImageView>(R.id.img_qrCode).setImageBitmap(create2Code(goodsDet!!.mobileUrl))

        // jd and pdd hide the copy_tkl button; tb and tm only set the badge; any other shop_type
        // leaves the layout's badge and button as they are.
        when(goodsDet.shop_type){
            "jd"->{
                findViewById<TextView>(R.id.copy_tkl).visibility=View.GONE
                findViewById<ImageView>(R.id.share_goods_type).setImageResource(R.mipmap.ic_jd)
            }
            "pdd"->{
                findViewById<TextView>(R.id.copy_tkl).visibility=View.GONE
                findViewById<ImageView>(R.id.share_goods_type).setImageResource(R.mipmap.icon_pdd)
            }
            "tb"->{
                findViewById<ImageView>(R.id.share_goods_type).setImageResource(R.mipmap.icon_tb)
            }
            "tm"->{
                findViewById<ImageView>(R.id.share_goods_type).setImageResource(R.mipmap.icon_tm2)
            }
        }
        // small_images must have at least one entry, since index 0 of an empty list throws.
        Picasso.get().load(goodsDet.small_images[0]).resize(400,400).into(object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        findViewById<ImageView>(R.id.goods_img).setImageBitmap(bitmap)
                        // The capture happens after goods_img gets its bitmap, so the rendered
                        // share_area includes the goods image.
                        val bitView: Bitmap = viewSaveToImage(findViewById<LinearLayout>(R.id.share_area))
                        // The poster entry is built with true and each URL entry with false as the
                        // first argument, the sel flag the adapter reads.
                        val bit=VerBean(true,bitView,null)
                        // Inserted at index 0 so the poster comes first; the URL entries follow,
                        // small_images[0] included.
                        listImg.add(0,bit);
                        for(s in goodsDet.small_images){
                            listImg.add(VerBean(false,null,s))
                        }
                        imgAdapter!!.notifyDataSetChanged()
                        cPresenter!!.mLoadingDialog.dismiss()
                    }
                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        // Dismissed on failure too; listImg then stays empty and the picker shows
                        // nothing.
                        cPresenter!!.mLoadingDialog.dismiss()
                    }
                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards results to the Tencent SDK with a null listener before the normal handling.
        Tencent.onActivityResultData(requestCode, resultCode, data, null)
        super.onActivityResult(requestCode, resultCode, data)
    }
    override fun onResume() {
        super.onResume()
        if (isRefresh){
            // Loads the image index ChangeImgActivity left in MainToken.POSITION; the index is
            // read here, before the reset below.
            Picasso.get().load(goodsDet.small_images[MainToken.POSITION]).into(object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    findViewById<ImageView>(R.id.goods_img).setImageBitmap(bitmap)
                    // Drops the old poster and inserts the new capture at index 0, keeping the URL
                    // entries and their selections.
                    listImg.removeAt(0)
                    val bitView: Bitmap = viewSaveToImage(findViewById<LinearLayout>(R.id.share_area))
                    val bit=VerBean(true,bitView,null)
                    listImg.add(0,bit);
                    imgAdapter!!.notifyDataSetChanged()
                    Logger.e("onBitmapLoaded ","更新图片")
                }
                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                }
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            })
           MainToken.POSITION=0
        }
        // Cleared on every resume, so only the first resume after change_img reloads the poster.
        isRefresh=false
    }
    /**
     * Written by the share buttons and read in createImg on a worker thread.
     */
    var share_option = Constants.WX


    @RequiresApi(value = Build.VERSION_CODES.M)
    private fun requestWritePermission() {

        // Request code 15 is matched in onRequestPermissionsResult, which calls all() once the
        // permission is granted.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 15)
        } else {
            all()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            15 -> {
                // 0 is PERMISSION_GRANTED; only the first result is checked.
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    all()
                } else {
                    ToastUtils.toast("未获取权限，不能群发图片")
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
    private fun all() {
        // Reset so that Uris from an earlier share are not sent again.
        listUri = ArrayList();
        selList.clear()
        for (bean in imgAdapter!!.data) {
            if (bean.sel) {
                selList.add(bean)
            }
        }
        if (selList.size == 0) {
            ToastUtils.toast("您还未选择商品")
        } else {
            // The listener hops through a thread back to the UI thread to call createImg, which
            // then starts its own worker thread.
            loadDialog!!.setOnShowListener(DialogInterface.OnShowListener {
                Thread(Runnable {
                    runOnUiThread(Runnable {
                        kotlin.run {
                            createImg()
                        }
                    })
                }).start()
            })
            bitList.clear();
            // Beans with a cached bitmap are added at once; the others are added only when their
            // Picasso load completes, and a failed load never adds them.
            for (bean in listImg) {
                if (bean.sel) {
                    if (bean.imgBit == null) {
                        Picasso.get().load(bean.imgUrl).into(object : Target {
                            override fun onBitmapLoaded(imgBit: Bitmap?, from: Picasso.LoadedFrom?) {
                                bean.imgBit = imgBit!!
                                bitList.add(bean)
                            }
                            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
                            override fun onPrepareLoad(laceHolderDrawabl: Drawable?) {}
                        })
                    } else {
                        bitList.add(bean)
                    }
                }
            }
            // Showing the dialog fires the show listener set above, which starts createImg.
            loadDialog!!.show()
        }

    }

    internal var listUri = ArrayList<Uri>()
    internal var bitList: MutableList<VerBean> =ArrayList()

    internal fun createImg() {
        Thread {
            // For every target except FRIEND, each bean is saved through getImageUri3; a bean
            // whose save throws IOException is skipped, so listUri can be shorter than bitList.
            if (this.share_option != com.callemex.ccyui.utli.Constants.FRIEND) {
                for (i in 0 until bitList.size) {
                    Logger.e("vvvvvvv", "dddddd  bitList.size() 5  " + bitList.size)
                    try {
                        listUri.add(getImageUri3(bitList[i]))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // bitList is cleared and the dialog closed only on this path; on the FRIEND path
                // bitList is kept and the prepare listener closes the dialog.
                bitList.clear();
                loadDialog!!.dismiss()
            }
            if (share_option == com.callemex.ccyui.utli.Constants.WX) {
                WXShare.shareImages(this@ShareGoodsActivity, listUri)
            } else if (share_option == com.callemex.ccyui.utli.Constants.QQ) {
                WXShare.shareImagesQQ(this@ShareGoodsActivity, listUri)
            } else if (share_option == com.callemex.ccyui.utli.Constants.WB) {
                WXShare.shareImagesWB(this@ShareGoodsActivity, listUri)
            } else if (share_option == com.callemex.ccyui.utli.Constants.KONGJ) {
                WXShare.shareImagesSys(this@ShareGoodsActivity, listUri)
            } else if (share_option == com.callemex.ccyui.utli.Constants.FRIEND) {
                // The FRIEND target posts the bitmaps themselves, with copy3 as the text, through
                // the multi-image helper instead of saved Uris.
                var options=WXShareMultiImageHelper.Options()
                options.setText(copy3)
                options.setAutoFill(true)
                options.setAutoPost(false)
                options.setNeedShowLoading(true)
                options.setOnPrepareOpenWXListener { //准备完成
                    loadDialog!!.dismiss()
                }
                val listBit = ArrayList<Bitmap>()
                // Beans without a bitmap start a Picasso load and join listBit only when it
                // completes; cached bitmaps are added at once.
                for (bean in bitList) {
                    if (bean.imgBit == null) {
                        Picasso.get().load(bean.imgUrl).into(object : Target {
                            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                                listBit.add(bitmap!!)
                            }
                            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
                            override fun onPrepareLoad(laceHolderDrawabl: Drawable?) {}
                        })
                    } else {
                        listBit.add(bean.imgBit!!)
                    }
                }
                WXShareMultiImageHelper.shareToTimeline(this@ShareGoodsActivity,listBit,options)
            }


        }.start()
    }

    /**
     * Holds the file written by the latest getImageUri3 call.
     */
    var mFile: File?  = null
    /**
     * Writes the bean's bitmap as <millis>.png in Constants.IMAGE_DIR and returns a Uri for it;
     * any failure before saved is set ends as an IOException, which createImg catches per bean.
     */
    fun getImageUri3(viewBit: VerBean): Uri {
        Logger.e("qqqqqqqqqq", " viewSaveToImage3 " + viewBit!!)
        var saved = false
        try {
            // Storage that is not mounted throws inside the try, so it ends up as the IOException
            // below.
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                throw Exception("创建文件失败!")
            }
            if (!Constants.IMAGE_DIR.exists()) {
                Constants.IMAGE_DIR.mkdirs()
            }
            mFile = File(Constants.IMAGE_DIR, System.currentTimeMillis().toString() + ".png")
            val fos = FileOutputStream(mFile!!)
            // PNG is lossless, so Android ignores the quality value 90.
            viewBit!!.imgBit!!.compress(Bitmap.CompressFormat.PNG, 90, fos)
            fos.flush()
            fos.close()
            saved = true

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If saving fails, the exception is printed and an IOException is thrown, so mFile is
        // not used below.
        if (!saved) {
            throw IOException("创建文件失败!")
        }
        Logger.e("qqqqqqqqqq", " getImageUri3 Uri " + Uri.fromFile(mFile))
        //Android 7.0 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Creates a MediaStore image entry named after the file, copies the file's bytes into
            // it, and returns that content Uri instead of a file Uri.
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, mFile!!.name)
            val uri: Uri? = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            contentResolver.openOutputStream(uri!!)!!.use { mFile!!.inputStream().copyTo(it) }
            Logger.e("qqqqqqqqqq", "getImageUri3 uri ==" + uri!!)
            return uri
        } else {
            // Below API 24 the plain file Uri is returned.
            val uri = Uri.fromFile(mFile)
            return uri
        }
    }


}
