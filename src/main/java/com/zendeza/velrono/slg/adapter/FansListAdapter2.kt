/*
 * Binds each FansListBean.ResultBean into a row in the same way as the plain fans list, but as a
 * BaseQuick2Adapter that supplies its own vlayout LayoutHelper. Each row shows avatar, remark,
 * group, referral count, masked mobile and creation time. The change button edits the remark
 * through NickNameDialog and cPresenter.getChangeFans, and the all button opens FansInfoDialog for
 * the item.
 */
package com.zendeza.velrono.slg.adapter

import android.app.Activity
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.FansListBean
import com.zendeza.velrono.slg.dialog.FansInfoDialog
import com.zendeza.velrono.slg.dialog.NickNameDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.R
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.DateUtils
import java.util.HashMap

class FansListAdapter2(
    private val cPresenter: CPresenter,
    private val activity: Activity,

    layoutResId: Int /* 通过构造方法初始化的，item的布局是必须 */
) : BaseQuick2Adapter<FansListBean.ResultBean>(layoutResId) {

    /**
     * A new LinearLayoutHelper is returned on each call, so this adapter's rows are laid out one
     * under another as a single column within the vlayout layout manager.
     */
    override fun onCreateLayoutHelper(): LayoutHelper
    {
        return LinearLayoutHelper()
    }

    override fun convert(helper: BaseViewHolder?, item: FansListBean.ResultBean?, position: Int) {
        // 根据约定 设置的数据 都是要非空

        AdapterUtil.setImgB(helper!!.getView(R.id.face),item!!.avatar)

        helper!!.setText(R.id.j,"备注："+item!!.remarks)
            .setText(R.id.pt,item!!.group_name)
            .setText(R.id.num,"已推"+item!!.fans_num+"人")
            .setText(R.id.phone, item!!.mobile.substring(0, 3) + "****" + item!!.mobile.substring(7, 11))
            .setText(R.id.time, DateUtils.time(item!!.getCreatetime()))
            .setOnClickListener(R.id.change) {
                var nickNameDialog = NickNameDialog(mContext)
                nickNameDialog.show()
                nickNameDialog.setPwEv(item!!.remarks)
                nickNameDialog.setYesOnclickListener   {
                    // Blank text only shows a toast and keeps the dialog open.
                    if (nickNameDialog.txt =="") {
                        ToastUtils.toast(" 请输入备注")
                    } else {
                        var map = HashMap<String, String>()
                        map["remarks"] = nickNameDialog.txt
                        map["id"] = item!!.id
                        // The request carries the new remark and the fan's id, and the reply's msg
                        // is shown as a toast whatever its code.
                        cPresenter.getChangeFans(map, object : BaseView<BaseBean> {
                            override fun result(bean: BaseBean) {
                                //提示语 弹窗形式
                                ToastUtils.toast(bean!!.msg)
                                if (bean!!.code == 200) {
                                    // On code 200 the row's remark label is rewritten from the
                                    // dialog text and the dialog closes; other codes keep it open
                                    // for editing.
                                    helper!!.setText(R.id.j,"备注："+ nickNameDialog.txt)
                                    nickNameDialog.dismiss()
                                }
                            }

                            override fun error() {
                            }

                        })
                    }
                }

            }
            .setOnClickListener(R.id.all){
                var fansInfoDialog = FansInfoDialog(activity,item)
                fansInfoDialog.show()
            }
        }
    }
