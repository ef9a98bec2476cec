/*
 * Drives a search screen whose intent position picks one of three result lists: orders, shared
 * posts or fans, each with its own adapter, presenter call and result callback. The keyword and an
 * optional category id arrive through the companion's openMain extras. onCreate wires the matching
 * adapter and then runs shuaxin, which records the keyword in history and requests the current
 * page. Pull-to-refresh resets page to 1 and load-more increments it, so all three modes read page
 * as shared state. For shared posts, a row's share button stores the item in shareBean and opens
 * the share popup; the chosen target sets share_option, and after the storage permission check
 * all() downloads the images through Picasso while createImg turns them into Uris on a worker
 * thread for WXShare or the timeline helper.
 */
package com.zendeza.velrono.slg.activity

import android.Manifest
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
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.CirleBean
import com.zendeza.velrono.slg.bean.FansListBean
import com.zendeza.velrono.slg.bean.TaoOrderBean
import com.zendeza.velrono.slg.dialog.LoadDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.popup.ShareUrlPopupwindow
import com.zendeza.velrono.slg.utli.CodeUtils
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.utli.WXShare
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.StringUtils
import com.sch.share.WXShareMultiImageHelper
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import kotlinx.android.synthetic.main.activity_search_thing.*

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class SearchThingActivity : BaseActivity(), ShareUrlPopupwindow.OnShareClickListener {
    /**
     * Each share callback only records the tapped target in share_option and then goes through the
     * permission gate. createImg reads share_option later to pick the share route, so it must be
     * set before all() runs.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun weixin() {
        share_option = Constants.WX
        requestWritePermission()

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun qq() {
        share_option = Constants.QQ
        requestWritePermission()

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun zone() {
        share_option = Constants.KONGJ
        requestWritePermission()

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun pengyou() {
        share_option = Constants.FRIEND
        requestWritePermission()

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun wb() {
        share_option = Constants.WB
        requestWritePermission()

    }

    /**
     * List mode: 0 is orders, 1 is shared posts and 2 is fans. It is read from the intent in
     * onCreate and switched on by both onCreate and shuaxin.
     */
    var position: Int = 0
    /**
     * Last submitted search text. goSou overwrites it from the field, and shuaxin both sends it
     * and stores it in the current mode's history.
     */
    var keyword: String = ""
    /**
     * Category filter taken from the second extra. Only modes 0 and 1 read it, so in mode 2 it
     * stays empty.
     */
    var cateId: String = ""
    var teamAdapter: BaseQuickAdapter<FansListBean.ResultBean, BaseViewHolder>? = null
    var orderAdapter: BaseQuickAdapter<TaoOrderBean.ResultBean, BaseViewHolder>? = null
    var circleAdapter: BaseQuickAdapter<CirleBean.ResultBean.DataBean, BaseViewHolder>? = null
    var sharePopup: ShareUrlPopupwindow? = null
    /**
     * Request parameters reused across calls. Each request overwrites its own keys, so entries put
     * earlier stay in the map for later requests from this screen.
     */
    var params: HashMap<String, String> = HashMap()

    /**
     * Chosen share target, compared against Constants values in createImg. Defaults to WX.
     */
    var share_option: Int = Constants.WX
    var loadDialog: LoadDialog? = null
    /**
     * Fans-mode callback. Page 1 replaces the list and later pages append; an empty data list or a
     * non-200 code ends load-more, so the adapter stops asking for pages.
     */
    var recyView = object : BaseView<FansListBean> {
        override fun result(bean: FansListBean) {
            pullRefreshLayout.setRefreshing(false)
            if (bean.code == 200) {
                val result = bean.result
                if (page == 1) {
                    teamAdapter!!.setNewData(result!!.list!!.data)
                } else {
                    teamAdapter!!.addAll(result!!.list!!.data)
                }
                // Any page with rows keeps load-more open. For example, page 3 returning 0 rows
                // calls loadMoreEnd.
                if (result.list!!.data.size > 0) {
                    teamAdapter!!.loadMoreComplete()
                } else {
                    teamAdapter!!.loadMoreEnd()
                }
            } else {
                teamAdapter!!.loadMoreEnd()
                ToastUtils.toast(bean.msg)
            }
        }

        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            teamAdapter!!.loadMoreEnd()
        }
    }

    /**
     * Issues the request for the current mode and page. Every call saves the keyword to that
     * mode's history, and on page 1 it clears the adapter first so the replies' addAll starts from
     * an empty list.
     */
    private fun shuaxin() {
        when (position) {
            0 -> {
                MainToken.addHistoryOrder(keyword)
                params!!["status"] = "-1"
                params!!["order_type"] = cateId
                params!!["keyword"] = keyword
                params!!.put("page", "$page")
                if (page == 1) {
                    orderAdapter!!.setNull()
                }
                // orderView receives the reply and appends it with addAll.
                cPresenter!!.getOrderList(params, orderView)
            }
            1 -> {
                MainToken.addHistorySend(keyword)
                if (page == 1) {
                    circleAdapter!!.setNull()
                }
                // Shared-post search passes category, keyword and page as arguments rather than
                // through params.
                cPresenter!!.getSendList(cateId, keyword, page, listView)
            }

            2 -> {
                MainToken.addHistoryFans(keyword)
                params.put("level", "-1")
                params.put("keyword", keyword)
                params.put("page", "$page")
                if (page == 1) {
                    teamAdapter!!.setNull()
                }
                // recyView decides between replacing and appending by checking page.
                cPresenter!!.getFansList(params, recyView)
            }
        }
    }


    /**
     * Extras are keyed by POSITION plus a suffix: no suffix for the mode, "1" for the keyword and
     * "2" for the category id. onCreate reads the same keys.
     */
    companion object {
        val POSITION = "SearchThingActivity"
        fun openMain(context: Context, position: Int, keyword: String) {
            val intent = Intent(context, SearchThingActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.putExtra(POSITION + "1", keyword)
            // NEW_TASK lets a non-Activity context, such as the application, start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Modes 0 and 1 read the category extra in onCreate, so they are opened through this
         * overload.
         */
        fun openMain(context: Context, position: Int, keyword: String, cateId: String) {
            val intent = Intent(context, SearchThingActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.putExtra(POSITION + "1", keyword)
            intent.putExtra(POSITION + "2", cateId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Post whose images are shared. It is an empty instance until a row's share button replaces
     * it.
     */
    var shareBean: CirleBean.ResultBean.DataBean = CirleBean.ResultBean.DataBean()


    /**
     * Reads the field into keyword and searches from page 1. An empty field
     * shows a toast and sends no request.
     */
    fun goSou() {
        var text = findViewById<EditText>(R.id.serach)
        keyword = text.text.toString()
        if (keyword.equals("")) {
            ToastUtils.toast("输入内容不能为空")
            return
        }
        page = 1
        shuaxin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_thing)
        cPresenter = CPresenter(this)
        // The mode defaults to 0 when the intent has no position extra.
        position = getIntent().getIntExtra(POSITION, 0)
        keyword = getIntent().getStringExtra(POSITION + "1")
        serach.setText(keyword)
        sharePopup = ShareUrlPopupwindow(this, this, true)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })


        pullRefreshLayout.setRefreshStyle(4)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Refresh restarts at page 1, so shuaxin clears the adapter before the reply
                // arrives.
                page = 1
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }

        })
        souBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goSou()
            }

        })
        // Shows iv2 only while the field holds text.
        serach.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.toString().equals("")) {
                    iv2.visibility = View.GONE
                } else {
                    iv2.visibility = View.VISIBLE

                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }


        })
        // Enter searches on key-down only and returns true to consume it. The matching key-up
        // returns false.
        serach.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 发送
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        goSou()
                        return true
                    }
                }
                return false
            }
        })
        review.setLayoutManager(LinearLayoutManager(this))
        loadDialog = LoadDialog(this)
        // Each mode builds its adapter and load-more listener before the first shuaxin below,
        // which dereferences that adapter.
        when (position) {
            0 -> {
                cateId = getIntent().getStringExtra(POSITION + "2")
                serach.setHint("请输入订单号")
                orderAdapter = Adapter2.getFanOrder(this)
                orderAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        // Load-more advances the shared page and fetches it; the reply callback
                        // then appends the rows.
                        page++
                        shuaxin()
                    }

                })
                review.setAdapter(orderAdapter)
            }
            1 -> {
                cateId = getIntent().getStringExtra(POSITION + "2")
                serach.setHint("搜你想要")

                dataAdapter()
                circleAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        page++
                        shuaxin()
                    }

                })
                review.setAdapter(circleAdapter)
            }
            2 -> {
                serach.setHint("输入粉丝手机号/邀请码/备注")
                teamAdapter = Adapter2.getFansList(this, cPresenter!!)
                teamAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        page++
                        shuaxin()
                    }

                })
                review.setAdapter(teamAdapter)
            }
        }

        // Initial search with the keyword passed in the intent.
        shuaxin()
    }

    var mFile: File? = null
    /**
     * Order replies are always appended. Two or fewer results end load-more, while three or more
     * keep it open; errors mark load-more as failed so it can be retried.
     */
    var orderView = object : BaseView<TaoOrderBean> {
        override fun result(bean: TaoOrderBean) {
            pullRefreshLayout.setRefreshing(false)
            if (bean.code == 200) {
                orderAdapter!!.addAll(bean.result)
                if (bean.result.size > 2) {
                    orderAdapter!!.loadMoreComplete()
                } else {
                    orderAdapter!!.loadMoreEnd()
                }
            } else {
                ToastUtils.toast(bean.msg)
                orderAdapter!!.loadMoreEnd()
            }
        }

        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            if (page > 1) page -= 1
            orderAdapter!!.loadMoreFail()
        }

    }

    /**
     * Post replies append only non-empty pages. An empty page or a non-200 code ends load-more.
     */
    val listView = object : BaseView<CirleBean> {
        override fun result(bean: CirleBean) {
            pullRefreshLayout.setRefreshing(false)
            if (bean.code == 200) {
                if (bean.result.data.size > 0) {
                    circleAdapter!!.addAll(bean.result.data)
                    circleAdapter!!.loadMoreComplete()
                } else {
                    circleAdapter!!.loadMoreEnd()
                }
            } else {
                ToastUtils.toast(bean.msg)
                circleAdapter!!.loadMoreEnd()
            }
        }

        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            if (page > 1) page -= 1
            circleAdapter!!.loadMoreFail()
        }
    }

    /**
     * Builds the shared-post adapter. Each row is bound inside try, so an item that throws while
     * binding is logged instead of ending the list.
     */
    fun dataAdapter() {

        circleAdapter = object :
                BaseQuickAdapter<CirleBean.ResultBean.DataBean, BaseViewHolder>(R.layout.item_circle) {
            override fun convert(helper: BaseViewHolder?, item: CirleBean.ResultBean.DataBean?, position: Int) {
                try {
                    val all = helper!!.getView<LinearLayout>(R.id.all)
                    val layoutParams = all.layoutParams
                    // Card width is 95% of App.width; for example, 1080 gives 1026.
                    layoutParams.width = (App.width * 0.95).toInt()
                    AdapterUtil.setImgB(helper!!.getView<View>(R.id.face) as SimpleDraweeView, item!!.author.avatar)
                    val baskDate = Adapter2.baskDate(item.create_time)
                    helper
                        .setText(R.id.name, item.author.name)
                        .setText(R.id.shareNum, item.share_num.toString() + "")
                        .setText(R.id.intro, CodeUtils.decode(item.intro))
                        .setText(R.id.time, baskDate)
                        .setOnClickListener(R.id.shareBtn, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Both the share button and the earnings label store this row's
                                // item before showing the popup, so the later share callbacks act
                                // on it.
                                shareBean = item
                                sharePopup!!.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                            }

                        })
                        .setOnClickListener(R.id.share_money, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                shareBean = item
                                sharePopup!!.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                            }
                        })
                    helper.getView<View>(R.id.image).setVisibility(View.VISIBLE)
                    // More than one image goes into a non-scrolling three-column grid; otherwise
                    // the first image is shown alone at a third of the width. An item with no
                    // images throws at get(0), and the catch below logs it.
                    if (item.pict_images.size > 1) {
                        val view = helper.getView<RecyclerView>(R.id.itemMg)
                        view.setLayoutManager(object : GridLayoutManager(mContext, 3) {
                            override fun canScrollVertically(): Boolean {
                                return false
                            }

                            override fun canScrollHorizontally(): Boolean {
                                return false
                            }
                        })
                        view.setAdapter(getCalls(item.pict_images))
                    } else {
                        AdapterUtil.setControllerListener(helper.getView<View>(R.id.share_img) as SimpleDraweeView, item.pict_images.get(0), App.width / 3)
                    }
                    // Type 1 hides the goods block. Type 2 shows the product picture, title, both
                    // prices and the share earnings on the earnings label.
                    when (item.type.value) {
                        1 -> {
                            helper.getView<View>(R.id.goods).setVisibility(View.GONE)

                        }
                        2 -> {
                            helper.getView<View>(R.id.goods).setVisibility(View.VISIBLE)
                            AdapterUtil.setImgB(helper.getView<View>(R.id.goods_img) as SimpleDraweeView, item.goods!!.pict_url)
                            helper.setText(R.id.share_money, "分享收益\n" + item.goods!!.velrono_money + "元")
                                .setText(R.id.goods_name, item.goods!!.title)
                                .setText(R.id.coupon_price, "¥" + item.goods!!.coupon_price)
                                .setText(R.id.coupon_money, "¥" + item.goods!!.coupon_money)

                        }
                    }


                } catch (e: Exception) {
                    com.callemex.ccyui.utli.Logger.e("dataAdapter", "Exception == " + e)
                }
            }
        }

    }

    /**
     * Adapter for the grid of post images, with each image loaded at a third of App.width.
     */
    fun getCalls(list: List<String>): BaseQuickAdapter<String, BaseViewHolder> {
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_img_send, list) {
            override fun convert(helper: BaseViewHolder?, item: String?, position: Int) {
                AdapterUtil.setControllerListener(helper!!.getView<View>(R.id.img) as SimpleDraweeView
                    , item!!, App.width / 3)
            }

        }
        return adapter
    }


    /**
     * bitList collects the current share's bitmaps in the order they arrive. listUri holds the
     * saved-file Uris for every target except FRIEND.
     */
    internal var bitList = ArrayList<Bitmap>()
    internal var listUri = ArrayList<Uri>()
    internal var targetList = ArrayList<Target>()
    internal var failNum = 0
    /**
     * Shares only go ahead through all(). Without storage permission this asks first, and
     * onRequestPermissionsResult calls all() once it is granted.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestWritePermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                15)
        } else {
            all()
        }
    }

    /**
     * The request code must match the one used in requestWritePermission. A denied or empty result
     * only shows a toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            15 -> if (grantResults.isNotEmpty() && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
                all()
            } else {
                ToastUtils.toast("未获取权限，不能群发图片")
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Starts an image share: it resets both lists, refuses posts with no images, and starts the
     * downloads from the loading dialog's show callback so the dialog is visible while images
     * load.
     */
    private fun all() {
        listUri.clear()
        if (shareBean.pict_images.size == 0) {
            ToastUtils.toast("没有图片可以分享")
            return
        } else {
            bitList.clear()
            targetList.clear()
            failNum = 0
            loadDialog!!.setOnShowListener(object : DialogInterface.OnShowListener {
                override fun onShow(p0: DialogInterface?) {
                    for (url in shareBean.pict_images) {
                        setShareView(url)
                    }
                }
            })
            loadDialog!!.show()
        }
    }

    /**
     * Loads one image and adds it to bitList. When the count reaches the number of post images,
     * createImg runs.
     */
    fun setShareView(pict_url: String) {
        runOnUiThread(object : Runnable {
            override fun run() {
                // Only the call that finds bitList empty prepares the share card for type 2 posts,
                // filling in avatar, invitation code, prices, title and QR code. Later images skip
                // this setup.
                if (bitList.size == 0) {
                    when (shareBean.type.value) {
                        2 -> {
                            AdapterUtil.setImgB(findViewById<SimpleDraweeView>(R.id.user_face), MainToken.face)

                            var layoutParams = share_linear.getLayoutParams()
                            layoutParams.width = (App.width * 0.95).toInt()


                            var layoutParams2 = goods_img!!.getLayoutParams()
                            layoutParams2.width = (App.width * 0.95).toInt()
                            // Height copies the width set just above, which gives a square product
                            // image.
                            layoutParams2.height = goods_img!!.layoutParams!!.width

                            yqm.setText("邀请码 " + MainToken.invitation)
                            share_jg!!.setText("¥" + shareBean.goods!!.coupon_price)
                            share_xl!!.setText("月销 ${shareBean.goods!!.volume}")

                            goods_title!!.setText(shareBean.goods!!.title.toString())
                            StringUtils.setTextPaint(share_old, "¥" + shareBean.goods!!.price)

                            // The QR code encodes the post's mobileUrl.
                            img_qrCode.setImageBitmap(create2Code(shareBean.mobileUrl))


                        }
                    }
                }
                com.callemex.ccyui.utli.Logger.e("SearchThingActivity", "goodsDet.pict_url == " + pict_url)
                com.callemex.ccyui.utli.Logger.e("SearchThingActivity", "goodsDet.pict_url == " + pict_url)
                // Picasso delivers Target callbacks on the main thread, so the bitList checks
                // below run one at a time. A failed load adds nothing to bitList.
                val target = object : Target {
                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        failNum++
                        finishLoad()
                    }

                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {

                        // The first bitmap to arrive becomes the poster. For type 2 it is placed
                        // in goods_img and share_area is captured as one image in place of the raw
                        // bitmap. Arrival order follows download completion, not list order.
                        if (bitList.size == 0) {
                            if (shareBean.type.value == 2) {
                                goods_img.setImageBitmap(bitmap)

                                bitList.add(viewSaveToImage(share_area))
                            } else {
                                bitList.add(bitmap!!)
                            }
                        } else {
                            bitList.add(bitmap!!)
                        }
                        com.callemex.ccyui.utli.Logger.e("SearchThingActivity", "hareBean.pict_images.size == " + shareBean.pict_images.size)
                        com.callemex.ccyui.utli.Logger.e("SearchThingActivity", "bitList.size == " + bitList.size)
                        // For example, with three images createImg runs once all three loads
                        // have finished.
                        finishLoad()
                    }

                }
                targetList.add(target)
                Picasso.get().load(pict_url).into(target)
            }

        })

    }

    private fun finishLoad() {
        if (bitList.size + failNum == shareBean.pict_images.size) {
            if (bitList.size == 0) {
                loadDialog!!.dismiss()
            } else {
                createImg()
            }
        }
    }

    /**
     * Copies the intro text through StringUtils.setCopy. Then, on a worker thread, it either saves
     * the bitmaps to files and sends their Uris (WX, QQ, WB, KONGJ) or passes the bitmaps straight
     * to the timeline helper (FRIEND).
     */
    internal fun createImg() {

        StringUtils.setCopy(shareBean.intro, this)
        Thread(object : Runnable {
            override fun run() {
                // For FRIEND the bitmaps are kept and the dialog stays up until the helper's
                // onPrepareOpenWXListener dismisses it.
                if (share_option != Constants.FRIEND) {
                    try {
                        for (i in 0 until bitList.size) {
                            com.callemex.ccyui.utli.Logger.e("vvvvvvv", "dddddd  bitList.size() == " + bitList.size)

                            listUri.add(getImageUri3(bitList[i]))
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        bitList.clear()
                        loadDialog!!.dismiss()
                        return
                    }
                    // Bitmaps are released once they are saved; listUri now carries the share.
                    bitList.clear()
                    loadDialog!!.dismiss()
                }

                if (share_option == Constants.WX) {
                    WXShare.shareImages(this@SearchThingActivity, listUri)
                } else if (share_option == Constants.QQ) {
                    WXShare.shareImagesQQ(this@SearchThingActivity, listUri)
                } else if (share_option == Constants.WB) {
                    WXShare.shareImagesWB(this@SearchThingActivity, listUri)
                } else if (share_option == Constants.KONGJ) {
                    WXShare.shareImagesSys(this@SearchThingActivity, listUri)
                } else if (share_option == Constants.FRIEND) {

                    // The timeline helper gets the intro as text, fills it in automatically, does
                    // not post by itself and shows its own loading state.
                    var options = WXShareMultiImageHelper.Options()
                    options.text = shareBean.intro
                    options.autoFill = true //方式 1 总是自动填充文案
                    options.autoPost = false
                    options.needShowLoading = true
                    options.onPrepareOpenWXListener = {
                        loadDialog!!.dismiss()
                    }
                    WXShareMultiImageHelper.shareToTimeline(this@SearchThingActivity, bitList, options)
                }
            }

        }).start()
    }

    /**
     * 保存图片到本地并返回其 Uri
     *
     * @param viewBit 要保存的图片
     * @return 图片的 Uri
     */
    fun getImageUri3(viewBit: Bitmap): Uri {

        // Writes the bitmap as a PNG into Constants.IMAGE_DIR, named after the current
        // milliseconds, and returns a Uri to it. Any failure prints its stack trace and then
        // throws an IOException.
        com.callemex.ccyui.utli.Logger.e("qqqqqqqqqq", " viewSaveToImage3 " + viewBit)
        var saved = false
        try {
            // 判断手机设备是否有SD卡
            val isHasSDCard = Environment.getExternalStorageState() == android.os.Environment.MEDIA_MOUNTED
            // Without mounted external storage an exception is thrown and caught below, so no new
            // file is written.
            if (isHasSDCard) {
                if (!Constants.IMAGE_DIR.exists()) {
                    Constants.IMAGE_DIR.mkdirs()
                }
                // Millisecond names keep the files of one share apart unless two saves land in the
                // same millisecond.
                mFile = File(Constants.IMAGE_DIR, System.currentTimeMillis().toString() + ".png")
                val fileOutputStream = FileOutputStream(mFile!!)
                // PNG is lossless, so the quality value 90 has no effect on the output.
                viewBit.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                saved = true


            } else
                throw Exception("创建文件失败!")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!saved) throw IOException("创建文件失败!")

        com.callemex.ccyui.utli.Logger.e("qqqqqqqqqq", " getImageUri3 Uri " + Uri.fromFile(mFile))
        // From API 24 the file is copied into a MediaStore entry and the content Uri is
        // returned. Below 24 the plain file Uri is used.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, mFile!!.name)
            var uri =
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            contentResolver.openOutputStream(uri!!)!!.use { mFile!!.inputStream().copyTo(it) }

            com.callemex.ccyui.utli.Logger.e("qqqqqqqqqq", "getImageUri3 uri ==" + uri!!)
            return uri
        } else {
            val uri = Uri.fromFile(mFile)
            return uri
        }
    }

}
