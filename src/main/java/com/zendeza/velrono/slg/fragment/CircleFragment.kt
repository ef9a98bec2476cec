/*
 * Shows a paged, pull-to-refresh feed of posts for one category and shares a chosen post's images
 * through the share popup. The feed starts in shuaxin, which resets the list and asks cPresenter
 * for page 1; replies come back through listView, and onLoadMore fetches later pages. A share
 * starts in goShare, which stores the post in shareBean and opens sharePopup; each popup callback
 * records share_option and goes through the storage-permission check to all(). all() loads every
 * image with Picasso into bitList, finishLoad waits until each load has succeeded or failed, and
 * createImg turns the bitmaps into URIs and passes them to WXShare. bind must be called before the
 * fragment is attached, and initRecy must run before shuaxin, because shuaxin uses circleAdapter.
 */
package com.zendeza.velrono.slg.fragment

import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.web.WebRelatiionActivity
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseFragment
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.CirleBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.dialog.LoadDialog
import com.zendeza.velrono.slg.dialog.SelfDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.popup.ShareUrlPopupwindow
import com.zendeza.velrono.slg.utli.CodeUtils
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.utli.WXShare
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.velrono.ccy.alibaic.AliManage
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.sch.share.WXShareMultiImageHelper
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedList

/**
 * Acts as the load-more listener for the wrapped list and as the click listener for sharePopup, so
 * the wrapper and the popup call back into this instance.
 */
