/*
 * Handles the PK row's response. It keeps the first entry on HomeFragment and, if PkAdapter has
 * already handed over its views, fills the image, title and text and makes the image open the
 * entry on tap. The adapter and this callback can fill the views in either order, and the shared
 * pkData and view fields link them.
 */
package com.zendeza.velrono.slg.fragment.home

import android.app.Activity
import android.view.View
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.callemex.ccy.retail.base.BaseView

class PkResultCallback(private val fragment: HomeFragment) : BaseView<HomeCateBean> {

    override fun result(info: HomeCateBean) {
        if (info.code == 200) {
            // An empty list leaves the earlier pkData and views unchanged.
            if (info.result.size > 0) {
                fragment.pkData = info.result.get(0)
                // Views not bound yet: the adapter fills them in from pkData when it binds
                if (null == fragment.pkImage) {
                    return
                }
                // This uses the same 90% width as PkAdapter, so both paths draw the image alike.
                AdapterUtil.setControllerListener(fragment.pkImage!!, fragment.pkData!!.pic_image, (App.width * 0.9).toInt())
                fragment.pkTitle!!.text = fragment.pkData!!.name
                fragment.pkTxt!!.text = fragment.pkData!!.maincontent

                fragment.pkImage!!.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // pkData is read at click time, so the newest entry opens.
                        AdapterUtil.onDataOnClick(fragment.activity!! as Activity, fragment.pkData!!)
                    }
                })
            }
        }
    }

    /**
     * Errors are ignored, and the row keeps whatever it last showed.
     */
    override fun error() {

    }
}
