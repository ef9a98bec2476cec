/*
 * Shows a merchant's menu as a category side list beside a product list with pinned section
 * titles. Creating the view inflates the layout and requests the shop's categories; on a code-200
 * reply setDataR turns every category into one title row followed by its products in goodsBean.
 * That list backs both FoodAdapter and the name lookup that scrolls to a category when it is
 * clicked. Scrolling the products shifts the side list up to a limit and selects the category
 * whose title is pinned. upData copies sku counts from MerchantActivity.carList into matching
 * products and redraws the list.
 */
package com.zendeza.velrono.store.business

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zendeza.velrono.store.MtApp
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.StoreGoodsDetActivity
import com.zendeza.velrono.store.adapter.StoreAddapter
import com.zendeza.velrono.store.bean.StoreCateBean
import com.zendeza.velrono.store.bean.StoreGoodsBean
import com.zendeza.velrono.store.dialog.SkuDialog
import com.zendeza.velrono.store.http.StorePresenter
import com.zendeza.velrono.store.listener.AddGoodsListenter
import com.zendeza.velrono.store.listener.AddSkuGoodsListenter
import com.zendeza.velrono.store.load
import com.zendeza.velrono.store.utli.StoreToken
import com.zendeza.velrono.store.view.AddGoodsLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Logger
import kotlinx.android.synthetic.main.merchant_page_food_layout.view.*

class MerchantFoodLayout(context: Context) : FrameLayout(context),ScrollableViewProvider {

    var adapterL: BaseQuickAdapter<StoreCateBean.ResultBean, BaseViewHolder>? = null
    var cPresenter: StorePresenter? = null
    var foodAdapter: FoodAdapter? = null
    var pinnedDecoration: PinnedHeaderItemDecoration? = null
    // Together with topHeight this caps how far the side list moves up; this class never assigns
    // either, so with both at 0 the side list stays in place.
    var recommendHeight: Int = 0
    var topHeight: Int = 0
    var listener:AddCarListenere?=null
    var cateBean = arrayListOf<StoreCateBean.ResultBean>()
    // The last pinned header row seen, so categories are reselected only when the pinned header
    // changes.
    var topPosition = 0

    // setDataR clears and fills this list, so it must not run before the assignment in init.
    lateinit var goodsBean: ArrayList<StoreGoodsBean.ResultBean>
    init {
        MtApp.option = 0
        LayoutInflater.from(context).inflate(R.layout.merchant_page_food_layout, this)
        initialData()
        goodsBean= arrayListOf()
    }

    private fun initialData() {
        cPresenter = StorePresenter(context)
        // Only a reply with code 200 fills the view; error() does nothing, so a failed request
        // leaves both lists empty.
        cPresenter!!.getCate(StoreToken.shop_id, object : BaseView<StoreCateBean> {
            override fun result(bean: StoreCateBean) {
                if (bean.code == 200) {
                    cateBean = bean.result as ArrayList<StoreCateBean.ResultBean>
                    setDataR(bean)
                }
            }

            override fun error() {
            }

        })

    }


