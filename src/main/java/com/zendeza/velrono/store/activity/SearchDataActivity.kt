/*
 * A search screen for store goods that shares its cart with MerchantActivity. Typing a keyword
 * resets paging and requests a goods list, and each result's SKUs are merged with any cart entry
 * of the same id before the rows are shown. A row changes quantities inline when the goods has one
 * SKU and through SkuDialog when it has several. Every change replaces that goods in the shared
 * cart and recomputes the totals in the settle bar. Search history comes from StoreToken and shows
 * as tags while the box is empty, and onResume pulls cart SKUs back into the visible rows.
 */
package com.zendeza.velrono.store.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.zendeza.velrono.store.BaseActivity
import com.zendeza.velrono.store.MtApp
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.adapter.StoreAddapter
import com.zendeza.velrono.store.bean.StoreGoodsBean
import com.zendeza.velrono.store.business.MerchantActivity
import com.zendeza.velrono.store.business.MerchantFoodLayout
import com.zendeza.velrono.store.dialog.SkuDialog
import com.zendeza.velrono.store.dp
import com.zendeza.velrono.store.http.StorePresenter
import com.zendeza.velrono.store.listener.AddGoodsListenter
import com.zendeza.velrono.store.listener.AddSkuGoodsListenter
import com.zendeza.velrono.store.utli.BezierTypeEvaluator
import com.zendeza.velrono.store.utli.StoreToken
import com.zendeza.velrono.store.StoreGoodsDetActivity
import com.zendeza.velrono.store.view.AddGoodsLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.view.SimplePaddingDecoration
import kotlinx.android.synthetic.main.activity_search_data.*

