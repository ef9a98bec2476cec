/*
 * Checks a password entered twice, then registers through CPresenter.getRegister. The request
 * carries that password plus the phone, invitation and code values left in RegisterActivity's
 * shared fields. When App.wxInfo is set, WeChat name, unionid and avatar go with them. The layout
 * is activity_register with only pwLl shown, and infoView finishes the host activity on success.
 */
package com.zendeza.velrono.slg.fragment.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.RegisterActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.http.CPresenter
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import java.util.HashMap

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PwFragment : Fragment() {

    interface OnRegister{
        fun back()
        fun onClick()
    }

    var onRegister:OnRegister?=null

    var cPresenter: CPresenter? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        requireView().findViewById<TextView>(R.id.typeTxt).text = "输入密码"
        requireView().findViewById<TextView>(R.id.btn).text = "确定"
        requireView().findViewById<TextView>(R.id.btn).setBackgroundResource(R.drawable.bg_taobao_btn)
        requireView().findViewById<LinearLayout>(R.id.pwLl).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            onRegister?.back()
        }

        // The checks run in order and the first one that fails toasts and returns with no request.
        // For example, "abc123" and "abc124" pass the empty and length checks but stop at the
        // mismatch. Only the first field is measured against six characters.
        requireView().findViewById<TextView>(R.id.btn).setOnClickListener {
            val string1 = requireView().findViewById<EditText>(R.id.pw).text.toString()
            val string2 = requireView().findViewById<EditText>(R.id.pw2).text.toString()
            if (string1 == "" || string2 == "") {
                ToastUtils.toast("请填写完整")
                return@setOnClickListener
            }

            if (string1.length < 6) {
                ToastUtils.toast("密码至少六位")
                return@setOnClickListener
            }

            if (string1 != string2) {
                ToastUtils.toast("两次密码不一致")
                return@setOnClickListener
            }

            // phone, invitation and code come from RegisterActivity statics filled in by earlier
            // steps, such as PhoneFragment for phone.
            val map = HashMap<String, String>()
            map["phone"] = RegisterActivity.phone
            map["password"] = string1
            map["repassword"] = string2
            map["phone"] = RegisterActivity.phone
            map["invitation"] = RegisterActivity.yqm
            map["code"] = RegisterActivity.ycode

            // The WeChat fields are added only when wxInfo is non-null, so a plain phone
            // registration is sent without them.
            if (App.wxInfo != null) {
                map["weixin_name"] = App.wxInfo!!.nickname
                map["wx_unionid"] = App.wxInfo!!.unionid
                map["weixin_avatar"] = App.wxInfo!!.headimgurl
            }


            cPresenter!!.getRegister(map, infoView)
        }
    }


    /**
     * Same as infoView except that a failure toasts msg2; onViewCreated passes infoView, not this,
     * to getRegister.
     */
    var passView: BaseView<BaseBean> = object : BaseView<BaseBean> {
        override fun result(bean: BaseBean) {
            if (bean.code2 == 200) {
                ToastUtils.toast("注册成功")
                activity!!.finish()
            } else {
                ToastUtils.toast(bean.msg2)
            }
        }

        override fun error() {
        }
    }

    /**
     * On code2 200, finishing the host activity ends registration; activity!! throws if the
     * fragment is detached. Other codes toast bean.msg.
     */
    var infoView: BaseView<BaseBean> = object : BaseView<BaseBean> {
        override fun result(bean: BaseBean) {
            if (bean.code2 == 200) {
                ToastUtils.toast("注册成功")
                activity!!.finish()
            } else {
                ToastUtils.toast(bean.msg)
            }
        }

        override fun error() {
        }
    }
}
