/*
 * Binds one home-page category block for each HomeCateBean.ResultBean: a header image at 96% of
 * screen width and a horizontal RecyclerView of goods. Goods adapters are cached in
 * fragment.listData by position. When none is cached, a new adapter from Adapter2.getHomeStoreData
 * is attached, and fragment.setStoreGoods is asked to fill it from a URL picked by item type.
 * Tapping the header opens GoodsListActivity, but only for types "0" and "1".
 */
package com.zendeza.velrono.slg.fragment.home

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodsListActivity
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.http.HttpAPI
import com.facebook.drawee.view.SimpleDraweeView
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.adapter.BaseDelegateAdapter

class CateAdapter(private val fragment: HomeFragment, context: Context, helper: LayoutHelper?, viewType: Int, count: Int, spanCount: Int) : BaseDelegateAdapter<HomeCateBean.ResultBean>(context, helper, viewType, count, spanCount) {
    override fun convert(helper: BaseViewHolder, item: HomeCateBean.ResultBean, position: Int) {
        val all = helper.getView<LinearLayout>(R.id.all)
        val recycler = helper.getView<RecyclerView>(R.id.recycler)
        // A new LinearLayoutManager is set on every bind, replacing the one on a recycled holder.
        // fragment.context!! throws if the fragment is detached.
        recycler.layoutManager = LinearLayoutManager(fragment.context!!, RecyclerView.HORIZONTAL, false)
        recycler.isFocusable = false
        // listData is indexed by adapter position. With size 2 and position 2 nothing is cached
        // yet, so the else branch builds and requests a new adapter.
        if (fragment.listData.size > position) {
            recycler.adapter = fragment.listData[position]
        } else {
            val adapter = Adapter2.getHomeStoreData()
            recycler.adapter = adapter
            // 类型为 1 时按分类 id 拼接商品接口地址
            val url = if (item.type.equals("1")) {
                HttpAPI.HOST + HttpAPI.HOMEGOODS + "/category_id/" + item.url
            } else {
                item.url
            }
            fragment.setStoreGoods(url, adapter)
        }
        // The block is 96% of App.width, which is 1036 px on a 1080 px screen, and the header
        // image is given the same width.
        all.layoutParams.width = (App.width * 0.96).toInt()
        val iv1 = helper.getView<SimpleDraweeView>(R.id.top_img)
        val picImage = item.pic_image
        val screenWidth = App.width.toDouble()
        AdapterUtil.setControllerListener(iv1, picImage, (screenWidth * 0.96).toInt())
        helper.getView<View>(R.id.top_img).setOnClickListener(View.OnClickListener {
            // Type "1" passes the extra argument 2. Any other type makes the tap do nothing.
            when (item.type) {
                "0" -> GoodsListActivity.openMain(fragment.context!!, item.url, item.name, item.pic_image)
                "1" -> GoodsListActivity.openMain(fragment.context!!, item.url, item.name, item.pic_image, 2)
            }
        })
    }
}
