/*
 * Builds the list adapters for a store feature's RecyclerViews: search history, order and cart
 * goods, delivery addresses, labels, shop offers, categories, order lists and order-detail goods.
 * It also has two helpers that load images with Fresco. Each factory returns an anonymous
 * BaseQuickAdapter whose convert binds one bean to one item layout, and some factories take a
 * listener that rows call back on a tap. The category and address adapters keep selection in the
 * beans themselves (isSel, is_default). They clear it across getData(), mark the tapped row, then
 * redraw the whole list. The order-list adapter calls StorePresenter to close an order and drops
 * the row when the reply code is 200.
 */
package com.zendeza.velrono.store.adapter

import android.graphics.Color
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.activity.AddressActivity
import com.zendeza.velrono.store.activity.EvaluateActivity
import com.zendeza.velrono.store.activity.PayActivity
import com.zendeza.velrono.store.activity.StoreOrderDetActivity
import com.zendeza.velrono.store.bean.AddressListBean
import com.zendeza.velrono.store.bean.StoreCateBean
import com.zendeza.velrono.store.bean.StoreDetBean
import com.zendeza.velrono.store.bean.StoreGoodsBean
import com.zendeza.velrono.store.bean.StoreOrderBean
import com.zendeza.velrono.store.bean.StoreOrderDetBean
import com.zendeza.velrono.store.business.MerchantActivity
import com.zendeza.velrono.store.http.StorePresenter
import com.zendeza.velrono.store.listener.AddGoodsListenter
import com.zendeza.velrono.store.popup.AddressPopupwindow
import com.zendeza.velrono.store.utli.StoreConfig
import com.zendeza.velrono.store.view.AddGoodsLayout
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
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.StrBean
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.Logger
import java.util.Collections

/**
 * A singleton with no fields of its own; all row state lives in the beans and in each returned
 * adapter's data list.
 */
object StoreAddapter {


