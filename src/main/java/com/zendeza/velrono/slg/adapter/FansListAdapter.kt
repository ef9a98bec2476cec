/*
 * Binds each FansListBean.ResultBean into one list row: avatar, remark, group, referral count,
 * masked mobile and creation time. The change button opens a NickNameDialog that sends the edited
 * remark through cPresenter.getChangeFans and, on a 200 reply, rewrites the row's remark text. The
 * all button opens a FansInfoDialog for the item.
 */
package com.zendeza.velrono.slg.adapter

import android.app.Activity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.FansListBean
import com.zendeza.velrono.slg.dialog.FansInfoDialog
import com.zendeza.velrono.slg.dialog.NickNameDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.R
import com.callemex.ccyui.utli.DateUtils
import java.util.HashMap

class FansListAdapter(
    val cPresenter: CPresenter,
    private val activity: Activity,
    layoutResId: Int /* 通过构造方法初始化的，item的布局是必须 */
) : BaseQuickAdapter<FansListBean.ResultBean, BaseViewHolder>(layoutResId) {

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
                    // An empty entry only shows a toast and leaves the dialog open for another
                    // try.
                    if (nickNameDialog.txt =="") {
                        ToastUtils.toast(" 请输入备注")
                    } else {
                        // The request carries two fields, the new remark and the fan's id.
                        var map = HashMap<String, String>()
                        map["remarks"] = nickNameDialog.txt
                        map["id"] = item!!.id
                        cPresenter.getChangeFans(map, object : BaseView<BaseBean> {
                            override fun result(bean: BaseBean) {
                                //提示语 弹窗形式
                                ToastUtils.toast(bean!!.msg)
                                // Only a 200 code updates the remark shown in this row and closes
                                // the dialog; any other code leaves both as they were, after the
                                // message toast.
                                if (bean!!.code == 200) {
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
