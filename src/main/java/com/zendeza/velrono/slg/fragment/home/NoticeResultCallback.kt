/*
 * Rebuilds the fragment's ViewFlipper from a notice response. Each entry becomes one inflated text
 * row that shows its name. A tap on the row opens either a goods detail page or a web page,
 * depending on the entry's type.
 */
package com.zendeza.velrono.slg.fragment.home

import android.view.View
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.activity.web.WebShopActivity
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Constants

class NoticeResultCallback(private val fragment: HomeFragment) : BaseView<HomeCateBean> {

    override fun result(info: HomeCateBean) {
        // A non-200 response keeps the current rows. A 200 response with an empty list leaves the
        // flipper empty.
        if (info.code == 200) {
            val result1 = info.result
            // Unlike the GIF and PK data, notices are not stored, so a response that arrives
            // before the flipper exists is lost.
            if (null != fragment.flipper) {
                // Clearing first makes a repeated response replace the rows instead of appending
                // to them.
                fragment.flipper!!.removeAllViews()
                for (i in result1) {
                    val view = View.inflate(fragment.activity, R.layout.item_text, null)
                    val textView: TextView = view.findViewById(R.id.content)
                    textView.text = i.name
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {

                            // Types other than DETAIL and H5 give rows that do nothing when
                            // tapped.
                            when(i.type){
                                Constants.DETAIL ->{
                                    GoodDetailsActivity.openMain(fragment.context!!,i.url!!,"hdk")
                                }
                                Constants.H5 ->{
                                    // The notice name becomes the page title.
                                    WebShopActivity.openMain(fragment.context!!,i.name!!,i.url!!)
                                }
                            }
                        }
                    })
                    fragment.flipper!!.addView(view)
                }
            }
        }
    }

    override fun error() {

    }
}
