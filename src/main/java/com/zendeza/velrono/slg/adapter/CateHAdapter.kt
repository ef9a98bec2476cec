/*
 * Shows one page of a HomeCateBean.ResultBean list as picture-and-name cells in an AdapterView.
 * The constructor cuts out the slice for page mPage. getView fills each row from that slice
 * through a ViewHolder kept in the view's tag. setData can later replace the slice and notify
 * observers. getItem and getItemId return no real data, so callers must work by position.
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

class CateHAdapter(private val mContext: Context, list: List<HomeCateBean.ResultBean>, internal var mPage:Int, pageSize: Int) :
    BaseAdapter() {

    var mList: List<HomeCateBean.ResultBean>

    init {
        // The slice runs from mPage*pageSize to the start of the next page, capped at list.size.
        // For example, 10 items with pageSize 8 and page 1 give indices 8 to 10, which is two
        // cells. The start must not exceed list.size.
        mList=list.subList(mPage*pageSize , if(pageSize + mPage*pageSize>=list.size)  list.size else pageSize + mPage*pageSize )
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
     * Replaces the whole slice without paging again, so the given list is shown exactly as passed.
     */
    fun setData(list: List<HomeCateBean.ResultBean>) {
        this.mList = list
        notifyDataSetChanged()
    }

    /**
     * Only non-null observers are passed on to BaseAdapter, and a null observer is ignored.
     */
    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val rootView: View
        // Inflation and findViewById run only for a new row. Recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = ViewHolder()
            rootView = LayoutInflater.from(mContext).inflate(R.layout.item_home_cate, null)
            holder.ivPic = rootView.findViewById(R.id.ivPic)
            holder.tvCateName = rootView.findViewById(R.id.tvCateName)
            rootView.tag = holder
        } else {
            rootView = convertView
            holder = rootView.tag as ViewHolder
        }
        val bean = mList[position]
        // The image size argument is App.width/9; for example, 1080 gives 120.
        AdapterUtil.setControllerListener(holder.ivPic!!, bean.pic_image, App.width/9)
        holder.tvCateName!!.text = bean.name
        return rootView
    }

    inner class ViewHolder {
        var ivPic: SimpleDraweeView? = null
        var tvCateName: TextView? = null
    }

}
