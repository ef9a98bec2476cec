/*
 * Shows each result's category_name as a tappable title. A tap opens StoreSearchActivity with that
 * same name.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.store.StoreSearchActivity
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NearbyHotAdapter(layoutResId: Int) : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(layoutResId){
    override fun convert(holder: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
        holder!!.setText(R.id.title, item!!.category_name)
                .setOnClickListener(R.id.title, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The name is read from the item captured at bind time. Each rebind sets
                        // the text and the listener together, so they always match.
                        StoreSearchActivity.openMain(mContext,item.category_name)
                    }
                })
    }

}