class SearchDataActivity:BaseActivity() {
    // Built in setAdapter, which onCreate calls before the text watcher or onResume can touch it,
    // so the later !! uses depend on that order.
    var goodsAdapter:BaseQuickAdapter<StoreGoodsBean.ResultBean, BaseViewHolder>?=null
    var position = 0
    var hisAdapter: BaseQuickAdapter<String, BaseViewHolder>?=null
    // Reset to 1 on every keyword change and passed unchanged to the goods request.
    var page = 1
    var keyword = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_data)
        MtApp.option = 1
        // Must exist before shuaxin runs, because shuaxin dereferences it with !!.
        storePresenter = StorePresenter(this)
        review.layoutManager = LinearLayoutManager(this)
        review.addItemDecoration(SimplePaddingDecoration(this,2, resources.getColor(R.color.line)))

        // The vIcon inside the settle bar is the landing point and the scaling target of the add
        // animation in addCardView.
        mImageViewShopCat = laySettle.findViewById<ImageView>(R.id.vIcon)

        ivBack.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
              finish()
            }
        })
        setAdapter()
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Empty text only shows the history area and leaves the current results alone. Any
            // other text runs a request on every keystroke, so typing "ab" requests "a" and then
            // "ab".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s.toString()==""){
                    hot_area.visibility=View.VISIBLE
                }else{
                    keyword = s.toString()
                    hot_area.visibility=View.GONE
                    page = 1
                    shuaxin()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Seeds the settle bar from the shared MerchantActivity totals before any recount happens
        // on this screen.
        laySettle.setData(
            MerchantActivity.goodsNum,
            MerchantActivity.goodsSum.toString(),
            MerchantActivity.qiMoney,
            MerchantActivity.carryMoney
        )
        initHot()
    }

    // The row direction with wrapping lays the history tags left to right and moves them onto new
    // lines when a row fills.
    private fun initHot() {
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        //方向 主轴为水平方向，起点在左端
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //是否换行 按正常方向换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        // AlignItems 次轴对齐方式 Stretch
        flexboxLayoutManager.alignItems = AlignItems.STRETCH


        recyHis.layoutManager = flexboxLayoutManager
        // Tapping a tag records it and puts it in the search box. setText fires onTextChanged,
        // which runs the actual search.
        hisAdapter = StoreAddapter.getHis(object : StoreAddapter.TextOnClick {
            override fun text(str: String) {
                keyword = str
                StoreToken.addHistoryGoods(str)
                etSearch.setText(str)
            }

        })
        recyHis.adapter = hisAdapter
    }

    override fun onResume() {
        super.onResume()
        // History is reloaded on every resume before the cart is synced into the rows.
        hisAdapter?.setNewData(StoreToken.historyGoods)
        upData()
    }

    // For each cart entry, this assigns the cart's own skus list to every listed goods with the
    // same id, so the row and the cart then share one list. It then recounts totals and redraws
    // all rows. The work grows with cart size times list size.
    fun upData() {
        Logger.e("upData", "MerchantActivity.carList == ${Gson().toJson(MerchantActivity.carList)} ")
        Logger.e("upData", "MerchantActivity.carList.size ==  ${MerchantActivity.carList.size}")

        MerchantActivity.carList.forEach {
            goodsAdapter!!.data.forEach { its ->
                if (its.id == it.id) {
                    its.skus = it.skus
                    Logger.e("upData", "it == ${Gson().toJson(its.skus)} ")
                }
            }
        }
        countData()
        goodsAdapter!!.notifyDataSetChanged()
    }


    // Records the keyword in history, refreshes the tags and requests the given page. A response
    // with code 200 is merged with the cart; page 1 replaces the rows and later pages append. A
    // non-empty page calls loadMoreComplete, while an empty page, any other code or an error
    // calls loadMoreEnd.
    fun shuaxin() {
        StoreToken.addHistoryGoods(keyword)
        hisAdapter!!.setNewData(StoreToken.historyGoods)
        val requestKeyword = keyword
        storePresenter!!.getGoodsList(page, keyword, object : BaseView<StoreGoodsBean> {
            override fun result(bean: StoreGoodsBean) {
                if (requestKeyword != keyword) {
                    return
                }
                if (bean.code == 200) {
                    MerchantActivity.carList.forEach {
                        bean.result!!.data.forEach { its ->
                            if (it.id == its.id) {
                                // Unlike upData, this copies the cart's SKU objects into the
                                // result's own list instead of sharing the list itself.
                                its.skus.clear()
                                its.skus.addAll(it.skus)
                            }
                        }
                    }

                    if (page == 1) {
                        goodsAdapter!!.setNewData(bean.result!!.data)
                    } else {
                        goodsAdapter!!.addAll(bean.result!!.data)
                    }
                    if (bean.result!!.data.size > 0) {
                        goodsAdapter!!.loadMoreComplete()
                    } else {
                        goodsAdapter!!.loadMoreEnd()
                    }
                } else {
                    goodsAdapter!!.loadMoreEnd()
                }
            }

            override fun error() {
                goodsAdapter!!.loadMoreEnd()
            }

        })




    }

    // With an empty cart the totals become 0 and the settle bar shows them. Otherwise it
    // sums goods_num and goods_num × price over every SKU of every cart entry. For example, SKUs
    // (2, "3.5") and (1, "4") give goodsNum 3 and goodsSum 11.0.
    private fun countData() {
        Logger.e("countData","carList == ${MerchantActivity.carList.size}")

        MerchantActivity.goodsNum = 0
        MerchantActivity.goodsSum = 0.0
        for (it in MerchantActivity.carList) {
            for (its in it.skus) {
                MerchantActivity.goodsNum = MerchantActivity.goodsNum + its.goods_num
                MerchantActivity.goodsSum += (its.goods_num.toDouble() * (its.price.toDouble()))
            }
        }
        // The sum reaches the bar through Double.toString, so 11.0 is shown as "11.0".
        laySettle.setData(
            MerchantActivity.goodsNum,
            MerchantActivity.goodsSum.toString(),
            MerchantActivity.qiMoney,
            MerchantActivity.carryMoney
        )
    }

    fun setAdapter() {
        goodsAdapter = object : BaseQuickAdapter<StoreGoodsBean.ResultBean, BaseViewHolder>(R.layout.item_goods) {
            override fun convert(
                helper: BaseViewHolder?,
                item: StoreGoodsBean.ResultBean?,
                pos: Int
            ) {
                // Keeps a reference to this adapter so the dialog and stepper callbacks can
                // refresh it.
                var adapter = this
                StoreAddapter.setImgB(helper!!.getView<SimpleDraweeView>(R.id.vIcon), item!!.product_image)
                var addView = helper.getView<AddGoodsLayout>(R.id.vAdd)
                // With several SKUs the stepper is hidden and an add button is shown. Its badge
                // shows the summed quantity of all SKUs, for example 1 + 2 = 3, and the badge is
                // hidden when the sum is 0.
                if (item.skus.size > 1) {
                    addView.visibility = View.GONE
                    helper.getView<View>(R.id.addCar).visibility = View.VISIBLE
                    //加入购物车做标识  num_goods
                    var num = 0
                    item.skus.forEach { it ->
                        num += it.goods_num
                    }
                    if (num > 0) {
                        helper.getView<View>(R.id.num_goods).visibility = View.VISIBLE
                    } else {
                        helper.getView<View>(R.id.num_goods).visibility = View.GONE
                    }
                    helper.setText(R.id.num_goods, num.toString())
                    //addCar
                    helper.setOnClickListener(R.id.addCar, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The dialog edits quantities on item. Each change pushes the goods
                            // into the cart, which also recounts, and rebinds only this row.
                            SkuDialog(mContext, item, object : AddSkuGoodsListenter {
                                override fun numChange(goodsDet: StoreGoodsBean.ResultBean?, isShow: Boolean,addView: View?) {
                                    var num = 0
                                    goodsDet!!.skus.forEach { it ->
                                        num += it.goods_num
                                    }
                                    addCar(goodsDet)
                                    adapter.notifyItemChanged(pos)
                                }

                            }).show()
                        }

                    })
                } else {
                    // The single-SKU path reads skus[0], so every goods that reaches this branch
                    // needs at least one SKU.
                    helper.getView<View>(R.id.num_goods).visibility = View.GONE
                    addView.visibility = View.VISIBLE
                    helper.getView<View>(R.id.addCar).visibility = View.GONE
                    addView.setGooddsNum(item.skus[0].goods_num, object : AddGoodsListenter {

                        override fun numChange(num: Int, isShow: Boolean) {
                            var add = false
                            // The old count is compared before it is overwritten. Only an
                            // increase, such as 1 to 2, plays the fly animation; a decrease, such
                            // as 2 to 1, does not.
                            if (item.skus[0].goods_num < num) {
                                add = true
                            }
                            item.skus[0].goods_num = num
                            if (add) {
                                val addImg = addView.findViewById<ImageView>(R.id.ivAdd)
                                addCardView(addImg)
                            }
                            addCar(item)
                            // All rows are refreshed, not just this one.
                            adapter.notifyDataSetChanged()
                        }

                    })
                }


                helper.setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Stores the row index in MerchantFoodLayout.position before the detail
                        // screen opens.
                        MerchantFoodLayout.position=pos
                        StoreGoodsDetActivity.openMain(mContext,item)
                    }
                })


                // Shows price with a "¥" prefix, monthly sales as "月售 n", likes as "赞 n", and the
                // description value.
                helper.setText(R.id.vPrice, "¥ ${item.price}").setText(R.id.vName, item.title)
                    .setText(R.id.vSell, "月售 ${item.sold_count}").setText(R.id.vPraise, "赞 ${item.review_count}")
                    .setText(R.id.vDesc, item.value)
            }

        }
        review.adapter = goodsAdapter
        // Quantity changes made in the settle bar redraw every row, since the rows read SKU
        // objects that can be shared with the cart.
        laySettle.setListener(object :AddGoodsListenter{
            override fun numChange(num: Int, isShow: Boolean) {
                goodsAdapter!!.notifyDataSetChanged()
            }

        })
    }

    var mImageViewShopCat: ImageView? = null

    // Removes any cart entry whose id matches the item, then appends the item, so the same goods
    // ends up once at the end of the list. An exception during removal is only logged; the add and
    // the recount still run.
    fun addCar(item: StoreGoodsBean.ResultBean) {
        try {
            MerchantActivity.carList.forEach {
                Logger.e("countData", "it.id == ${it.id}")
                if (it.id == item.id) {
                    MerchantActivity.carList.remove(it)
                }
            }
        } catch (e: Exception) {
            Logger.e("countData", "Exception == ${e}")
        }
        MerchantActivity.carList.add(item)
        countData()
    }

    // Builds a quadratic path in window coordinates. The start is the plus button raised by
    // dp(30), and the end is the cart icon moved right by dp(15) and down by dp(30). The control
    // point (end.x, start.y) makes the ball leave sideways and drop onto the icon. For example,
    // with dp(30) = 90 px, a button at (100, 500) and an icon at (40, 1800) give start (100, 410),
    // end (85, 1890) and control (85, 410).
    fun addCardView(view: View) {
        //动画位置
        val start = IntArray(2)
        val end = IntArray(2)
        view.getLocationInWindow(start)

        val endView: View = mImageViewShopCat!!

        endView.getLocationInWindow(end)

        val listStarlt = IntArray(2)
        review.getLocationInWindow(listStarlt)

        val startP = android.graphics.PointF() //起始点
        val endP = android.graphics.PointF()   //终点
        val controlP = android.graphics.PointF()   //控制点

        startP.x = start[0].toFloat()
        startP.y = (start[1] - this.dp(30)).toFloat()
        endP.x = (end[0] + this.dp(15)).toFloat()
        endP.y = end[1] + this.dp(30).toFloat()

        controlP.x = endP.x
        controlP.y = startP.y

        // A temporary 20dp ImageView is added to main_layout and placed at the start point;
        // onAnimationEnd removes it.
        val imageView = ImageView(MtApp.application)
        findViewById<RelativeLayout>(R.id.main_layout).addView(imageView)
        imageView.setImageResource(R.mipmap.add)
        imageView.layoutParams = RelativeLayout.LayoutParams(this.dp(20), this.dp(20))
        imageView.visibility = View.VISIBLE
        imageView.x = startP.x
        imageView.y = startP.y

        // The evaluator is given the control point, and each frame's PointF value moves the
        // temporary view.
        val valueAnimator = ValueAnimator.ofObject(BezierTypeEvaluator(controlP), startP, endP)

        valueAnimator.addUpdateListener { animation ->
            //获取当前点坐标封装到pointF
            val pointF = animation.animatedValue as android.graphics.PointF
            imageView.x = pointF.x
            imageView.y = pointF.y
        }
        // 把小球的动画+贝塞尔曲线绑定在一起,再加上一个缩放的动画
        val scaleXAnimator: ObjectAnimator = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleX", 0.6f, 1f)
        val scaleYAnimator: ObjectAnimator = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleY", 0.6f, 1f)

        scaleXAnimator.interpolator = AccelerateInterpolator()
        scaleYAnimator.interpolator = AccelerateInterpolator()

        val animatorSet = AnimatorSet()
        // 两个一起做
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).after(valueAnimator)
        animatorSet.duration = Constants.carAnim
        animatorSet.start()
        // The listener is attached after start, but it still receives the end callback, because
        // the set finishes later.
        animatorSet.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<RelativeLayout>(R.id.main_layout).removeView(imageView)

            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

}
