/*
 * The shop header of MerchantActivity, above the menu pages: the shop's name and its minimum
 * order and delivery fee. MerchantActivity hands it the settle bar before the shop data arrives.
 */
package com.zendeza.velrono.store.business

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.bean.StoreDetBean

class MerchantContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    // Only kept: nothing in the header acts on the settle bar yet.
    private var settle: MerchantSettleLayout? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.merchant_content_layout, this)
    }

    /**
     * A null result leaves the header empty.
     */
    fun setData(result: StoreDetBean.ResultBean?) {
        if (result == null) return
        findViewById<TextView>(R.id.content_name).text = result.shopName
        findViewById<TextView>(R.id.content_fee).text =
            "起送 ¥${result.delivery_cost}  |  配送 ¥${result.distribution_cost}"
    }

    fun setLaySettle(settle: MerchantSettleLayout) {
        this.settle = settle
    }
}
