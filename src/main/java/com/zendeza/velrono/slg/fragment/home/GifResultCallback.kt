/*
 * Handles the result for the home page's GIF row. On a 200 response with at least one entry, the
 * first entry is stored on HomeFragment. If the row's image view already exists, Glide loads the
 * entry's picture into it, a tap opens the entry, and noob_all2 is tinted with the entry's colour.
 */
package com.zendeza.velrono.slg.fragment.home

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.bumptech.glide.Glide
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.callemex.ccy.retail.base.BaseView

class GifResultCallback(private val fragment: HomeFragment) : BaseView<HomeCateBean> {

    override fun result(info: HomeCateBean) {
        if (info.code == 200 && info.result.isNotEmpty()) {
            // Only the first entry is used; an empty result list leaves it unset. Kept even before the
            // row is bound, since NoobAdapter shows it then.
            fragment.gifData = info.result.get(0)
            // If the view is not bound yet, only gifData is set and nothing else happens here.
            if (null != fragment.gifImg) {
                Glide.with(fragment.context!!).load(fragment.gifData!!.pic_image).into(fragment.gifImg!!)
                fragment.gifImg!!.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // gifData is read when the tap happens, so a later result changes what
                        // opens.
                        AdapterUtil.onDataOnClick(fragment.activity!! as Activity, fragment.gifData!!)
                    }
                })

                if (null != fragment.noob_all2) {
                    // maincontent is used as a colour string, and Color.parseColor throws on text
                    // it cannot parse.
                    fragment.noob_all2!!.setBackgroundColor(Color.parseColor(fragment.gifData!!.maincontent))
                }
            }
        }
    }

    /**
     * Failures are ignored, so any earlier gifData and views stay as they are.
     */
    override fun error() {

    }
}
