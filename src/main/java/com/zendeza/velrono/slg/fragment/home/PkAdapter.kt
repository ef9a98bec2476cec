/*
 * Single-item delegate adapter for the home PK row. It hands its image, title and text views to
 * HomeFragment so that PkResultCallback can fill them. If pkData arrived before the views were
 * bound, the adapter fills them itself.
 */
package com.zendeza.velrono.slg.fragment.home

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.sdk.R

class PkAdapter(val fragment: HomeFragment, context: Context, helper: LayoutHelper, viewType: Int, spacing: Int, columns: Int) :
        BaseDelegateAdapter<Any>(context, helper, viewType, spacing, columns) {

    /**
     * The count is always one, whether or not any data exists yet.
     */
    override fun getItemCount(): Int = 1

    /**
     * Nothing is bound here. The views are handled in onBindViewHolder.
     */
    override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only the first bind captures views. A later bind onto another holder leaves the fragment
        // pointing at the first holder's views.
        if (null == fragment.pkImage) {
            // The image and content ids come from com.sdk.R, and the title id comes from the app's
            // own R.
            fragment.pkImage = holder.getView<SimpleDraweeView>(R.id.image)
            fragment.pkTitle = holder.getView<TextView>(com.zendeza.velrono.slg.R.id.title)
            fragment.pkTxt = holder.getView<TextView>(R.id.content)

            // The data may have arrived before the views were bound
            if (null != fragment.pkData) {
                // The image is sized to 90% of App.width. For example, a width of 1080 gives 972.
                AdapterUtil.setControllerListener(fragment.pkImage!!, fragment.pkData!!.pic_image, (App.width * 0.9).toInt())
                fragment.pkTitle!!.text = fragment.pkData!!.name
                fragment.pkTxt!!.text = fragment.pkData!!.maincontent
                fragment.pkImage!!.setOnClickListener(PkClickListener(this))
            }
        }
    }
}