class CircleFragment : BaseFragment(), LoadMoreAdapter.OnLoadMoreListener,
        ShareUrlPopupwindow.OnShareClickListener {

    /**
     * Chooses which share call createImg makes; each popup callback sets it just before the
     * permission check, so it always holds the last button tapped.
     */
    var share_option = Constants.WX
    var keyword: String = ""
    var cateBean: HomeCateBean.ResultBean = HomeCateBean.ResultBean()
    /**
     * One-based number of the last page requested. shuaxin resets it to 1, onLoadMore raises it
     * before requesting, and listView.error lowers it again when it is above 1.
     */
    var page = 1
    var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    /**
     * Post currently being shared. goShare sets it, and all, setShareView, finishLoad and
     * createImg read it, so a second tap before a share finishes replaces it for the loads still
     * in flight.
     */
    var shareBean = CirleBean.ResultBean.DataBean()
    private var delegateAdapter: DelegateAdapter? = null
    var circleAdapter: BaseQuick2Adapter<CirleBean.ResultBean.DataBean>? = null
    /**
     * Bitmaps gathered for the current share, in the order Picasso delivers them rather than the
     * order of pict_images. all() clears it, and createImg clears it again once the images are
     * saved.
     */
    internal var bitList = ArrayList<Bitmap>()
    /**
     * URIs built by createImg for the share apps; all() clears it at the start of each share.
     */
    internal var listUri = ArrayList<Uri>()
    internal var targetList = ArrayList<Target>()
    /**
     * Number of image loads that failed in the current share; finishLoad adds it to bitList.size
     * to tell when every load has ended.
     */
    internal var failNum = 0
    /**
     * File written by the latest getImageUri3 call; each call replaces it.
     */
    var mFile: File? = null
    var shareOption: Int = 0
    var sharePopup: ShareUrlPopupwindow? = null
    /**
     * Header image view, kept after the first bind so the category image is set only once.
     */
    var topImg: SimpleDraweeView? = null
    var loadDialog: LoadDialog? = null
    var size: Int = 0
    var list = arrayOf("分享二维码海报", "分享图片")
    /**
     * Receives each page from getSendList. A non-empty page with code 200 is appended and the
     * load-more footer is released; an empty page or any other code ends paging. For example, if
     * page 3 returns no items, loadMoreEnd is called and no further page is requested.
     */
    val listView: BaseView<CirleBean> = object : BaseView<CirleBean> {
        override fun result(bean: CirleBean) {
            // A reply can arrive after the fragment's view is destroyed, and requireView would
            // then throw, so the callback stops here.
            if (this@CircleFragment.view == null) return
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).isRefreshing = false
            if (bean.code == 200) {
                if (bean.result.data.size > 0) {

                    circleAdapter!!.addAll(bean.result.data)
                    circleAdapter!!.loadMoreComplete()
                } else {
                    circleAdapter!!.loadMoreEnd()
                }
            } else {
                circleAdapter!!.loadMoreEnd()
            }
        }

        override fun error() {
            if (this@CircleFragment.view == null) return
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).isRefreshing = false

            // Moves page back to the one that failed, so the next load-more asks for it again;
            // page 1 is never lowered below 1.
            if (page > 1) page -= 1
            circleAdapter!!.loadMoreFail()


        }
    }

    /**
     * Each of the five popup callbacks only records its target and moves on to the permission
     * check. The API 23 requirement comes from calling checkSelfPermission on the activity.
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

    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            // The page is advanced before the request is made; a failed request rolls it back in
            // listView, so the next load-more asks for the same page again.
            page++
            cPresenter!!.getSendList(cateBean.id, keyword, page, listView)
        } else if (loadMoreWrapper != null) {
            // When load-more is disabled, the wrapped adapter is redrawn so that the footer shows
            // the no-more state.
            loadMoreWrapper!!.getOriginalAdapter().notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_circle, container, false)
    }

    /**
     * Stores the category to show and returns the fragment, so the call can be chained when the
     * fragment is created. The value survives recreation only through onSaveInstanceState.
     */
    fun bind(cateBean: HomeCateBean.ResultBean): CircleFragment {
        this.cateBean = cateBean
        return this
    }

    /**
     * Restores the saved category if there is one, then builds the dialog, popup and presenter. It
     * must build the list before the first refresh, because shuaxin dereferences circleAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (null != savedInstanceState) {
            // A recreated fragment loses the value passed to bind, so the copy saved in
            // onSaveInstanceState takes its place here.
            cateBean = savedInstanceState.getSerializable("cateBean") as HomeCateBean.ResultBean
        }
        loadDialog = LoadDialog(this.context)
        sharePopup = ShareUrlPopupwindow(requireContext(), this, true)
        cPresenter = CPresenter(requireContext())
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(22)
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setBackgroundColor(Color.parseColor("#F5F5F5"))
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }
        })
        initRecy()
        shuaxin()
    }

    /**
     * Places the one-row header adapter before the feed adapter inside a DelegateAdapter. The
     * order of the adapters list decides the order on screen, so the header stays first.
     */
    private fun initRecy() {
        adapters = LinkedList()
        val manager = VirtualLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.review).layoutManager = manager
        val pool = RecyclerView.RecycledViewPool()
        requireView().findViewById<RecyclerView>(R.id.review).setRecycledViewPool(pool)
        pool.setMaxRecycledViews(0, 30)
        delegateAdapter = DelegateAdapter(manager, true)
        requireView().findViewById<RecyclerView>(R.id.review).adapter = delegateAdapter
        dataAdapter()
        adapters!!.add(getTop())
        adapters!!.add(circleAdapter!!)
        delegateAdapter!!.setAdapters(adapters)
        // Wraps the whole DelegateAdapter so the load-more footer comes after both the header and
        // the feed, and sets this fragment as the listener that onLoadMore answers.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter).setShowNoMoreEnabled(true).setListener(this).into(requireView().findViewById(R.id.review) as RecyclerView?)
        noMoreData()
    }

    /**
     * Creates the feed adapter. Its convert binds one post per row, and its whole body sits inside
     * a try block, so a null field or an empty image list is logged and leaves that row only
     * partly bound instead of crashing the list.
     */
    fun dataAdapter() {
        circleAdapter = object : BaseQuick2Adapter<CirleBean.ResultBean.DataBean>(R.layout.item_circle) {
            override fun onCreateLayoutHelper(): LayoutHelper {
                return LinearLayoutHelper()
            }

            override fun convert(helper: BaseViewHolder?, item: CirleBean.ResultBean.DataBean?, position: Int) {
                try {
                    // Every card is 95% of App.width; for example, 1080 gives a width of 1026.
                    helper!!.getView<LinearLayout>(R.id.all).getLayoutParams().width = (App.width * 0.95).toInt()
                    val face = helper.getView<SimpleDraweeView>(R.id.face)
                    AdapterUtil.setImgB(face, item!!.author!!.avatar)
                    val sendDate = Adapter2!!.baskDate(item.create_time!!)
                    helper.setText(R.id.name, item.author!!.name)
                            .setText(R.id.shareNum, item.share_num.toString())
                            .setText(R.id.intro, CodeUtils.decode(item.intro))
                            .setText(R.id.time, sendDate)
                            .setOnClickListener(R.id.shareBtn) { goShare(item) }
                            .setOnClickListener(R.id.share_money) { goShare(item) }

                    helper.getView<View>(R.id.image).visibility = View.VISIBLE

                    val itemMg = helper.getView<RecyclerView>(R.id.itemMg)
                    itemMg.isFocusable = false
                    val shareImg = helper.getView<SimpleDraweeView>(R.id.itemImg)
                    itemMg.visibility = View.GONE
                    // A post with more than one image shows a three-column grid that cannot
                    // scroll, so the grid sizes itself to its cells inside the scrolling feed. A
                    // post with one image shows a single view instead.
                    if (item.pict_images!!.size > 1) {
                        var num = 3
                        if (item.pict_images!!.size > 4) {
                            num = 3
                        }
                        itemMg.layoutManager = object : GridLayoutManager(context, num) {
                            override fun canScrollVertically(): Boolean {
                                return false
                            }

                            override fun canScrollHorizontally(): Boolean {
                                return false
                            }
                        } as RecyclerView.LayoutManager?
                        itemMg.adapter = getCalls(item.pict_images, num) as RecyclerView.Adapter<out RecyclerView.ViewHolder>
                        itemMg.visibility = View.VISIBLE
                        shareImg.visibility = View.GONE
                    } else {
                        shareImg.visibility = View.VISIBLE
                        itemMg.visibility = View.GONE
                        // The single image is a third of the screen wide, and its height keeps the
                        // bitmap's aspect ratio with integer arithmetic. For example, with
                        // App.width 1080 and an 800×600 bitmap, the width is 360 and the height is
                        // 360*600/800 = 270.
                        shareImg.layoutParams.width = App.width / 3
                        // An empty pict_images throws at index 0, and the surrounding catch logs
                        // it.
                        Picasso.get().load(item.pict_images!![0]).into(object : Target {
                            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                                shareImg.setImageBitmap(bitmap!!)
                                shareImg.layoutParams.height = App.width / 3 * bitmap.getHeight() / bitmap.getWidth()
                            }

                            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

                            }

                            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                            }
                        })
                        AdapterUtil.setControllerListener(shareImg, item.pict_images!![0], App.width / 3)

                    }
                    // Type 2 shows the goods panel with its image, share income, title and prices,
                    // and type 1 hides it. Any other value leaves the visibility a recycled view
                    // already had.
                    when (item.type!!.getValue()) {
                        2 -> {
                            val goods = helper.getView<View>(R.id.goods)
                            goods.visibility = View.VISIBLE
                            val pict_url = helper.getView<SimpleDraweeView>(R.id.goods_img)
                            AdapterUtil.setImgB(pict_url, item.goods!!.pict_url)
                            helper.setText(R.id.share_money, "分享收益\n" + item.goods!!.velrono_money + "元")
                                    .setText(R.id.goods_name, item.goods!!.title)
                                    .setText(R.id.coupon_price, "¥" + item.goods!!.coupon_price)
                                    .setText(R.id.coupon_money, "¥" + item.goods!!.coupon_money)
                        }
                        1 -> {
                            val goods1 = helper.getView<View>(R.id.goods)
                            goods1.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    Logger.e("dataAdapter", "Exception == $e")
                }

            }

            // Every feed row reports view type 10.
            override fun getItemViewType(position: Int): Int {
                return 10
            }
        }
    }

    /**
     * Builds the adapter for a post's image grid. For a column count of 2, each square cell is
     * App.width/2.5; for any other count it is App.width/3.2. For example, 1080 gives 337 pixels
     * per cell for three columns.
     */
    fun getCalls(list: List<String>, num: Int): BaseQuickAdapter<String, BaseViewHolder> {
        return object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_img_circle, list) {
            override fun convert(helper: BaseViewHolder?, item: String?, position: Int) {
                val imgView = helper!!.getView<RoundedImageView>(R.id.imgView)
                if (num == 2) {
                    imgView.layoutParams.width = (App.width / 2.5).toInt()
                    imgView.layoutParams.height = (App.width / 2.5).toInt()
                } else {
                    imgView.layoutParams.width = (App.width / 3.2).toInt()
                    imgView.layoutParams.height = (App.width / 3.2).toInt()
                }

                Picasso.get().load(item!!).into(imgView)

            }
        }
    }

    /**
     * Builds a header adapter that always reports exactly one item and shows the category image at
     * 95% of the screen width.
     */
    fun getTop(): BaseDelegateAdapter<Any> {
        var top = LinearLayoutHelper()
        return object : BaseDelegateAdapter<Any>(requireContext(), top, R.layout.banner_circle, 1, 2) {
            override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // The image is set only on the first bind; later binds, including after a refresh,
                // keep the view and image cached in topImg.
                if (topImg == null) {
                    topImg = holder.getView<SimpleDraweeView>(R.id.imgView)
                    AdapterUtil.setControllerListener(topImg!!, cateBean.image, ((App.width * 0.95).toInt()))
                }
            }

        }
    }
    /**
     * Saves the category so that onViewCreated can read it back under the same key after the
     * fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        super.onSaveInstanceState(outState)
        outState.putSerializable("cateBean", cateBean as Serializable)
    }

    /**
     * Empties the feed and restarts at page 1. With no category id, no request is made, so the
     * list stays empty.
     */
    fun shuaxin() {

        circleAdapter!!.setNull()
        page = 1
        if (null != cateBean.id) {
            cPresenter!!.getSendList(cateBean.id, keyword, page, listView)
        }
    }

    /**
     * Asks for storage permission with request code 15, which onRequestPermissionsResult matches.
     * If the permission is already granted, sharing goes ahead at once.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestWritePermission() {
        if (requireActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 15)
        } else {
            all()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Sharing continues only when the first result is a grant; a denial, or an empty
            // result from a cancelled dialog, shows a toast instead.
            15 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                all()
            } else {
                ToastUtils.toast("未获取权限，不能群发图片")
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Resets the per-share state and starts one Picasso load for each image of shareBean. The
     * loads start in the dialog's show listener, so they begin only once the loading dialog is
     * visible. A post with no images stops here with a toast.
     */
    private fun all() {
        listUri.clear()
        if (shareBean.pict_images!!.size == 0) {
            ToastUtils.toast("没有图片可以分享")
            return
        }
        bitList.clear()
        targetList.clear()
        failNum = 0
        // Each share replaces the listener, so showing the dialog again starts loads only for the
        // current shareBean.
        loadDialog!!.setOnShowListener { dialog ->
            for (s in shareBean.pict_images!!) {

                setShareView(s)
            }
        }
        loadDialog!!.show()
    }
    /**
     * Starts the Picasso load for one image on the UI thread. While no bitmap has been collected
     * yet and the post is of type 2, it first fills the poster layout in this fragment's view with
     * the user's face, invite code, prices, title and a QR code made from mobileUrl, so the poster
     * is ready when the first bitmap arrives.
     */
    fun setShareView(pict_url: String) {
        requireActivity().runOnUiThread(Runnable {
            if (bitList.size == 0) {
                when (shareBean.type!!.getValue()) {
                    2 -> {
                        AdapterUtil.setImgB(requireView().findViewById(R.id.user_face), MainToken.face)
                        val shareLinear = requireView().findViewById<LinearLayout>(R.id.share_linear)
                        shareLinear.layoutParams.width = (App.width * 0.95).toInt()
                        requireView().findViewById<ImageView>(R.id.goods_img).layoutParams.width = (App.width * 0.95).toInt()
                        requireView().findViewById<ImageView>(R.id.goods_img).layoutParams.height = requireView().findViewById<ImageView>(R.id.goods_img).layoutParams.width
                        requireView().findViewById<TextView>(R.id.yqm).text = "邀请码 " + MainToken.invitation
                        requireView().findViewById<TextView>(R.id.share_jg).text = "¥" + shareBean.goods!!.coupon_price
                        requireView().findViewById<TextView>(R.id.share_xl).text = "月销 " + shareBean.goods!!.volume
                        requireView().findViewById<TextView>(R.id.goods_title).text = shareBean.goods!!.title.toString()
                        StringUtils.setTextPaint(requireView().findViewById(R.id.share_old), "¥" + shareBean.goods!!.price)
                        requireView().findViewById<ImageView>(R.id.img_qrCode).setImageBitmap(CodeUtils.create2Code(shareBean.mobileUrl, 800))
                    }
                }


            }
            Logger.e("SearchThingActivity", "goodsDet.pict_url == $pict_url")
            Logger.e("SearchThingActivity", "goodsDet.pict_url == $pict_url")
            val target = object : Target {
                // The poster is built from whichever image arrives first, not always from
                // pict_images[0], because bitList.size is checked when each image comes in.
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    // 商品类型的第一张图换成带二维码的分享海报
                    if (bitList.size == 0 && shareBean.type!!.getValue() == 2) {
                        requireView().findViewById<ImageView>(R.id.goods_img).setImageBitmap(bitmap)
                        val shareArea = requireView().findViewById<LinearLayout>(R.id.share_area)
                        // The first arriving image is drawn into goods_img, and the whole
                        // share_area layout is then captured as one bitmap, so the poster takes
                        // that image's place in bitList.
                        bitList.add(viewSaveToImage(shareArea))
                    } else {
                        bitList.add(bitmap!!)
                    }
                    Logger.e("SearchThingActivity", "hareBean.pict_images.size == " + shareBean.pict_images!!.size)
                    Logger.e("SearchThingActivity", "bitList.size == " + bitList.size)
                    // createImg runs once every image of shareBean has loaded or failed.
                    finishLoad()

                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    failNum++
                    finishLoad()
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }
            // Picasso holds a Target only weakly, so the list keeps it until the image arrives.
            targetList.add(target)
            Picasso.get().load(pict_url).into(target)
        })


    }

    /**
     * Acts only when every image has either loaded or failed. For example, with 4 images of which
     * 3 loaded and 1 failed, 3 + 1 = 4, so createImg runs with 3 bitmaps. If all 4 fail, the
     * dialog is simply dismissed and nothing is shared.
     */
    private fun finishLoad() {
        if (bitList.size + failNum == shareBean.pict_images!!.size) {
            if (bitList.size == 0) {
                loadDialog!!.dismiss()
            } else {
                createImg()
            }
        }
    }

    /**
     * Passes the post's intro to StringUtils.setCopy, then does the rest on a new thread. Every
     * target except FRIEND first saves each bitmap with getImageUri3 and then hands the URIs to
     * the matching WXShare call. FRIEND skips saving and passes the bitmaps themselves to
     * WXShareMultiImageHelper.
     */
    internal fun createImg() {
        StringUtils.setCopy(shareBean.intro, requireActivity())
        Thread(Runnable {
            if (share_option != Constants.FRIEND) {
                var i = 0
                val size = bitList.size
                try {
                    // The loop uses the size read before it starts, so it writes exactly the
                    // bitmaps collected when createImg was called.
                    while (i < size) {
                        Logger.e("vvvvvvv", "dddddd  bitList.size() == " + bitList.size)
                        listUri.add(getImageUri3(bitList[i]))
                        i++
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    bitList.clear()
                    loadDialog!!.dismiss()
                    return@Runnable
                }
                bitList.clear()
                loadDialog!!.dismiss()
            }
            if (share_option == Constants.WX) {
                WXShare.shareImages(requireActivity(), listUri)
            } else if (share_option == Constants.QQ) {
                WXShare.shareImagesQQ(requireActivity(), listUri)
            } else if (share_option == Constants.WB) {
                WXShare.shareImagesWB(requireActivity(), listUri)
            } else if (share_option == Constants.KONGJ) {
                WXShare.shareImagesSys(requireActivity(), listUri)
            } else if (share_option == Constants.FRIEND) {
                val options = WXShareMultiImageHelper.Options()
                options.setText(shareBean.intro)
                options.setAutoFill(true)
                options.setAutoPost(false)
                options.setNeedShowLoading(true)
                // The dialog stays open for FRIEND until the helper reports that it is about to
                // open the target app.
                options.setOnPrepareOpenWXListener { loadDialog!!.dismiss() }
                WXShareMultiImageHelper.shareToTimeline(requireActivity(), bitList, options)
            }
        }).start()
    }


    /**
     * Writes the bitmap as a PNG into Constants.IMAGE_DIR under a name made from the current time
     * in milliseconds. PNG is lossless, so the quality value 90 has no effect. On API 24 and
     * above, the file is copied into a new MediaStore image entry and that content URI is
     * returned; on older versions, a file URI is returned.
     */
    fun getImageUri3(viewBit: Bitmap): Uri {
        Logger.e("qqqqqqqqqq", " viewSaveToImage3 $viewBit")

        var saved = false
        try {
            // Storage that is not mounted counts as a failure and ends in the IOException below.
            if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
                throw Exception("创建文件失败!")
            }
            if (!Constants.IMAGE_DIR.exists()) {
                Constants.IMAGE_DIR.mkdirs()
            }
            mFile = File(Constants.IMAGE_DIR, System.currentTimeMillis().toString() + ".png")// 将要保存图片的路径

            val bos = FileOutputStream(mFile)
            viewBit.compress(Bitmap.CompressFormat.PNG, 90, bos)
            bos.flush()
            bos.close()
            saved = true

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When saving fails the exception is printed and an IOException is thrown, so mFile is
        // not used below.
        if (!saved) throw IOException("创建文件失败!")
        Logger.e("qqqqqqqqqq", " getImageUri3 Uri " + Uri.fromFile(mFile))
        if (Build.VERSION.SDK_INT >= 24) {
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, mFile!!.name)


            val uri = requireActivity().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            // The MediaStore entry is filled by copying the saved file's bytes; use closes the
            // output stream even if the copy throws.
            requireActivity().contentResolver.openOutputStream(uri!!)!!.use { mFile!!.inputStream().copyTo(it) }

            Logger.e("qqqqqqqqqq", "getImageUri3 uri ==" + uri!!)
            return uri
        } else {
            return Uri.fromFile(mFile)
        }
    }


    /**
     * When the user is logged in but has no relation_id yet, the app fetches it on every resume.
     * On success it stores the id and reloads the feed from page 1; a failed request is ignored,
     * so it is tried again on the next resume.
     */
    override fun onResume() {
        super.onResume()
        Logger.e("ssssssss", "onResume == " + MainToken.relation_id)
        if (MainToken.isLogin() && MainToken.relation_id == ("")) {
            cPresenter!!.getRelation(object : BaseView<BaseBean> {
                override fun result(bean: BaseBean) {
                    if (bean.code == 200) {
                        MainToken.relation_id = bean.result.relation_id
                        page = 1
                        shuaxin()
                    }
                }

                override fun error() {

                }
            })
        }
    }

    /**
     * Sharing needs a non-empty relation_id. Without one, the user sees a toast and is sent to the
     * login flow instead of the popup.
     */
    fun goShare(item: CirleBean.ResultBean.DataBean) {
        Logger.e("ssssssss", "goShare == " + MainToken.relation_id)
        Logger.e("ssssssss", "goShare == " + (MainToken.relation_id == ""))
        if (MainToken.relation_id != ("")) {
            shareBean = item
            sharePopup!!.showAtLocation(requireActivity().window.decorView,
                    Gravity.BOTTOM or Gravity.CENTER, 0, 0)
        } else {
            ToastUtils.toast("淘宝商品授权之后才可以分享")
            tbLogin("")
        }
    }

    /**
     * Logs out first and then shows a fresh login, so the user always goes through a new sign-in.
     * Only a successful login continues to sRelation; a failed logout stops the flow without any
     * message.
     */
    fun tbLogin(num_iid: String) {
        AliManage.logOut(activity, object : AlibcLoginCallback {
            override fun onSuccess(i: Int, s: String, s1: String) {
                AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
                    override fun onSuccess(i: Int, s: String, s1: String) {
                        Logger.e("czy", "----淘宝-----onSuccess-----")
                        sRelation(num_iid)
                    }

                    override fun onFailure(i: Int, s: String) {
                        Logger.e("czy", "----淘宝-----失败-----")
                    }
                })
            }

            override fun onFailure(i: Int, s: String) {

            }
        })

    }

    /**
     * Asks for the authorization link. Code 200 opens it in WebRelatiionActivity. Any other code
     * shows the server message and logs out again, so the next attempt starts from a clean login.
     * A failed request does nothing.
     */
    fun sRelation(num_iid: String) {
        cPresenter!!.getRelationLink(object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                if (bean.code == 200) {
                    WebRelatiionActivity.openMain(requireActivity(), "应用授权", bean.result.url)
                } else {
                    SelfDialog(requireActivity(), "1", bean.msg).show()
                    AliManage.logOut(requireActivity(), object : AlibcLoginCallback {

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

    override fun showImg(image: String) {

    }
}
