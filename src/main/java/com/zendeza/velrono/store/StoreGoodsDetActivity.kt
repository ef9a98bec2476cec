/*
 * Shows one store product's detail page and lets the user change how many of it sit in a cart that
 * is shared through MerchantActivity's static fields. The product arrives as a serializable extra
 * and is kept in the companion's goodsDet. Products with several SKUs are edited through
 * SkuDialog; single-SKU products use two inline quantity widgets. Every change replaces the
 * product's entry in MerchantActivity.carList, then countData recomputes the cart totals and
 * pushes them to laySettle. Increases also call addCard, which flies a small dot to the cart icon,
 * so mImageViewShopCat must be set in onCreate first.
 */
package com.zendeza.velrono.store

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import com.zendeza.velrono.store.adapter.StoreAddapter
import com.zendeza.velrono.store.bean.StoreGoodsBean
import com.zendeza.velrono.store.business.MerchantActivity
import com.zendeza.velrono.store.dialog.SkuDialog
import com.zendeza.velrono.store.listener.AddGoodsListenter
import com.zendeza.velrono.store.listener.AddSkuGoodsListenter
import com.zendeza.velrono.store.utli.BezierTypeEvaluator
import com.callemex.ccyui.CApp
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import kotlinx.android.synthetic.main.activity_store_det.*

class StoreGoodsDetActivity : BaseActivity() {


    // goodsDet lives in the companion, so every instance shares it and each onCreate overwrites
    // it.
    companion object {
        var goodsDet: StoreGoodsBean.ResultBean = StoreGoodsBean.ResultBean()
        val POSITION = "GoodDetailsActivity"
        fun openMain(context: Context, goods_id: StoreGoodsBean.ResultBean) {
            val intent = Intent(context, StoreGoodsDetActivity::class.java)
            intent.putExtra(POSITION, goods_id)
            // FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent)
        }
    }

    var mImageViewShopCat: ImageView? = null  //购物车图标
    // goods_num is the sum of all SKU quantities at the moment the page opens.
    var goods_num = 0
    var goods_numS = 0

    var goodsSum = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra is read before anything else because every later step reads the product from
        // goodsDet.
        goodsDet = intent.getSerializableExtra(POSITION) as StoreGoodsBean.ResultBean
        setContentView(R.layout.activity_store_det)

        MtApp.option = 1

        // The cart icon inside laySettle is the end point of the add-to-cart animation.
        mImageViewShopCat = laySettle.findViewById<ImageView>(R.id.vIcon)

        //点击返回
        ivBack.setOnClickListener{
            finish()
        }

