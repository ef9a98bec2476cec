/*
 * The cart bar of MerchantActivity, StoreGoodsDetActivity and SearchDataActivity. The bar bm shows
 * the cart icon vIcon with the goods count, the goods sum, the delivery fee and the settle button;
 * tapping vIcon opens the cart panel settle_bg above it. The cart itself is MerchantActivity's
 * shared carList: the panel lists its SKUs with a quantity, a change there rewrites the shared
 * totals and is passed on to the listener, and the settle button opens CreationOrderActivity.
 */
package com.zendeza.velrono.store.business

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.activity.CreationOrderActivity
import com.zendeza.velrono.store.adapter.StoreAddapter
import com.zendeza.velrono.store.bean.StoreGoodsBean
import com.zendeza.velrono.store.listener.AddGoodsListenter

import java.util.Locale

class MerchantSettleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var listener: AddGoodsListenter? = null
    private var goodsNum = 0
    private var goodsSum = "0"
    private var qiMoney = "0"
    private var carryMoney = "0"
    private val carGoods = ArrayList<StoreGoodsBean.SkusBean>()
    private val carAdapter = StoreAddapter.getcarGoods(carGoods, object : AddGoodsListenter {
        override fun numChange(num: Int, isShow: Boolean) {
            countData()
            listener?.numChange(num, isShow)
        }
    })

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.merchant_settle_layout, this)
        val list = findViewById<RecyclerView>(R.id.settle_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = carAdapter
        findViewById<View>(R.id.vIcon).setOnClickListener {
            showCar(findViewById<View>(R.id.settle_bg).visibility != View.VISIBLE)
        }
        // A tap on the dimmed area closes the panel; the white list area swallows its own taps.
        findViewById<View>(R.id.settle_bg).setOnClickListener { showCar(false) }
        // Only enabled (goods in the cart and the minimum order reached), see setData.
        findViewById<View>(R.id.settle_go).setOnClickListener {
            CreationOrderActivity.openMain(context, carryMoney, goodsSum)
        }
    }

    /**
     * Told of every quantity changed in the cart panel, after the totals are rewritten.
     */
    fun setListener(listener: AddGoodsListenter) {
        this.listener = listener
    }

    /**
     * qiMoney is the minimum order and carryMoney the delivery fee. Below the minimum the button
     * shows what is missing, e.g. minimum "20" and sum "17.5" give "差¥2.50起送", and stays off;
     * an empty cart shows "¥20起送" and closes the panel.
     */
    fun setData(goodsNum: Int, goodsSum: String, qiMoney: String, carryMoney: String) {
        this.goodsNum = goodsNum
        this.goodsSum = goodsSum
        this.qiMoney = qiMoney
        this.carryMoney = carryMoney
        val num = findViewById<TextView>(R.id.settle_num)
        num.visibility = if (goodsNum > 0) View.VISIBLE else View.GONE
        num.text = goodsNum.toString()
        val sum = goodsSum.toDoubleOrNull() ?: 0.0
        findViewById<TextView>(R.id.settle_sum).text = "¥" + money(sum)
        findViewById<TextView>(R.id.settle_carry).text = "另需配送费¥$carryMoney"
        // Less than half a cent short counts as reached, so float noise in the sum does not block.
        val lack = (qiMoney.toDoubleOrNull() ?: 0.0) - sum
        val go = findViewById<TextView>(R.id.settle_go)
        go.text = when {
            goodsNum == 0 -> "¥${qiMoney}起送"
            lack >= 0.005 -> "差¥${money(lack)}起送"
            else -> "去结算"
        }
        go.isEnabled = goodsNum > 0 && lack < 0.005
        go.setBackgroundColor(if (go.isEnabled) ContextCompat.getColor(context, R.color.main) else 0xFF666666.toInt())
        if (goodsNum == 0) showCar(false)
    }

    private fun money(value: Double) = String.format(Locale.US, "%.2f", value)

    /**
     * Opens the panel with every cart SKU whose quantity is above 0, given its product's title
     * and image as CreationOrderActivity does; an empty cart never opens it.
     */
    private fun showCar(show: Boolean) {
        val bg = findViewById<View>(R.id.settle_bg)
        if (!show || goodsNum == 0) {
            bg.visibility = View.GONE
            return
        }
        carGoods.clear()
        for (item in MerchantActivity.carList) {
            for (sku in item.skus) {
                if (sku.goods_num > 0) {
                    sku.goods_name = item.title
                    sku.image = item.product_image
                    carGoods.add(sku)
                }
            }
        }
        carAdapter.setNewData(carGoods)
        bg.visibility = View.VISIBLE
    }

    /**
     * The panel edits the cart's own SKU objects, so the shared totals are summed again from
     * carList, e.g. SKUs 2 × "3.5" and 1 × "10" give 3 goods and 17.0.
     */
    private fun countData() {
        MerchantActivity.goodsNum = 0
        MerchantActivity.goodsSum = 0.0
        for (item in MerchantActivity.carList) {
            for (sku in item.skus) {
                MerchantActivity.goodsNum += sku.goods_num
                MerchantActivity.goodsSum += sku.goods_num * sku.price.toDouble()
            }
        }
        setData(MerchantActivity.goodsNum, MerchantActivity.goodsSum.toString(), qiMoney, carryMoney)
    }
}
