/*
 * Keeps its own list separate from the caller's. The constructor and setData copy the given items
 * into mData, so later changes to the caller's list are not shown until setData runs again.
 * getView reuses a recycled row by reading its holder back from the view's tag.
 */
package com.callemex.ccyui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * BaseAdapter for ListView/GridView: every item inflates layoutId once, keeps a CommonViewHolder
 * in the view's tag and is bound through convert.
 */
abstract class CommonBaseAdapter<T>(protected val mContext: Context?, data: List<T>?, private val layoutId: Int) : BaseAdapter() {

    var mData: MutableList<T> = ArrayList()

    init {
        if (data != null) mData.addAll(data)
    }

    constructor(context: Context?, layoutId: Int) : this(context, null, layoutId)

    /**
     * Copies into the adapter's own list and redraws.
     */
    fun setData(list: List<T>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    abstract fun convert(viewHolder: CommonViewHolder?, item: T?, position: Int)

    override fun getCount(): Int = mData.size

    override fun getItem(position: Int): T = mData[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: CommonViewHolder
        if (convertView == null) {
            // Uses the parent's context when none was given. With attachToRoot false, the ListView
            // attaches the row itself.
            holder = CommonViewHolder(LayoutInflater.from(mContext ?: parent.context).inflate(layoutId, parent, false))
            holder.convertView.tag = holder
        } else {
            // Every row view comes from the branch above, so a recycled row always carries its
            // holder in the tag.
            holder = convertView.tag as CommonViewHolder
        }
        convert(holder, getItem(position), position)
        return holder.convertView
    }
}