        //滚动
        scroll.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {

                Logger.e("setOnScrollChangeListener","scrollY == $scrollY")
                Logger.e("setOnScrollChangeListener","area.top == ${area.top}")

                // tab shows once the scroll passes 500 px, and price_area shows once it passes
                // area.top, which is area's top edge within its parent.
                if (scrollY > 500){
                    tab.visibility = View.VISIBLE
                }else {
                    tab.visibility = View.GONE
                }

                if (scrollY > area.top){
                    price_area.visibility = View.VISIBLE
                }else {
                    price_area.visibility = View.GONE
                }
            }
        })

        // Example: SKUs holding 2 and 3 give goods_num 5.
        for (bean in goodsDet.skus){
            goods_num += bean.goods_num
        }

        // With more than one SKU the quantity widgets are hidden, and only a badge with the total
        // plus the add buttons remain.
        if (goodsDet.skus.size > 1){
            addView.visibility = View.GONE
            addView2.visibility = View.GONE
            duoLisNum(goods_num)

            addCar.setOnClickListener {
                val qiMymSkuDialog = SkuDialog(this, goodsDet, object : AddSkuGoodsListenter {
                    // The total is summed again from the goodsDet the dialog hands back. When
                    // isShow is true, the animation starts from the view the dialog supplied.
                    override fun numChange(goodsDet: StoreGoodsBean.ResultBean?,isShow: Boolean,rateImagView: View?) {
                        var goods_num = 0
                        for (bean in goodsDet!!.skus){
                            goods_num += bean.goods_num
                        }
                        duoLisNum(goods_num)
                        addGoods()
                        if (isShow){
                            addCard(rateImagView!!)
                        }
                    }
                })
                qiMymSkuDialog.show()
            }

            // addCar2 opens the same dialog with the same callback, so both buttons stay in step.
            addCar2.setOnClickListener {
                val qiMymSkuDialog = SkuDialog(this, goodsDet, object : AddSkuGoodsListenter {
                    override fun numChange(goodsDet: StoreGoodsBean.ResultBean?,isShow: Boolean,rateImagView: View?) {
                        var goods_num = 0
                        for (bean in goodsDet!!.skus){
                            goods_num += bean.goods_num
                        }
                        duoLisNum(goods_num)
                        addGoods()
                        if (isShow){
                            addCard(rateImagView!!)
                        }
                    }
                })
                qiMymSkuDialog.show()
            }

        }else {
            addCar.visibility = View.GONE
            addCar2.visibility = View.GONE

            addView.visibility = View.VISIBLE
            addView2.visibility = View.VISIBLE

            // For a single SKU, lisNum both stores the starting quantity and wires up the two
            // quantity widgets.
            lisNum(goods_num)
        }

        goodsSum = MerchantActivity.goodsSum
        goods_numS = MerchantActivity.goodsNum


        laySettle.setData(MerchantActivity.goodsNum, MerchantActivity.goodsSum.toString(), MerchantActivity.qiMoney, MerchantActivity.carryMoney)


        // face is made square at screen width, and review3 is given the full screen height.
        face.getLayoutParams().height = CApp.width

        review3.getLayoutParams().height = CApp.height

        StoreAddapter.setImgB(face,goodsDet.product_image)
        goodsName.setText(goodsDet.title)
        goodsSales.setText("月售"+ goodsDet.sold_count)

        keys.setText(goodsDet.keys + ":")
        value.setText(goodsDet.value)

        price.text = goodsDet.price
        StringUtils.setTextPaint(picOld, "￥"+goodsDet.market_price)

        price2.text = goodsDet.price
        StringUtils.setTextPaint(picOld2, "￥"+goodsDet.market_price)
    }

    // The badge is hidden at zero, but its text is always updated so both copies match.
    fun duoLisNum(goods_num : Int){
        if (goods_num == 0){
            num_goods.visibility = View.GONE
            num_goods2.visibility = View.GONE
        }else {
            num_goods.visibility = View.VISIBLE
            num_goods2.visibility = View.VISIBLE
        }
        num_goods.text = goods_num.toString()
        num_goods2.text = goods_num.toString()
    }

    fun lisNum(goods_num : Int){
        // Only the first SKU is used, which matches the single-SKU branch that calls this.
        goodsDet.skus[0].goods_num = goods_num

        addGoods()
        // Both widget callbacks compare the stored quantity with the new num before lisNum
        // overwrites it. Example: stored 2 and num 3 animates, while num 1 only updates. Each
        // change calls lisNum again, which re-binds both widgets with the new value.
        addView.setGooddsNum(goods_num, object : AddGoodsListenter {
            override fun numChange(num: Int, rateImagView: Boolean) {
                if (goodsDet.skus[0].goods_num < num){
                    addCard(addView.findViewById(R.id.ivAdd))
                }
                lisNum(num)
            }
        })

        addView2.setGooddsNum(goods_num, object : AddGoodsListenter {
            override fun numChange(num: Int, rateImagView: Boolean) {
                if (goodsDet.skus[0].goods_num < num){
                    addCard(addView2.findViewById(R.id.ivAdd))
                }
                lisNum(num)
            }
        })

    }

    //添加购物车
    fun addGoods() {

        try {
            // Any cart entry with the same id is dropped and goodsDet is appended, so the product
            // appears at most once. The cart holds the same object this page edits. An exception
            // thrown here is only logged, and the add still happens.
            for (bean in MerchantActivity.carList){
                Logger.e("countData","it.id == ${bean.id}")
                if (bean.id == goodsDet.id){
                    MerchantActivity.carList.remove(bean)
                }
            }
        }catch (e: Exception){
            Logger.e("countData","Exception == " + e)
        }

        MerchantActivity.carList.add(goodsDet)

        countData()
    }

    private fun countData() {
        MerchantActivity.goodsNum = 0
        MerchantActivity.goodsSum = 0.0

        for (it in MerchantActivity.carList){
            for (bean in it.skus){
                MerchantActivity.goodsNum += bean.goods_num
                MerchantActivity.goodsSum += bean.goods_num* (bean.price.toDouble())
            }
        }
        Logger.e("countData","goodsNum == " + MerchantActivity.goodsNum)

        laySettle.setData(MerchantActivity.goodsNum, MerchantActivity.goodsSum.toString(), MerchantActivity.qiMoney, MerchantActivity.carryMoney)
    }

    /**
     * 加入购物车动画
     */
    fun addCard (mAddCarIV: View) {
        Logger.e("添加购物车", "添加购物车2222")
        // Window coordinates are used for both views, so the start and end points share one frame
        // even though the views sit in different parents.
        val loc = IntArray(2)
        val loc1 = IntArray(2)
        mAddCarIV.getLocationInWindow(loc)
        mImageViewShopCat!!.getLocationInWindow(loc1)
        val startP = PointF()
        val endP = PointF()
        val controlP = PointF()
        startP.x = loc[0].toFloat()
        // The start is the button nudged down 5dp. The end is the cart icon shifted 15dp right and
        // 25dp down. The control point takes the end's x and the start's y, so the path bends
        // sideways before it drops.
        startP.y = (loc[1] + dp(this@StoreGoodsDetActivity, 5)).toFloat()
        endP.x = (loc1[0] + dp(this@StoreGoodsDetActivity, 15)).toFloat()
        endP.y = loc1[1].toFloat() + dp(this@StoreGoodsDetActivity, 25)
        controlP.x = endP.x
        controlP.y = startP.y
        // The dot is a fresh 15dp ImageView added to main_layout and placed by setX/setY at the
        // start point.
        val imageView = ImageView(MtApp.application)
        main_layout!!.addView(imageView)
        imageView.setImageResource(R.drawable.bg_goods_num)
        imageView.setLayoutParams(RelativeLayout.LayoutParams(dp(this@StoreGoodsDetActivity, 15), dp(this@StoreGoodsDetActivity, 15)))
        imageView.setVisibility(View.VISIBLE)
        imageView.setX(startP.x)
        imageView.setY(startP.y)
        // The evaluator receives controlP, and each animated PointF moves the dot.
        val valueAnimator = ValueAnimator.ofObject(BezierTypeEvaluator(controlP), startP, endP)
        valueAnimator.addUpdateListener { animation ->
            val pointF = animation.animatedValue as PointF
            imageView.setX(pointF.x)
            imageView.setY(pointF.y)
        }
        val scaleAnimatorX = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleX", *floatArrayOf(0.6f, 1.0f))
        val scaleAnimatorY = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleY", *floatArrayOf(0.6f, 1.0f))
        scaleAnimatorX.setInterpolator(AccelerateInterpolator() as TimeInterpolator?)
        scaleAnimatorY.setInterpolator(AccelerateInterpolator() as TimeInterpolator?)
        val animatorSet = AnimatorSet()
        // The cart icon scales from 0.6 back to 1.0 only after the dot's path ends. The 400 ms
        // duration set on the AnimatorSet applies to each child animation.
        animatorSet.play(scaleAnimatorX).with(scaleAnimatorY).after(valueAnimator)
        animatorSet.setDuration(400)
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The dot is removed when the set ends, so repeated taps do not pile up views in
                // main_layout.
                main_layout!!.removeView(imageView)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

}
