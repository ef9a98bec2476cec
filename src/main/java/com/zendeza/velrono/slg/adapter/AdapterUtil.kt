/*
 * Builds the list adapters and item bindings for nearby-store rows, goods rows and picture lists,
 * routes taps on home category entries, and reads text from assets. Each factory returns either a
 * vlayout-aware BaseQuick2Adapter, which also supplies a LayoutHelper, or a plain
 * BaseQuickAdapter. Its convert hands the work to storeView or setHomeListItemView. Those load
 * pictures through setImgB, which decodes at a fixed 400x400, or through setControllerListener,
 * which resizes the view to the image's aspect ratio once it loads. The one piece of shared state
 * is mLoginListener, which onDataOnClick hands to the Kepler login.
 */
package com.zendeza.velrono.slg.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.activity.GoodsListActivity
import com.zendeza.velrono.slg.activity.LoginActivity
import com.zendeza.velrono.slg.activity.web.WebShopActivity
import com.zendeza.velrono.slg.bean.GoodsListBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.bean.NearbyBean
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.view.MzRatingBar
import com.zendeza.velrono.store.adapter.StoreAddapter
import com.zendeza.velrono.store.business.MerchantActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.gson.Gson
import com.kepler.jd.Listener.LoginListener
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.Logger
import com.squareup.picasso.Picasso
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader

object AdapterUtil {
    /**
     * Shared by every Kepler login started from onDataOnClick. On success it opens whatever
     * MainToken.jdUrl holds at that moment, not the result.url whose tap started the login.
     */
    internal var mLoginListener: LoginListener<String> = object : LoginListener<String> {
        override fun authSuccess(token: String) {
            val parameter = KeplerAttachParameter()
            try {
                // Any exception from opening the page is caught and only logged, so a failed open
                // leaves the user where they were.
                KeplerApiManager.getWebViewService().openJDUrlWebViewPage(MainToken.jdUrl, parameter)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.e("fffffff", "KeplerBufferOverflowException == \$e")
            }
            Logger.e("fffffff", "app mLoginListener" + token)
        }

        // A failed login is only logged and the user sees nothing.
        override fun authFailed(errorCode: Int) {
            Logger.e("fffffff", "app authFailed" + errorCode)
        }
    }

    /**
     * LinearLayoutHelper makes vlayout stack these rows in a single column. Binding goes through
     * storeView, so rows look the same as in getNearbyData2.
     */
    fun getNearbyData(activity: Activity): BaseQuick2Adapter<NearbyBean.ResultBean> {
        return object : BaseQuick2Adapter<NearbyBean.ResultBean>(R.layout.item_nearby2) {
            override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()
            override fun convert(helper: BaseViewHolder, item: NearbyBean.ResultBean, position: Int) {
                storeView(activity, helper, item)
            }
        }
    }

    /**
     * Binds one store row. The category text is set only when category is non-null. The click
     * handler unwraps shop_id with !!, so a null shop_id throws when the row is tapped, not when
     * it is bound.
     */
    fun storeView(activity: Activity, helper: BaseViewHolder, item: NearbyBean.ResultBean) {
        val sdraweeView = helper.getView(R.id.face) as SimpleDraweeView
        setImgB(sdraweeView, item.shopIcon)
        item.category?.run { helper.setText(R.id.store_cate, item.category!!.name) }
        helper.setText(R.id.title, item.shopName)
            .setText(R.id.store_info, item.shopAddress)
            .setText(R.id.juli, item.distance)
            .setText(R.id.per_cost, "¥" + item.per_cost + "/人")
            .setOnClickListener(R.id.all) { MerchantActivity.openMain(activity, item.shop_id!!) }
        val ratingBar = helper.getView(R.id.ratingbar) as MzRatingBar
        ratingBar.setRating(item.commScore)
        val recyclerView = helper.getView(R.id.recy) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Each bind creates a new label adapter and attaches it, so the horizontal list shows only
        // the current item's labels.
        val storeAddapter = StoreAddapter.getLabel(0)
        recyclerView.adapter = storeAddapter
        // Keeps the nested horizontal list from taking focus away from the outer list.
        recyclerView.isFocusable = false
        storeAddapter.setNewData(item.label)
    }

