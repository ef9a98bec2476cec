/*
 * Renders the single header row of the withdrawal screen, filling the balance and
 * lifetime-earnings texts from MainToken and opening KitActivity from the kit view. All binding
 * happens in onBindViewHolder, so the amounts shown are whatever MainToken holds at bind time.
 * WithdrawActivity.onResume notifies the delegate adapter, which rebinds this row with current
 * values.
 */
package com.zendeza.velrono.slg.activity.user

import android.content.Context
import android.content.Intent
import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.utli.MainToken
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.adapter.BaseDelegateAdapter

class WithdrawTopAdapter (private val activity: WithdrawActivity, context: Context, helper: LayoutHelper, i: Int, i1: Int, i2: Int)
    : BaseDelegateAdapter<Any>(context, helper, i, i1, i2) {
    override fun onBindViewHolder(holder:  BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.setText(R.id.tixianmoney, "¥" + MainToken.gold_mamey)
                .setText(R.id.money2, "累计赚取 ¥ " + MainToken.all_mamey)
                .setOnClickListener(R.id.kit,View.OnClickListener {
                    activity.startActivity(Intent(activity,
                            KitActivity::class.java))
                })

    }

    override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {

    }


    /**
     * Always exactly one row, whatever data the base class holds.
     */
    override fun getItemCount(): Int {
        return 1
    }


}
