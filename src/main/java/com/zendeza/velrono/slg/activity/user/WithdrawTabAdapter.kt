/*
 * Renders the single tab row that switches the withdrawal screen between earning records and
 * withdrawal records. Picking a radio button writes url and itemType straight into the owning
 * WithdrawActivity, then resets its page to 1 and calls shuaxin. As a result the list is cleared
 * and fetched again from the newly chosen endpoint.
 */
package com.zendeza.velrono.slg.activity.user

import android.content.Context
import android.widget.RadioGroup
import com.alibaba.android.vlayout.LayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.http.HttpAPI
import com.callemex.ccyui.adapter.BaseDelegateAdapter

class WithdrawTabAdapter (private val activity: WithdrawActivity, context: Context, helper: LayoutHelper, i: Int, i1: Int, i2: Int)
    : BaseDelegateAdapter<Any>(context, helper, i, i1, i2) {
    override fun onBindViewHolder(holder:  BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.getView<RadioGroup>(R.id.radGroup)
                .setOnCheckedChangeListener { radioGroup, id ->
                    when (id) {
                        R.id.radio1 -> {
                            activity.url = HttpAPI.PROFITLOG
                            activity.itemType=0
                        }
                        R.id.radio2 -> {
                            activity.url = HttpAPI.WITHDRAWLOG
                            activity.itemType=1
                        }
                    }
                    // Resetting page before shuaxin makes it clear the old tab's rows instead of
                    // appending the new tab's rows after them.
                    activity.page=1
                    activity.shuaxin()

                }

    }

    override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {

    }


    override fun getItemCount(): Int {
        return 1
    }


}
