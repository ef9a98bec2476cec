/*
 * Shows one page of a HomeCateBean.ResultBean list as grid cells with a picture from bean.image
 * and a name. The slice is fixed in the constructor and cannot be replaced afterward. getView
 * reuses recycled rows through a ViewHolder stored in the view's tag. getItem and getItemId return
 * no real data, so rows are addressed by position only.
 */
package com.zendeza.velrono.slg.adapter

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.utli.Logger

class CateNAdapter(
    private val mContext: Context,
    list: List<HomeCateBean.ResultBean>, internal var mPage:Int, pageSize: Int
) : BaseAdapter() {

    private val mList: List<HomeCateBean.ResultBean>

    init {
        // The slice covers mPage*pageSize up to one page further, stopping at list.size. For
        // example, 20 items with pageSize 8 and page 2 give indices 16 to 20. The start must not
        // exceed list.size.
        mList=list.subList(mPage*pageSize , if(pageSize + mPage*pageSize>=list.size)  list.size else pageSize + mPage*pageSize)
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Null observers are skipped rather than passed to BaseAdapter.
     */
    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val root: View
        // A new row is inflated and its views are looked up once. Recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            holder = ViewHolder()
            root = LayoutInflater.from(mContext).inflate(R.layout.item_grid_cate, null)
            holder.ivPic = root.findViewById(R.id.ivPic)
            holder.tvCateName = root.findViewById(R.id.tvCateName)
            root.tag = holder
        } else {
            root = convertView
            holder = root.tag as ViewHolder
        }
        val bean = mList[position]
        Logger.e("sssssssss","ssssssssss == "+bean.image)
        // The size argument uses integer division; for example, 1080/14 gives 77.
        AdapterUtil.setControllerListener(holder.ivPic!!, bean.image, App.width/14)
        holder.tvCateName!!.text = bean.name
        return root
    }

    inner class ViewHolder {
        var ivPic: SimpleDraweeView? = null
        var tvCateName: TextView? = null
    }
}