    /**
     * No list is passed to the constructor, so rows appear only after the caller gives data to the
     * returned adapter; tapping a row's text hands that string to lis.text.
     */
    fun getHis(lis: TextOnClick): BaseQuickAdapter<String, BaseViewHolder> {
        return object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_his) {
            override fun convert(helper: BaseViewHolder?, info: String?, position: Int) {
                // The !! on helper and info throws if the adapter ever binds a null holder or
                // item.
                helper!!.setText(R.id.txt, info!!)
                    .setOnClickListener(R.id.txt, object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            lis.text(info!!)
                        }

                    })
            }
        }
    }

    /**
     * The caller's list is the adapter's backing data, so edits the caller makes to it show up
     * after the next notify.
     */
    fun getOrderGoods(list: java.util.ArrayList<StoreGoodsBean.SkusBean>): BaseQuickAdapter<StoreGoodsBean.SkusBean, BaseViewHolder> {
        return object : BaseQuickAdapter<StoreGoodsBean.SkusBean, BaseViewHolder>(R.layout.item_order_goods, list) {
            override fun convert(viewHolder: BaseViewHolder?, item: StoreGoodsBean.SkusBean?, position: Int) {
                // The price is prefixed with the yuan sign, so a price of 12.5 gives "¥12.5".
                var  priceT ="¥"+item!!.price;
                val span = SpannableString(priceT)
                // The span covers only index 0 to 1, so just the "¥" is drawn at 12 dp (the true
                // flag means dip units); the digits keep the size set in the layout.
                span.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                // setImgB returns early on a null image, so the face view then keeps whatever it
                // already showed.
                setImgB(viewHolder!!.getView(R.id.face), item.image)

                viewHolder
                    .setTextView(R.id.goods_name, item.goods_name)
                    .setTextView(R.id.goods_num, "x" + item.goods_num)

                    .setTextView(R.id.goods_info, item.value)
                    .setTextPaint(R.id.priceOld, "¥"+item.price)
                    .setTextView(R.id.price, span)
            }

        }
    }

    /**
     * The cart adapter also backs onto the caller's list, and every quantity change from a row is
     * forwarded to listener.
     */
    fun getcarGoods(list: java.util.ArrayList<StoreGoodsBean.SkusBean>, listener: AddGoodsListenter): BaseQuickAdapter<StoreGoodsBean.SkusBean, BaseViewHolder> {
        return object : BaseQuickAdapter<StoreGoodsBean.SkusBean, BaseViewHolder>(R.layout.item_car_goods, list) {
            override fun convert(viewHolder: BaseViewHolder?, item: StoreGoodsBean.SkusBean?, position: Int) {
                var  priceT ="¥"+item!!.price;
                val span = SpannableString(priceT)
                span.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                setImgB(viewHolder!!.getView(R.id.face), item.image)


                // The stepper is seeded with the bean's current quantity, and its callback fires
                // whenever the user changes it.
                viewHolder.getView<AddGoodsLayout>(R.id.addGoods)
                    .setGooddsNum(item.goods_num,object :AddGoodsListenter{
                        override fun numChange(num: Int, isShow: Boolean) {
                            // Writing the new count back into the bean keeps the shared list
                            // current, so a later rebind or the caller's own totals read the new
                            // quantity.
                            item.goods_num = num
                            // The outer listener is told first, so it also sees the change to 0
                            // before the row is dropped.
                            listener.numChange(num,isShow)
                            if(num == 0){
                                // The position was captured when this row was bound, and a count
                                // of 0 removes the item at that index from the adapter's data.
                                remove(position)
                            }
                        }

                    })

                viewHolder
                    .setTextView(R.id.goods_name, item.goods_name)
                    .setTextView(R.id.suk, item.value)

                    .setTextView(R.id.price, span)

            }

        }
    }

    /**
     * The address list has no initial data. Each row shows a label tag, the name with an
     * honorific, the phone number and a default marker. The edit icon opens the address screen,
     * and a tap on the row makes that address the default.
     */
    fun getAddressList(listener: AddressPopupwindow.AddressListener): BaseQuickAdapter<AddressListBean.ResultBean, BaseViewHolder> {
        return object : BaseQuickAdapter<AddressListBean.ResultBean, BaseViewHolder>(R.layout.item_address) {
            override fun convert(viewHolder: BaseViewHolder?, item: AddressListBean.ResultBean?, position: Int) {
                var textView = viewHolder!!.getTextView(R.id.type)
                // An empty label hides the tag; any other value shows it.
                if (item!!.label.equals("")) {
                    textView.visibility = View.GONE
                } else {
                    textView.visibility = View.VISIBLE
                }
                // Only "home", "school" and "company" set the tag's text, colour and background.
                // Any other label shows the tag with whatever text and style the view had from an
                // earlier bind.
                when (item.label) {

                    "home" -> {
                        textView.text = "家"
                        textView.setTextColor(mContext.resources.getColor(R.color.home))
                        textView.setBackgroundResource(R.drawable.bg_home)
                    }
                    "school" -> {
                        textView.text = "学校"
                        textView.setTextColor(mContext.resources.getColor(R.color.school))
                        textView.setBackgroundResource(R.drawable.bg_school)
                    }
                    "company" -> {
                        textView.text = "公司"
                        textView.setTextColor(mContext.resources.getColor(R.color.company))
                        textView.setBackgroundResource(R.drawable.bg_company)
                    }
                }

                var nameStr = item.contactor_name
                // A sex of "0" appends the 女士 honorific; every other value appends 先生.
                if (item.sex.equals("0")) {
                    nameStr = nameStr + "女士"
                } else {
                    nameStr = nameStr + "先生"
                }
                // is_default is treated as a flag: 0 leaves the marker unselected and any other
                // value selects it.
                if (item.is_default == 0) {
                    viewHolder.setSelected(R.id.sel, false)
                } else {
                    viewHolder.setSelected(R.id.sel, true)
                }
                // Street and house number, and then name and phone, are joined with fixed runs of
                // spaces into single lines.
                viewHolder.setTextView(R.id.det, item.street + "  " + item.house_number)
                    .setTextView(R.id.nome, nameStr + "      " + item.phone)
                    .setOnClickListener(R.id.edit, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            AddressActivity.openMain(mContext, item)
                        }

                    })
                    .setOnClickListener(R.id.all, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Clearing every row's flag before setting this one keeps exactly one
                            // default address in the list.
                            for (itemAllAddress in getData()) {
                                itemAllAddress.is_default = 0;
                            }
                            item.is_default = 1
                            // The tapped address trades places with the first one, so tapping
                            // index 3 of [A, B, C, D] gives [D, B, C, A]; a full notify is needed
                            // because two positions and every flag changed.
                            Collections.swap(getData(), 0, position)
                            notifyDataSetChanged();
                            // The listener gets the chosen address after the reorder, with its
                            // is_default already set to 1.
                            listener.OnClick(item)
                        }

                    })
            }

        }
    }

    /**
     * option 0 puts gold text on the tip image and option 1 puts dark grey text on tip_2; any
     * other value keeps the layout's own style.
     */
    fun getLabel(option: Int): BaseQuickAdapter<String, BaseViewHolder> {
        return object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_label) {
            override fun convert(viewHolder: BaseViewHolder?, item: String?, position: Int) {
                viewHolder!!.setTextView(R.id.title, item!!)
                when (option) {
                    0 -> {
                        viewHolder.setBackgroundRes(R.id.title, R.mipmap.tip).setTextColor(R.id.title, Color.parseColor("#F7D180"))
                    }
                    1 -> {
                        viewHolder.setBackgroundRes(R.id.title, R.mipmap.tip_2).setTextColor(R.id.title, Color.parseColor("#333333"))
                    }
                }

            }

        }
    }


    /**
     * Lists the shop's offers. activeType "1", "2" and "3" give the badge its own character and
     * colour; any other type leaves the badge as it was last bound.
     */
    fun getStoreDetCoupon(): BaseQuickAdapter<StoreDetBean.ResultBean.ActivityListBean, BaseViewHolder> {
        return object : BaseQuickAdapter<StoreDetBean.ResultBean.ActivityListBean, BaseViewHolder>(R.layout.item_storedet_coupon) {
            override fun convert(viewHolder: BaseViewHolder?, item: StoreDetBean.ResultBean.ActivityListBean?, position: Int) {
                viewHolder!!
                    .setTextView(R.id.info,item!!.activeTitle)
                when(item.activeType){
                    "1"->{
                        viewHolder.setText(R.id.type,"折").setBackgroundColor(R.id.type, Color.parseColor("#66B3D1"))
                    }
                    "2"->{
                        viewHolder.setText(R.id.type,"减").setBackgroundColor(R.id.type, Color.parseColor("#FED262"))
                    }
                    "3"->{
                        viewHolder.setBackgroundColor(R.id.type, Color.parseColor("#FF4E1E"))
                            .setText(R.id.type,"惠")
                    }
                }

            }

        }
    }




    /**
     * A null url returns at once without touching the view.
     */
    fun setImgB(mImg: SimpleDraweeView, url: String?) {
        if(url==null){
            return
        }
        // Decoding is resized to about 400x400, so large product photos are not held in memory at
        // full size.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setResizeOptions(ResizeOptions(400, 400))
            .build()
        // Passing the old controller lets Fresco reuse it when a recycled row is rebound; the
        // BaseControllerListener here overrides nothing, so it reacts to no event.
        val controller = Fresco.newDraweeControllerBuilder()
            .setOldController(mImg.getController())
            .setControllerListener(BaseControllerListener<Any>())
            .setImageRequest(imageRequest)
            .build()
        mImg.setController(controller)
    }

    /**
     * Left-hand category list with single selection: the row whose bean has isSel true is drawn
     * selected.
     */
    fun getCateL(listener: CateClickeListener): BaseQuickAdapter<StoreCateBean.ResultBean, BaseViewHolder> {
        return object : BaseQuickAdapter<StoreCateBean.ResultBean, BaseViewHolder>(R.layout.item_cate_l) {
            override fun convert(helper: BaseViewHolder?, item: StoreCateBean.ResultBean?, position: Int) {
                var m_txt: TextView = helper!!.getTextView(R.id.txt)
                m_txt.text = item!!.name
                helper.setSelected(R.id.all, item.isSel)
                    .setOnClickListener(R.id.all, object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // The listener is told the category name before the selection flags
                            // change and the list redraws.
                            listener.onClicke(item.name)
                            // Every bean is cleared first, so only the tapped category stays
                            // selected after notifyDataSetChanged.
                            for (itemA in getData()) {
                                itemA.isSel = false
                            }
                            item.isSel = true
                            notifyDataSetChanged()
                        }
                    })
            }

        }
    }

    /**
     * Loads an image and, once it arrives, sizes the view to imageWidth with a height that keeps
     * the image's own ratio; a null path leaves the view unchanged.
     */
    fun setControllerListener(
        simpleDraweeView: SimpleDraweeView,
        imagePath: String?,
        imageWidth: Int
    ) {
        if (imagePath == null) {
            return
        }
        // The layout params are read once here and then changed inside the callback; assigning
        // them back to the view is what makes it lay out again at the new size.
        val layoutParams =
            simpleDraweeView.layoutParams
        val controllerListener: ControllerListener<ImageInfo?> =
            object : BaseControllerListener<ImageInfo?>() {
                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: ImageInfo?,
                    anim: Animatable?
                ) {
                    // Keep the image's aspect ratio at the given width
                    if (imageInfo == null) return
                    val height: Int
                    val width: Int
                    height = imageInfo.height
                    width = imageInfo.width
                    layoutParams.width = imageWidth
                    // The height scales by the image's ratio: with imageWidth 300 and an 800x600
                    // image, 300*600 = 180000, and 180000 / 800 = 225.
                    layoutParams.height = ((imageWidth * height).toFloat() / width).toInt()
                    simpleDraweeView.layoutParams = layoutParams
                }

                override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                    Log.d("TAG", "Intermediate image received")
                }

                override fun onFailure(id: String?, throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
        // Unlike setImgB, this controller sets no resize options and no old controller, so the
        // image is decoded at its full size.
        val draweeController = Fresco.newDraweeControllerBuilder()
            .setControllerListener(controllerListener)
            .setUri(Uri.parse(imagePath))
            .build()
        simpleDraweeView.controller = draweeController
    }

    /**
     * Lists store orders. Each row shows the shop, order time, total and a status text, plus up to
     * two action buttons chosen by status; a tap on the row opens the order detail.
     */
    fun getStoreOrder(storePresenter: StorePresenter): BaseQuickAdapter<StoreOrderBean.ResultBean.DataBean, BaseViewHolder> {
        return object : BaseQuickAdapter<StoreOrderBean.ResultBean.DataBean, BaseViewHolder>(R.layout.item_store_order) {
            override fun convert(viewHolder: BaseViewHolder, item: StoreOrderBean.ResultBean.DataBean, position: Int) {
                // The whole order is written to the log as JSON on every bind.
                Logger.e("getFanOrder", Gson().toJson(item))
                viewHolder.getView<SimpleDraweeView>(R.id.logo)
                    .setImageResource(R.mipmap.e88)
                // Without a shop the logo and name are not rebound, and no shop click handler is
                // set for this row.
                if (item.shop != null) {
                    setImgB(viewHolder.getView(R.id.store_logo) as SimpleDraweeView,item.shop.logo_image)
                    viewHolder.setText(R.id.store_name, item.shop.shop_name).setOnClickListener(R.id.store_name, object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            MerchantActivity.openMain(mContext, item.shop.id)

                        }
                    })

                }
                val btn1 = viewHolder.getView<TextView>(R.id.btn1)
                val btn2 = viewHolder.getView<TextView>(R.id.btn2)
                // Both buttons are hidden on every bind, so a recycled row never keeps buttons
                // from another status; each branch below shows only the ones it needs.
                btn1.visibility = View.GONE
                btn2.visibility = View.GONE
                viewHolder.setText(R.id.order_time, "下单时间：" + DateUtils.time(item.create_time))
                    .setText(R.id.order_price, "总价：¥" + item.order_price)
                    .setOnClickListener(R.id.all, object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            StoreOrderDetActivity.openMain(mContext, item.order_sn, "xiaodian")
                        }

                    })
                // The status is matched against StoreConfig's constants; a status matching none of
                // them leaves the state text from an earlier bind.
                when (item.status) {
                    StoreConfig.daifukan -> {
                        viewHolder.setText(R.id.state, "待支付")
                        btn2.visibility = View.VISIBLE
                        btn2.text = "取消订单"
                        btn2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The close request is keyed by order_sn. On code 200 the order is
                                // removed by object rather than by index, and any other code shows
                                // the server's msg; a network error is ignored.
                                storePresenter.getOrderClose(item.order_sn, object : BaseView<StrBean> {
                                    override fun result(t: StrBean) {
                                        if (t.code == 200) {
                                            ToastUtils.toast("取消成功")
                                            remove(item)
                                        } else {
                                            ToastUtils.toast(t.msg)
                                        }
                                    }

                                    override fun error() {

                                    }
                                })

                            }
                        })

                        btn1.visibility = View.VISIBLE
                        btn1.text = "付款"
                        btn1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Payment opens with this order's number and total price.
                                PayActivity.openMain(mContext, item.order_sn, item.order_price)
                            }
                        })

                    }
                    StoreConfig.dianshouhuo -> {
                        viewHolder.setText(R.id.state, "待收货")
                    }
                    StoreConfig.kaishouhou -> {
                        viewHolder.setText(R.id.state, "售后中")
                    }
                    StoreConfig.shouhuoend -> {
                        viewHolder.setText(R.id.state, "售后完成")

                    }
                    StoreConfig.yiquxiao -> {
                        viewHolder.setText(R.id.state, "已取消")
                    }
                    StoreConfig.yishouhuo -> {
                        viewHolder.setText(R.id.state, "待评价")
                        btn1.visibility = View.VISIBLE
                        btn1.text = "评价"
                        btn1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Reviewing uses the first product's id, so this needs products to
                                // hold at least one entry.
                                EvaluateActivity.openMain(mContext, item.products.get(0).id)
                            }
                        })
                    }
                    StoreConfig.dingdanwanc -> {
                        viewHolder.setText(R.id.state, "已完成")
                        btn1.visibility = View.GONE
                        btn1.text = "再来一个"
                        btn1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                EvaluateActivity.openMain(mContext, item.id)
                            }
                        })
                    }

                }
            }

        }
    }

    /**
     * Order-detail goods list backed by the given list; rows show title, attributes, quantity and
     * price, and no click handling is set.
     */
    fun getStoreOrderGoods(list: List<StoreOrderDetBean.ResultBean.ProductsBean>): BaseQuickAdapter<StoreOrderDetBean.ResultBean.ProductsBean, BaseViewHolder> {
        return object : BaseQuickAdapter<StoreOrderDetBean.ResultBean.ProductsBean, BaseViewHolder>(R.layout.item_s_order, list) {
            override fun convert(viewHolder: BaseViewHolder, item: StoreOrderDetBean.ResultBean.ProductsBean, position: Int) {
                viewHolder.setText(R.id.goods_name, item.title)
                    .setText(R.id.goods_sku, item.attributes)
                    .setText(R.id.goods_num, "x" + item.quantity)
                    .setText(R.id.goods_price, "¥" + item.price)

            }

        }
    }
    /**
     * Called by getCateL's rows with the name of the tapped category.
     */
    interface CateClickeListener {
        fun onClicke(name: String)
    }

    /**
     * Called by getHis's rows with the history text that was tapped.
     */
    interface TextOnClick {
        fun text(content: String)
    }




}
