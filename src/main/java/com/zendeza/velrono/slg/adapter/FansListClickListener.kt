/*
 * Opens a NickNameDialog prefilled with a fan's current remarks when a row is tapped, and hands
 * the adapter, item and holder to the confirm handler.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.bean.FansListBean
import com.zendeza.velrono.slg.dialog.NickNameDialog
import com.chad.library.adapter.base.BaseViewHolder

internal  class FansListClickListener(adapter: FansListAdapter, item: FansListBean.ResultBean?, helper: BaseViewHolder?) : View.OnClickListener {
    val adapter= adapter;
    val item= item;
    val helper= helper;
    override fun onClick(p0: View?) {
        var dialog = NickNameDialog(adapter.mContext)
        dialog.show();
        // The dialog is shown before its field is filled; item must be non-null here.
        dialog.setPwEv(item!!.remarks)
        dialog.setYesOnclickListener(FansListYesListener(this, dialog))
    }

}