    /**
     * Same row binding as getNearbyData, for a plain RecyclerView that has no vlayout helper.
     */
    fun getNearbyData2(activity: Activity): BaseQuickAdapter<NearbyBean.ResultBean, BaseViewHolder> {
        return object : BaseQuickAdapter<NearbyBean.ResultBean, BaseViewHolder>(R.layout.item_nearby2) {
            override fun convert(helper: BaseViewHolder, item: NearbyBean.ResultBean, position: Int) {
                storeView(activity, helper, item)
            }
        }
    }

    /**
     * Option 2 sizes each picture from its aspect ratio, using the home-list row layout.
     */
    fun getGoodsListData(activity: Activity): BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder> {
        return object : BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder>(R.layout.item_homelist) {
            override fun convert(helper: BaseViewHolder, item: GoodsListBean.ResultBean, position: Int) {
                setHomeListItemView(activity, helper, item, 2)
            }
        }
    }


    /**
     * Option 1 loads pictures at a fixed decode size into the item_goodslist1 layout.
     */
    fun getGoodsListData1(activity: Activity): BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder> {
        return object : BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder>(R.layout.item_goodslist1) {
            override fun convert(helper: BaseViewHolder, item: GoodsListBean.ResultBean, position: Int) {
                setHomeListItemView(activity, helper, item, 1)
            }
        }
    }

    fun getHomeListData(activity: Activity, position: Int):BaseQuick2Adapter<GoodsListBean.ResultBean>{
        return object : BaseQuick2Adapter<GoodsListBean.ResultBean>(R.layout.item_homelist) {
            /**
             * A two-column staggered grid, which lets the aspect-ratio heights from option 2
             * differ between cells.
             */
            override fun onCreateLayoutHelper(): LayoutHelper  = StaggeredGridLayoutHelper(2)

            override fun convert(helper: BaseViewHolder, item: GoodsListBean.ResultBean, position: Int) {
                setHomeListItemView(activity, helper, item, 2)
            }
        }
    }

    // option 2 sizes the picture by its aspect ratio, other options load it at a fixed size
    fun setHomeListItemView(activity: Activity, viewHolder: BaseViewHolder, info: GoodsListBean.ResultBean, option: Int) {

        // Type "1" items show only a picture. Its width is App.width / 2.1 and its height is that
        // unrounded width times 1.3251. For App.width 1080 that gives 514 wide and 681 high.
        if (info.type == "1") {
            val v = viewHolder.getView(R.id.img) as SimpleDraweeView
            val params2 = v.layoutParams
            params2.width = (App.width / 2.1).toInt()
            params2.height = (App.width / 2.1 * 1.3251).toInt()
            setImgB(v, info.pict_url)
            val v1 = viewHolder.getView<View>(R.id.allL)
            v1.visibility = View.GONE
            val v2 = viewHolder.getView<View>(R.id.img)
            v2.visibility = View.VISIBLE
            v.setOnClickListener {
                // url, title and pict_url are unwrapped with !! only when tapped, so a null value
                // throws at click time.
                GoodsListActivity.openMain(activity, 1, info.url!!, info.title!!, info.pict_url!!)
            }
        } else {
            // Any other type is a regular goods card: the picture-only view is hidden and the
            // detail block allL is shown, so a recycled holder shows the right variant.
            val v = viewHolder.getView<View>(R.id.img)
            v.visibility = View.GONE
            val v1 = viewHolder.getView<View>(R.id.allL)
            v1.visibility = View.VISIBLE
            if (option == 2) {
                val params2 = viewHolder.getView(R.id.sdvPic) as SimpleDraweeView
                // The picture is about half the screen wide, and its height is set once the image
                // loads.
                setControllerListener(params2, info.pict_url, (App.width / 2.1).toInt())
                Picasso.get().load(info.pict_url).resize(400, 400).fit()
            } else {
                val v = viewHolder.getView(R.id.sdvPic) as SimpleDraweeView
                setImgB(v, info.pict_url)
                Picasso.get().load(info.pict_url).resize(400, 400)
            }
            // Each line gets a fixed label. For example, coupon_money 5 shows as "5元券" and price
            // 99 as "¥99".
            viewHolder.setText(R.id.title, "            " + info.title)
                .setText(R.id.tvXL, "月销量 " + info.month_sales)
                .setText(R.id.tvQuan, info.coupon_money.toString() + "元券")
                .setText(R.id.tvVelroNo, "预估收益" + info.velrono_money + "元")
                .setText(R.id.coupon_price, "¥" + info.coupon_price)
                .setText(R.id.price, "¥" + info.price)
                .setOnClickListener(R.id.all) {
                    GoodDetailsActivity.openMain(activity, info.item_id!!, info.goods_type!!)
                }
            // INVISIBLE rather than GONE keeps the row's space. A null shop_title is not equal to
            // "" under Kotlin's nullable equals, so it takes the else branch.
            if (info.shop_title.equals("")) {
                viewHolder.getView<View>(R.id.ll3).visibility = View.INVISIBLE
            } else {
                viewHolder.setText(R.id.shop_name, info.shop_title)
                viewHolder.getView<View>(R.id.ll3).visibility = View.VISIBLE
            }
            // An unknown shop_type clears iv_shopType, so a recycled holder does not keep the
            // icon from an earlier item.
            when (info.shop_type) {
                "jd" -> viewHolder.setImageResource(R.id.iv_shopType, R.mipmap.ic_jd)
                "tm" -> viewHolder.setImageResource(R.id.iv_shopType, R.mipmap.icon_tm2)
                "tb" -> viewHolder.setImageResource(R.id.iv_shopType, R.mipmap.icon_tb)
                "pdd" -> viewHolder.setImageResource(R.id.iv_shopType, R.mipmap.icon_pdd)
                else -> {
                    (viewHolder.getView(R.id.iv_shopType) as ImageView).setImageDrawable(null)
                }
            }
            // The price field holds the original price and is drawn struck through next to
            // coupon_price.
            val price = viewHolder.getView(R.id.price) as TextView
            val tp = price.paint
            tp.isAntiAlias = true
            // The strike-through flag is added to the existing paint flags, keeping the
            // anti-alias flag set just above.
            tp.flags = tp.flags or Paint.STRIKE_THRU_TEXT_FLAG //中间线
        }
    }

