/*
 * The shop page (商家) of MerchantPageLayout: built from code with a Context, it inflates
 * merchant_page_info_layout and shows the shop's name and fees once initialData is given them.
 */
package com.zendeza.velrono.store.business

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.bean.StoreDetBean

class MerchantInfoLayout : FrameLayout, ScrollableViewProvider {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.merchant_page_info_layout, this)
    }

    /**
     * delivery_cost is the minimum order (起送) and distribution_cost the delivery fee (配送), as
     * MerchantActivity reads them into qiMoney and carryMoney.
     */
    fun initialData(result: StoreDetBean.ResultBean) {
        findViewById<TextView>(R.id.info_name).text = result.shopName
        findViewById<TextView>(R.id.info_qi).text = "起送 ¥${result.delivery_cost}"
        findViewById<TextView>(R.id.info_carry).text = "配送 ¥${result.distribution_cost}"
    }

    override fun getScrollableView(): View {
        return findViewById(R.id.info_scroll)
    }
}
