/*
 * Handles confirmation in the remark dialog: it rejects empty input, sends the new remark and the
 * fan's id through the adapter's presenter, and toasts the server message. Only a success code
 * updates the row text and closes the dialog.
 */
package com.zendeza.velrono.slg.adapter

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.dialog.NickNameDialog
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils

internal class FansListYesListener(clickListener: FansListClickListener, dialog: NickNameDialog) : NickNameDialog.onYesOnclickListener {
    val dialog= dialog;
   val clickListener = clickListener;
    override fun onYesClick() {
        // Empty input shows a toast and sends no request.
        if (dialog.getTxt().equals("")) {
            ToastUtils.toast(" 请输入备注")
            return
        }
        val map = HashMap<String, String>()
        map["remarks"] = dialog.getTxt()
        map["id"] = clickListener.item!!.id
        clickListener.adapter.cPresenter.getChangeFans(map, object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                val msg = bean.msg
                ToastUtils.toast(msg)
                // With any other code the dialog stays open so the user can retry.
                if (bean.code == 200) {
                    // Only the bound view gets the new text; this handler does not write
                    // item.remarks.
                    clickListener.helper!!.setText(R.id.j, "备注：" + dialog.getTxt())
                    dialog.dismiss()
                }
            }

            // On failure nothing changes and the dialog stays open.
            override fun error() {

            }
        })
    }

}
