package com.callemex.ccyui.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView

/**
 * Holds one item view of a CommonBaseAdapter and caches the child views looked up by id. The
 * setters return the holder so calls can be chained.
 */
class CommonViewHolder(val convertView: View) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <V : View> getView(id: Int): V {
        var view = views.get(id)
        if (view == null) {
            view = convertView.findViewById(id)
            views.put(id, view)
        }
        return view as V
    }

    fun setTextView(id: Int, text: CharSequence?): CommonViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setSelected(id: Int, selected: Boolean): CommonViewHolder {
        getView<View>(id).isSelected = selected
        return this
    }

    fun setOnClickListener(id: Int, listener: View.OnClickListener): CommonViewHolder {
        getView<View>(id).setOnClickListener(listener)
        return this
    }
}
