/*
 * Single-item delegate adapter that, on its first bind, stores the holder's flipper view in the
 * shared HomeFragment. It gives the flipper shake_in and shake_out animations and makes the image
 * view open RecyActivity with argument 16.
 */
package com.zendeza.velrono.slg.fragment.home

import android.content.Context
import android.view.View

import com.alibaba.android.vlayout.LayoutHelper
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.RecyActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.adapter.BaseDelegateAdapter

class NoticeAdapter(private val fragment: HomeFragment, context: Context, helper: LayoutHelper?, viewType: Int, count: Int, spanCount: Int) : BaseDelegateAdapter<Any?>(context, helper, viewType, count, spanCount) {
    override fun getItemCount(): Int {
        return 1
    }

    override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {}
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A null flipper marks the first bind, and later binds leave the animations and listener
        // as they are. Nothing here adds child views to the flipper.
        if (fragment.flipper == null) {
            fragment.flipper = holder.getView(R.id.flipper)
            fragment.flipper!!.setOutAnimation(fragment.context!!, R.anim.shake_out)
            fragment.flipper!!.setInAnimation(fragment.context!!, R.anim.shake_in)
            holder.setOnClickListener(R.id.image, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // fragment.context!! throws if the fragment is detached at the moment of the
                    // tap.
                    RecyActivity.openMain(fragment.context!!, 16)
                }
            })
        }
    }
}
