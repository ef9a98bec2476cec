/*
 * Shows a full-screen popup that lists delivery addresses in a RecyclerView, and builds it
 * entirely in the constructor from the given list and listener. Its close view and its outer all
 * view dismiss the popup, and its add view opens AddressActivity without dismissing it. Choosing a
 * row reaches the listener only through the adapter from StoreAddapter.getAddressList, since this
 * class never calls OnClick itself.
 */
package com.zendeza.velrono.store.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.zendeza.velrono.store.activity.AddressActivity
import com.zendeza.velrono.store.adapter.StoreAddapter
import com.zendeza.velrono.store.bean.AddressListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.R
import com.callemex.ccyui.view.SimplePaddingDecoration

/**
 * 选择地址弹窗
 */
class AddressPopupwindow(context: Activity,data: List<AddressListBean.ResultBean>,listener: AddressListener) : PopupWindow(context) {

    private val mMenuView: View
    /**
     * Set in init and never null afterwards, which is what the !! below relies on.
     */
    var adapter: BaseQuickAdapter<AddressListBean.ResultBean,BaseViewHolder>?=null
    interface AddressListener{
        fun OnClick(bean: AddressListBean.ResultBean)
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.popup_address3, null)
        val view1= mMenuView.findViewById<RecyclerView>(R.id.review)
        val close: View = mMenuView.findViewById(R.id.close)
        close.setOnClickListener { dismiss() }
        val all =mMenuView.findViewById<View>(R.id.all)
        all.setOnClickListener { dismiss() }
        val add =mMenuView.findViewById<View>(R.id.add)
        add.setOnClickListener {
            // The popup stays open behind the new screen, and nothing in this class reloads its
            // list when that screen returns.
            context.startActivity(Intent(context,AddressActivity::class.java))
        }
        adapter=StoreAddapter.getAddressList(listener)
        view1.addItemDecoration(SimplePaddingDecoration(context, 2, Color.parseColor("#F0F2F5")))
        view1.adapter=adapter
        adapter!!.setNewData(data)

        contentView = mMenuView
        width=ViewGroup.LayoutParams.MATCH_PARENT
        height=ViewGroup.LayoutParams.MATCH_PARENT
        // With focus and a background drawable set, the popup takes key input such as back and can
        // be dismissed that way.
        isFocusable = true
        setAnimationStyle(R.style.popupAnimation) //设置弹出窗口的动画
        // An ARGB colour with partial alpha and black RGB, which dims whatever lies under the
        // full-screen popup.
        setBackgroundDrawable(ColorDrawable(0x56000000))

    }
}
