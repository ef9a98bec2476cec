/*
 * A FrameLayout that, when built from code with only a Context, inflates merchant_page_cell_layout
 * into itself, then calls initialData.
 */
package com.zendeza.velrono.store.business

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.zendeza.velrono.store.R

class MerchantCommentLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.merchant_page_cell_layout, this)
        initialData()
    }

    private fun initialData() {
    }
}
