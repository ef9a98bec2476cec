/*
 * Shows each result's word in txt1. A tap is handed back through the TextOnClick passed to the
 * constructor, so the owner of this adapter decides what a tap does.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HotAdapter(private val lis: Adapter2.TextOnClick<HomeCateBean.ResultBean>, layoutResId: Int) : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, info: HomeCateBean.ResultBean?, position: Int) {
        helper!!.setText(R.id.txt1, info!!.word)
                .setOnClickListener(R.id.txt1, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The whole bean is passed rather than its word, so the listener can read
                        // any of its fields.
                        lis.text(info)
                    }

                })
    }

}
