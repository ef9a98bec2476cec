/*
 * Shows one shop: it loads the shop's details, wires the content, page and settle layouts
 * together, and keeps a cart of goods with running totals. The shop id arrives as an intent extra
 * and is stored in StoreToken before the detail request, whose reply supplies the two fees that
 * every settle-bar update reuses. When the food list reports an add, the entry replaces any
 * earlier one with the same id, the totals are rebuilt from every SKU, and a dot may fly along a
 * curve to the cart icon. Cart, totals and fees live in the companion object, so all instances
 * share them and onCreate resets them.
 */
package com.zendeza.velrono.store.business

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.zendeza.velrono.store.MtApp
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.bean.StoreDetBean
import com.zendeza.velrono.store.bean.StoreGoodsBean
import com.zendeza.velrono.store.dp
import com.zendeza.velrono.store.http.StorePresenter
import com.zendeza.velrono.store.listener.AddGoodsListenter
import com.zendeza.velrono.store.utli.BezierTypeEvaluator
import com.zendeza.velrono.store.utli.StoreToken
import com.zendeza.velrono.store.view.ViewPager2
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.Logger

class MerchantActivity : AppCompatActivity() {
    var mImageViewShopCat: ImageView? = null//购物车图标
    var main_layout: CoordinatorLayout? = null
    lateinit var storePresenter: StorePresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before getStoreDet, which is given StoreToken.shop_id; a missing extra yields
        // null here.
        StoreToken.shop_id = intent.getStringExtra(POSITION)
        setContentView(R.layout.merchant_activity)
        activty = this
        // The shared cart and totals outlive any single screen, so each new visit starts them
        // empty here.
        carList = ArrayList()
        main_layout = findViewById(R.id.main_layout2)
        storePresenter = StorePresenter(this)
        goodsNum = 0
        goodsSum = 0.0
        Logger.e("CreationOrderActivity"," MerchantActivity.carList == ${carList.size}")
        storePresenter.getStoreDet(
            StoreToken.shop_id, object : BaseView<StoreDetBean> {
                override fun result(bean: StoreDetBean) {
                    // Only a 200 reply updates state; error() does nothing, so on failure the fees
                    // keep their previous values and the settle bar stays as initialised.
                    if (bean.code == 200) {
                        storeDet=bean.result!!
                        qiMoney=storeDet.delivery_cost
                        carryMoney=storeDet.distribution_cost
                        findViewById<MerchantContentLayout>(R.id.layContent).setData(bean.result)
                        findViewById<MerchantPageLayout>(R.id.layPage).setData(bean.result)
                        // The settle bar starts at zero goods and a "0" sum, plus the two fees
                        // just read.
                        findViewById<MerchantSettleLayout>(R.id.laySettle).setData(0,"0", qiMoney,
                            carryMoney)
                    }
                }

                override fun error() {
                }
            })
        initialView()
        findViewById<MerchantTitleLayout>(R.id.layTitle).findViewById<View>(R.id.vBack)
            .setOnClickListener {
                finish()
            }
        findViewById<MerchantSettleLayout>(R.id.laySettle).setListener(object :
            AddGoodsListenter {
            // A quantity changed from the settle bar shows up in the food list by refreshing its
            // whole adapter.
            override fun numChange(num: Int, isShow: Boolean) {
                findViewById<MerchantPageLayout>(R.id.layPage).layFood!!.foodAdapter!!.notifyDataSetChanged()
            }
        })
        findViewById<MerchantPageLayout>(R.id.layPage).layFood!!.listener = (object :
            AddCarListenere {
            override fun addCar(isShow: Boolean,
                                view: View,
                                review: RecyclerView?,
                                item: StoreGoodsBean.ResultBean) {
                // isShow only decides whether the fly-to-cart animation plays, and review must be
                // non-null when it is true; the cart is updated either way.
                if (isShow) {
                    addCard(view, review!!)
                }
                // Removes any earlier entry with the same id so the item added below takes its
                // place; an exception during the scan is only logged, and the add still happens.
                try {
                    carList.forEach {
                        Logger.e("countData","it.id == ${it.id}")
                        if (it.id == item.id){
                            carList.remove(it)
                        }
                    }
                }catch (e:java.lang.Exception){
                    Logger.e("countData","Exception == ${e}")
                }
                // Example: the cart holds goods 7 with 1 unit, and goods 7 arrives again with 2
                // units; a single goods 7 entry remains, so the totals count 2 units, not 3.
                carList.add(item)
                countData()
            }
        })
        findViewById<MerchantPageLayout>(R.id.layPage).findViewById<ViewPager2>(R.id.vPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int,
                                            positionOffset: Float,
                                            positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // The settle bar's bm view is visible only on the first pager page.
                    if (position != 0) {
                        findViewById<MerchantSettleLayout>(R.id.laySettle).findViewById<View>(R.id.bm).visibility= View.GONE
                    } else {
                        findViewById<MerchantSettleLayout>(R.id.laySettle).findViewById<View>(R.id.bm).visibility= View.VISIBLE
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
    }

    /**
     * Rebuilds both totals from scratch over every SKU of every cart entry, then pushes them to
     * the settle bar. Example: SKUs of 2 × 3.5 and 1 × 10 give goodsNum 3 and goodsSum 17.0. An
     * empty cart returns early and leaves the previous totals and the bar as they were.
     */
    private fun countData() {
       if (carList.size==0){
           return
       }
        Logger.e("countData","carList == ${carList.size}")
        Logger.e("countData","carList == ${Gson().toJson(carList)}")
        goodsNum=0
        goodsSum=0.0
        carList.forEach {
            it.skus!!.forEach {
                goodsNum += it.goods_num
                goodsSum+=(it.goods_num.toDouble()*it.price.toDouble())
            }
        }
        Logger.e("countData","goodsNum == ${goodsNum}")
        findViewById<MerchantSettleLayout>(R.id.laySettle).setData(goodsNum,goodsSum.toString(), qiMoney,carryMoney)
    }

    /**
     * Must run before addCard: it caches the settle bar's vIcon as the animation target and passes
     * the settle bar to the content layout.
     */
    private fun initialView() {
        findViewById<MerchantContentLayout>(R.id.layContent).setLaySettle(findViewById<MerchantSettleLayout>(
            R.id.laySettle))
        mImageViewShopCat =
            findViewById<MerchantSettleLayout>(R.id.laySettle).findViewById(R.id.vIcon)

    }

    /**
     * Flies a small dot from the tapped view to the cart icon along a curve, then scales the icon
     * back up from 0.6 to full size. All positions are read in window coordinates.
     */
    fun addCard(view: View, review: RecyclerView) {
        Logger.e("添加购物车", "添加购物车2222")
        val loc = IntArray(2)
        val shopCatLoc = IntArray(2)
        val reviewLoc = IntArray(2)
        view.getLocationInWindow(loc)
        mImageViewShopCat!!.getLocationInWindow(shopCatLoc)
        review.getLocationInWindow(reviewLoc)
        val start = PointF()
        val end = PointF()
        val control = PointF()
        // The start point is dp(30) above the tapped view, and the end point is dp(15) right of
        // and dp(5) below the icon's corner. The control point takes end.x and start.y, so the
        // path first runs sideways, then bends toward the icon. Example: a view at (300, 600) and
        // an icon at (50, 1800) give start (300, 600−dp(30)), end (50+dp(15), 1800+dp(5)) and
        // control (50+dp(15), 600−dp(30)).
        start.x = loc[0].toFloat()
        start.y = (loc[1] - dp(30)).toFloat()
        end.x = (shopCatLoc[0] + dp(15)).toFloat()
        end.y = shopCatLoc[1] + dp(5).toFloat()
        control.x = end.x
        control.y = start.y
        // The dot is built on the application context and added to main_layout; the end listener
        // below removes it again.
        val anim = ImageView(MtApp.application)
        main_layout!!.addView(anim)
        anim.setImageResource(R.drawable.bg_goods_num)
        anim.layoutParams = CoordinatorLayout.LayoutParams(dp(15), dp(15))
        anim.visibility = View.VISIBLE
        anim.x = start.x
        anim.y = start.y
        // BezierTypeEvaluator is given the control point, and each frame moves the dot to the
        // point it returns between start and end.
        val valueAnimator = ValueAnimator.ofObject(BezierTypeEvaluator(control), start, end)
        valueAnimator.addUpdateListener { animation ->
            val point = animation.animatedValue as PointF
            anim.x = point.x
            anim.y = point.y
        }
        val scaleX = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleX", 0.6f, 1f)
        val scaleY = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleY", 0.6f, 1f)
        scaleX.interpolator = AccelerateInterpolator()
        scaleY.interpolator = AccelerateInterpolator()
        val animatorSet = AnimatorSet()
        // The icon scales only after the flight ends; setDuration applies to each child animation,
        // so the whole sequence lasts twice Constants.carAnim.
        animatorSet.play(scaleX).with(scaleY).after(valueAnimator)
        animatorSet.setDuration(Constants.carAnim)
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // 把移动的图片imageview从布局中移除
                main_layout!!.removeView(anim)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * When MtApp.option is 1, the bar is redrawn from the shared totals and the food list reloads;
     * resetting it to 0 limits this to one resume.
     */
    override fun onResume() {
        super.onResume()
        if (MtApp.option == 1) {
            findViewById<MerchantSettleLayout>(R.id.laySettle).setData(goodsNum,goodsSum.toString(), qiMoney,carryMoney)
            findViewById<MerchantPageLayout>(R.id.layPage).layFood!!.upData()
            MtApp.option = 0
        }
    }

    /**
     * Shared state for the whole process: every instance reads and writes these fields, and
     * activty holds the most recently created one until it is destroyed.
     */
    companion object {
        var activty: Activity? = null
        var goodsNum = 0
        var goodsSum = 0.0
        /**
         * Intent extra key under which openMain stores, and onCreate reads, the shop id.
         */
        val POSITION = "GoodDetailsActivity"
        var carList: ArrayList<StoreGoodsBean.ResultBean> =ArrayList<StoreGoodsBean.ResultBean>()
        var storeDet: StoreDetBean.ResultBean =StoreDetBean.ResultBean()
        /**
         * qiMoney and carryMoney take the store's delivery_cost and distribution_cost, in that
         * order, and go to every settle-bar update.
         */
        var qiMoney="0"
        var carryMoney="0"
        fun openMain(context: Context, shop_id: String) {
            val intent = Intent(context, MerchantActivity::class.java)
            intent.putExtra(POSITION, shop_id)
            // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Back first closes the settle_bg panel when it is visible, and finishes the screen only when
     * it is already hidden.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<MerchantSettleLayout>(R.id.laySettle).findViewById<RelativeLayout>(R.id.settle_bg).visibility == View.VISIBLE){
                findViewById<MerchantSettleLayout>(R.id.laySettle).findViewById<RelativeLayout>(R.id.settle_bg).visibility=View.GONE
            }else{
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        if (activty === this) {
            activty = null
        }
        super.onDestroy()
    }
}