    /**
     * Always draws five icons. The first num get liv2 and the rest liv1, so num 3 gives three liv2
     * then two liv1. num 0 or less gives all liv1, and 5 or more gives all liv2. Clearing the
     * layout first stops repeated calls from adding more icons.
     */
    fun setLivit(context: Context, num: Int, linear: LinearLayout) {
        linear.removeAllViews()
        for (i in 0..4) {
            val imageView = ImageView(context)
            if (i >= num) {
                imageView.setImageResource(R.mipmap.liv1)
            } else {
                imageView.setImageResource(R.mipmap.liv2)
            }
            linear.addView(imageView)
        }
    }
     fun setImgB(mImg: SimpleDraweeView, url: String?) {
        // With a null url the view's controller is cleared so no earlier image remains.
        if (url==null){
            mImg.controller = null
            return
        }
        // ResizeOptions makes Fresco decode a downsampled bitmap of about 400x400 whatever the
        // source size, which keeps list memory low.
        val imageRequest = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(url))
            .setResizeOptions(ResizeOptions(400, 400))
            .build()
        // Passing the old controller lets Fresco reuse it when a recycled view is rebound, instead
        // of building a new one.
        val oldController = mImg.controller
        val controller = Fresco.newDraweeControllerBuilder()
            .setOldController(oldController)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
            })
            .setImageRequest(imageRequest)
            .build()
        mImg.setController(controller)
    }

    /**
     * 一种方式，根据ImageView的宽度来获取ImageView的高度
     *
     * @param imageWidth 图片的宽度
     */
    fun setControllerListener(simpleDraweeView: SimpleDraweeView, imagePath: String?, imageWidth: Int) {
        // A null path returns without touching the view, so the current controller and image stay
        // in place, unlike setImgB.
        if (imagePath==null){
            return
        }
        //修改B幅宽高!!!
        val params = simpleDraweeView.layoutParams
        val controllerListener: ControllerListener<ImageInfo> = object : BaseControllerListener<ImageInfo>() {
            // Runs when the full image arrives. The width is fixed to imageWidth and the height is
            // scaled by the image's ratio, so a width of 514 and an 800x1000 image give
            // 514*1000/800 = 642.5, truncated to 642.
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                if (imageInfo == null) {
                    return
                }
                val height: Int = imageInfo.height
                val width: Int = imageInfo.width
                params.width = imageWidth
                val layoutParams = params
                layoutParams.height = (imageWidth * height).toFloat().div(width).toInt()
                // Assigning the params back makes the view lay out again at the new size.
                simpleDraweeView.layoutParams = layoutParams
            }

            override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                Log.d("TAG", "Intermediate image received")
            }

            override fun onFailure(id: String?, throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        // No resize options and no old controller are set, so the image decodes at full size with
        // a fresh controller.
        val controller = Fresco.newDraweeControllerBuilder()
            .setControllerListener(controllerListener)
            .setUri(Uri.parse(imagePath))
            .build()
        simpleDraweeView.controller = controller
    }

    /**
     * Routes a category tap by result.type: "0" is a web link, "1" a goods list, "2" a goods
     * detail using url as the item id, and "3" an in-app screen. Any other type does nothing. A
     * url of "#" shows a toast and stops before any of these.
     */
    fun onDataOnClick(activity: Activity, result: HomeCateBean.ResultBean) {
        Logger.e("onDataOnClick", "item == " + Gson().toJson(result))
        if (result.url == "#") {
            ToastUtils.toast("敬请期待")
            return
        }
        when (result.type) {
            "0" -> {
                if (result.url.indexOf("thematic") != -1) {// thematic links are not opened here
                } else if (result.url.indexOf("jd.com") != -1) {//调到jd领券的时候要登录才行
                    // Links containing jd.com need a Kepler login. Without one, the login runs and
                    // mLoginListener opens MainToken.jdUrl afterwards, not this url.
                    val webViewService = KeplerApiManager.getWebViewService()
                    if (!webViewService.isKeplerLogined) {
                        KeplerApiManager.getWebViewService().login(activity, mLoginListener)
                    } else {
                        val parameter = KeplerAttachParameter()
                        try {
                            KeplerApiManager.getWebViewService().openJDUrlWebViewPage(result.url, parameter)
                        } catch (e: KeplerBufferOverflowException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // Any other type "0" link opens in WebShopActivity, titled with the entry's
                    // name.
                    WebShopActivity.openMain(activity, result.name, result.url)
                }
            }
            "1" ->
                GoodsListActivity.openMain(activity, result.url, result.name, 10)
            "2" ->
                GoodDetailsActivity.openMain(activity, result.url, "HDK")
            "3" ->
                if (MainToken.isLogin()) {
                    try {
                        // Type "3" needs a login. Otherwise LoginActivity opens and the target
                        // screen is not started.
                        Logger.e("ddddd", "cccccc" + activity.packageName + "." + result.url)
                        if (result.url.indexOf("StoreWebActivity") != -1) {
                            if (!MainToken.isLogin()) {
                                ToastUtils.toast("请先登录")
                                return
                            }
                        }
                        // The url is a class name relative to the app package, so package "a.b"
                        // and url "c.D" start a.b.c.D. A missing class shows the same toast as a
                        // "#" url.
                        activity.startActivity(
                            Intent(
                                activity,
                                Class.forName(activity.packageName + "." + result.url)
                            )
                        )
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                        ToastUtils.toast("敬请期待")
                    }
                }else{
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                }
        }
    }

    fun getGoodPicListAdapter(): BaseQuickAdapter<String, BaseViewHolder> {
        return object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_img2) {
            override fun convert(viewHolder: BaseViewHolder, dataBean: String, position: Int) {
                // Each string is an image URL shown at full screen width, with its height taken
                // from the image's aspect ratio.
                setControllerListener(viewHolder.getView(R.id.img) as SimpleDraweeView, dataBean, App.width)
            }
        }
    }

    /**
     * Reads the whole asset one byte at a time into memory, then decodes it with the platform
     * default charset. If opening or reading throws IOException, the trace is printed and an empty
     * String is returned.
     */
    fun getJson(fileName: String, context: Context): String {
        var s = String()
        try {
            val inputStream = context.resources.assets.open(fileName)
            val reader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(reader)
            val baos = ByteArrayOutputStream()
            // use closes both streams even if a read throws partway through.
            inputStream.use { input ->
                baos.use { output ->
                    while (true) {
                        val read = input.read()
                        if (read == -1) {
                            break
                        }
                        output.write(read)
                    }
                }
            }
            s = baos.toString()
            bufferedReader.close()
            reader.close()
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return s
    }
}
