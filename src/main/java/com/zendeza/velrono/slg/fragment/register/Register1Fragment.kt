/*
 * Handles the first registration step, where the user types or scans an invitation code. When the
 * code is 6 or 11 characters long, it is sent to CPresenter.getYqmInfo with infoView as the
 * callback. A 200 reply shows the inviter's avatar and name, saves the invitation on
 * RegisterActivity.yqm, and turns btn into a next button that calls OnRegister.onClick. Any other
 * input resets btn through noUser. The host must assign onRegister, and scanning first needs the
 * camera permission, requested with code 222.
 */
package com.zendeza.velrono.slg.fragment.register

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.CommonScanActivity
import com.zendeza.velrono.slg.activity.RegisterActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.http.CPresenter
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_register.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class Register1Fragment : Fragment() {

    /**
     * Created in onViewCreated; the text watcher dereferences it with !!, so it must exist before
     * any text is entered.
     */
    var cPresenter: CPresenter? = null

    interface OnRegister {
        fun back()
        fun onClick()
    }

    /**
     * While this is null, the back and next clicks do nothing.
     */
    var onRegister: OnRegister? = null
    var infoView: BaseView<BaseBean> = object : BaseView<BaseBean> {
        override fun result(bean: BaseBean) {
            if (bean.code == 200) {
                if (!bean.result!!.avatar.equals("")) {
                    face.setImageURI(bean.result!!.avatar)
                }
                name.text = bean.result!!.nickname
                RegisterActivity.yqm = bean.result.invitation
                yqmRl.visibility = View.VISIBLE
                btn.setBackgroundResource(R.drawable.bg_taobao_btn)
                btn.text = "下一步"
                // A new listener is installed on each successful lookup, and noUser replaces it
                // with an empty one, so onClick fires only while a valid code is shown.
                btn.setOnClickListener {
                    onRegister?.onClick()
                }
            } else {
                ToastUtils.toast(bean.msg)
            }
        }

        // A failed request leaves btn in whatever state noUser or an earlier success put it.
        override fun error() {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!);
        back.setOnClickListener {
            onRegister?.back()
        }
        typeTxt.text = "输入邀请码"
        btn.text = "请输入正确邀请码"
        txt.text = "邀请您加入" + resources.getString(R.string.app_name)
        re_code.visibility = View.VISIBLE
        line1.visibility = View.VISIBLE
        re_code.visibility = View.VISIBLE

        qrCode.setOnClickListener {
            openQr()
        }
        codeEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.toString() == "") {
                        noUser()
                    } else if (s.length == 6||s.length==11) {

                        cPresenter!!.getYqmInfo(s.toString(), infoView)
                    } else {
                        noUser()
                    }
                } else {
                    noUser()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    fun noUser() {
        // Runs on the UI thread; activity!! throws if the fragment is no longer attached.
        activity!!.runOnUiThread() {
            btn.setBackgroundResource(R.drawable.bg_bean_btn);
            btn.setOnClickListener {}
            btn.text = "请输入正确邀请码"
            if (yqmRl.visibility == View.VISIBLE) {
                yqmRl.visibility = View.GONE
            }
        }
    }

    fun openQr() {
        // Runtime permission checks apply only from API 23 up; older devices open the scanner
        // directly.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_DENIED
            ) {

                // A denied permission also fails the GRANTED check below, so the request is still
                // made after this toast.
                Toast.makeText(context, "请手动打开相机权限", Toast.LENGTH_SHORT).show()
            }
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                //requestPermissions方法调起权限申请
                requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    222
                )
            } else {
                //有权限，调起相机扫码
                var intent = Intent(context, CommonScanActivity::class.java)
                startActivity(intent)
            }
        } else {
            var intent = Intent(context, CommonScanActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 222 matches the request code passed in openQr. Only the first result is read because
        // only CAMERA is requested, and an empty result counts as refused.
        if (requestCode == 222) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //调起相机扫码
                var intent = Intent(context, CommonScanActivity::class.java)
                startActivity(intent)
            } else {
                Toast.makeText(context, "请手动打开相机权限", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