    // An empty category list returns right after the clear and builds no adapters; otherwise the
    // first category starts selected.
    fun setDataR(bean: StoreCateBean) {
        goodsBean.clear()
        if(bean.result.size==0)return
        bean.result[0].sel=true
        for (cate in bean.result) {
            // Each category adds a title row and then its products, so categories A with 2
            // products and B with 1 give [titleA, a1, a2, titleB, b1], with titles at rows 0 and
            // 3.
            var bean1 = StoreGoodsBean.ResultBean()
            // item_type 1 matches FoodAdapter.TYPE_TITLE, which selects the sticky title layout;
            // spanSize 4 is the title's span.
            bean1.item_type=1
            bean1.spanSize=4
            bean1.title=cate.name
            goodsBean.add(bean1)
            goodsBean.addAll(cate.product)
        }
        // listener is unwrapped here, so it must be set before the category reply arrives.
        foodAdapter = FoodAdapter(goodsBean,listener!!,vRecycler)
        // Rows of TYPE_TITLE are the ones the decoration pins at the top of the list.
        pinnedDecoration = PinnedHeaderItemDecoration.Builder(FoodAdapter.TYPE_TITLE)
                .setDividerId(R.drawable.transparent)
                .create()
        vRecycler.addItemDecoration(pinnedDecoration!!)
        vRecycler.adapter = foodAdapter
        foodAdapter!!.openLoadAnimation()

        adapterL = StoreAddapter.getCateL(object : StoreAddapter.CateClickeListener {
            override fun onClicke(name: String) {
                // Every title equal to the clicked name triggers a scroll, so with duplicate names
                // the list ends at the last match.
                for (index in 0 until goodsBean.size) {
                    if (goodsBean[index].title==(name)){
                        vRecycler.scrollToPosition(index)
                    }
                }
            }

        })
        vSide.adapter = adapterL
        adapterL!!.setNewData(bean.result)

        vRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var totalDy: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling down gives positive dy, so after scrolls of 30 and 20 totalDy is -50.
                totalDy -= dy
                // The offset is the larger of totalDy and the negated limit: with topHeight 100
                // and recommendHeight 200, totalDy -450 gives -300, while -50 stays -50.
                var translate: Int = if (totalDy > -(topHeight + recommendHeight)) totalDy else -(topHeight + recommendHeight)
                vSide.translationY = translate.toFloat()
                // A pinned position of -1 means no header is pinned, so the selection is left
                // alone.
                if (pinnedDecoration!!.pinnedHeaderPosition == -1) {
                    return
                }
                val it = goodsBean[pinnedDecoration!!.pinnedHeaderPosition]
                // When a new header is pinned, each category with the same name as its title
                // becomes selected and every other category is cleared.
                if (topPosition != pinnedDecoration!!.pinnedHeaderPosition) {
                    topPosition = pinnedDecoration!!.pinnedHeaderPosition
                    for (cate in adapterL!!.data) {
                        if (cate.name.equals(it.title)) {
                            cate.sel=true
                        } else cate.sel=false
                        adapterL!!.notifyDataSetChanged()

                    }
                }
            }

        })
    }

    companion object {
        /**
         * Index of the last product row clicked for the detail screen, shared by all instances.
         */
        var position=0
    }
    class FoodAdapter(data: List<StoreGoodsBean.ResultBean>,var listener:AddCarListenere,var vRecycler:RecyclerView) : BaseMultiItemQuickAdapter<StoreGoodsBean.ResultBean, BaseViewHolder>(data) {

        companion object {
            val TYPE_CONTENT = 0
            var TYPE_TITLE = 1
                private set
        }

        /**
         * pos is the adapter position, reused below to redraw just this row after a count change.
         */
        override fun convert(helper: BaseViewHolder, item: StoreGoodsBean.ResultBean,pos:Int) {
            val itemViewType = helper.itemViewType
            when (itemViewType) {
                TYPE_TITLE -> {
                    helper.setText(R.id.vTitle, item!!.title)
                }

                TYPE_CONTENT -> {
                    StoreAddapter.setImgB(helper.getView<SimpleDraweeView>(R.id.vIcon), item.product_image)



                    val addView=helper.getView<AddGoodsLayout>(R.id.vAdd)
                    // A product with more than one sku hides the inline counter and shows a button
                    // that opens SkuDialog; the badge shows the sum of goods_num, so skus with
                    // counts 1 and 2 show "3" and a sum of 0 hides it.
                    if (item.skus.size>1){
                        addView.visibility=View.GONE
                        helper.getView<View>(R.id.addCar).visibility=View.VISIBLE
                        var num_goods=0
                        item.skus.forEach {
                            num_goods+=it.goods_num
                        }
                        if (num_goods>0){
                            helper.getView<View>(R.id.num_goods).visibility=View.VISIBLE
                        }else{
                            helper.getView<View>(R.id.num_goods).visibility=View.GONE
                        }
                        Logger.e("FoodAdapter"," item.skus== "+num_goods)
                        helper.setText(R.id.num_goods,num_goods.toString())
                        helper.setOnClickListener(R.id.addCar,View.OnClickListener {
                            SkuDialog(mContext,item,object :AddSkuGoodsListenter{
                                override fun numChange(goodsDet: StoreGoodsBean.ResultBean?, isShow: Boolean, view: View?) {
                                    // Forwards the change with no RecyclerView, then rebinds this
                                    // row so the badge is recounted.
                                    listener.addCar(isShow,view!!,null,goodsDet!!)
                                    this@FoodAdapter.notifyItemChanged(pos)

                                }

                            }).show()
                        })

                    }else{
                        // A product with zero or one sku uses the inline counter and hides the
                        // badge and the sku button.
                        helper.getView<View>(R.id.num_goods).visibility=View.GONE
                        addView.visibility=View.VISIBLE
                        helper.getView<View>(R.id.addCar).visibility=View.GONE
                        // A product with no skus is logged here and its add control is hidden,
                        // since there is no sku to bind it to.
                        if(item.skus.size==0){
                            Logger.e("upData","item == "+Gson().toJson(item)+" ")
                            addView.visibility=View.GONE
                        }else
                        addView.setGooddsNum(item.skus!![0].goods_num,object :AddGoodsListenter{
                            override fun numChange(num: Int, isShow: Boolean) {
                                // The count is written back into the item before the row is
                                // rebound, otherwise the rebind would show the old number.
                                item.skus[0].goods_num=num
                                listener.addCar(isShow,addView.findViewById(R.id.ivAdd),vRecycler,item)
                                this@FoodAdapter.notifyItemChanged(pos)

                            }

                        })
                    }

                    helper.setOnClickListener(R.id.all, View.OnClickListener {
                        // Records the clicked row in the shared position before opening the detail
                        // screen.
                        position=pos
                        StoreGoodsDetActivity.openMain(mContext,item)
                    })


                    helper.setText(R.id.vPrice, "¥ " + item.price)
                            .setText(R.id.vName, item.title)
                            .setText(R.id.vSell, "月售 " + item.sold_count)
                            .setText(R.id.vPraise, "赞 "+item.review_count)
                            .setText(R.id.vDesc, item.value)
                }
            }
        }

        init {
            // Binds each item type to its row layout; convert is chosen by the same constants.
            addItemType(TYPE_TITLE, R.layout.merchant_food_list_sticky_title)
            addItemType(TYPE_CONTENT, R.layout.merchant_food_list_content)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // FullSpanUtil lets title rows take the full width when the list uses a grid or
            // staggered layout.
            FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, TYPE_TITLE)
        }

        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            super.onViewAttachedToWindow(holder)
            FullSpanUtil.onViewAttachedToWindow(holder, this, TYPE_TITLE)
        }
    }

    // The product list is the view the ScrollableViewProvider contract exposes.
    override fun getScrollableView(): View {
        return vRecycler
    }

    // Extension that loads an image given as an Int through the project's load helper and returns
    // the holder for chaining.
    fun BaseViewHolder.setImageUrl(viewId: Int, imageUrl: Int): BaseViewHolder {
        // first get the view from viewholder
        val view: ImageView = getView(viewId)
        view.load(imageUrl)
        return this
    }

    // Matches cart items to products by id; a product can match more than one cart item, and the
    // last match wins.
    fun upData() {
        Logger.e("upData","MerchantActivity.carList == "+Gson().toJson(MerchantActivity.carList)+" ")
        Logger.e("upData","MerchantActivity.carList.size ==  "+MerchantActivity.carList.size)
        MerchantActivity.carList.forEach { item->
            Logger.e("upData","item == "+Gson().toJson(item.skus)+" ")
            goodsBean.forEach{
                if (it.id.equals(item.id)){
                    // Assigns the cart item's skus object itself, so later edits through either
                    // product show in both.
                    it.skus=item.skus
                    Logger.e("upData","it == "+Gson().toJson(it.skus)+" ")
                }

            }
        }
        // A full refresh, because any number of rows may have changed.
        foodAdapter!!.notifyDataSetChanged()
    }
}
