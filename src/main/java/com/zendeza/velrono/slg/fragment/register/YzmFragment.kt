/*
 * Runs the SMS verification-code step of registration. It reuses the register layout, relabels its
 * texts and shows the code-entry row. When the code view reports full input, the code goes into
 * RegisterActivity.ycode and the button is set to send the stored phone and code to SMSSDK. The
 * SDK's reply comes back through eventHandler, which is registered in onViewCreated and
 * unregistered in onDestroyView. On success it calls onRegister.onClick, and on failure it shows
 * an error toast. The host should set onRegister first, since calls on a null callback are skipped
 * without notice.
 */
package com.zendeza.velrono.slg.fragment.register

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.RegisterActivity
import com.zendeza.velrono.slg.base.BaseFragment
import com.zendeza.velrono.slg.dialog.RegDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.view.CustomerCodeView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils

class YzmFragment : BaseFragment(){


    /**
     * Holds the last complete code read from the code view; the submit click sends the copy in
     * RegisterActivity.ycode, not this field.
     */
    var editContent :String= ""

    /**
     * Receives SMSSDK events while registered. It hides the loading dialog for every event, then
     * packs event, result and data into a Message handled on the main looper, because the toasts
     * and host callbacks touch the UI.
     */
    internal var eventHandler:EventHandler= object :EventHandler(){
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            cPresenter?.mLoadingDialog?.dismiss()
            val msg= Message()
            msg.arg1=event
            msg.arg2=result
            msg.obj=data
            // SMS SDK callbacks arrive off the main thread; handle the result on the UI thread
            Handler(Looper.getMainLooper(),object :Handler.Callback{
                override fun handleMessage(message: Message): Boolean {
                    val event=message.arg1
                    val result=message.arg2
                    val data=message.obj
                    // Code-request events get no handling here; only submit results lead to a
                    // toast or a callback.
                    if (event==SMSSDK.EVENT_GET_VERIFICATION_CODE){
                    }else if (event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                        // Only RESULT_COMPLETE counts as success; any other result shows the
                        // wrong-code toast.
                        if (result==SMSSDK.RESULT_COMPLETE){
                            ToastUtils.toast("验证成功")
                            onRegister?.onClick()
                        }else{
                            (data as Throwable).printStackTrace()
                            ToastUtils.toast("验证码错误")
                        }

                    }
                    return false
                }
            }).sendMessage(msg)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Supplies the loading dialog that the submit click shows and afterEvent dismisses.
        cPresenter=CPresenter(context!!)

        requireView().findViewById<TextView>(R.id.typeTxt).text="输入验证码"
        requireView().findViewById<TextView>(R.id.btn).text="请输入正确验证码"
        requireView().findViewById<TextView>(R.id.txt).text="邀请您加入"+ resources.getString(R.string.app_name)

        // Paired with unregisterEventHandler in onDestroyView, so verification results reach this
        // fragment only while its view exists.
        SMSSDK.registerEventHandler(eventHandler)

        requireView().findViewById<LinearLayout>(R.id.yzmLl).visibility=View.VISIBLE

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            onRegister?.back()
        }

        // The button does nothing until input is complete. Each completion restyles it and
        // replaces its click listener, so repeated completions still leave a single submit action.
        requireView().findViewById<CustomerCodeView>(R.id.editCode).setInputCompleteListener(object :
            CustomerCodeView.InputCompleteListener {
            override fun inputComplete() {
                editContent=  requireView().findViewById<CustomerCodeView>(R.id.editCode).editContent
                RegisterActivity.ycode= editContent
                requireView().findViewById<TextView>(R.id.btn).setBackgroundResource(R.drawable.bg_taobao_btn)
                requireView().findViewById<TextView>(R.id.btn).text="下一步"
                requireView().findViewById<TextView>(R.id.btn).setOnClickListener {
                    cPresenter?.mLoadingDialog?.show()
                    // Uses a fixed +86 country code; the outcome arrives asynchronously in
                    // eventHandler.afterEvent.
                    SMSSDK.submitVerificationCode("+86", RegisterActivity.phone, RegisterActivity.ycode)
                }
            }

            override fun deleteContent(isDelete: Boolean) { }
        })
        requireView().findViewById<TextView>(R.id.close).setOnClickListener { requireView().findViewById<CustomerCodeView>(R.id.editCode).clearEditText() }

        // The paste shortcut is hidden. Its click trims the clipboard text and keeps at most four
        // characters, so "123456" becomes "1234", before filling the code view. Empty text asks
        // the user to copy first.
        requireView().findViewById<TextView>(R.id.tvCopy2).visibility=View.GONE
        requireView().findViewById<TextView>(R.id.tvCopy2).setOnClickListener {
            var copy: String = StringUtils.getCopy(activity!!)
            copy = copy.trim()
            if (copy.length>4) copy=copy.substring(0,4)
            Logger.e("czy","-----copy---$copy")
            if (TextUtils.isEmpty(copy)){
                ToastUtils.toast("请先去复制")
            }else{
                requireView().findViewById<CustomerCodeView>(R.id.editCode).content=copy
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops SDK events reaching a fragment whose views are gone.
        SMSSDK.unregisterEventHandler(eventHandler)
    }

    override fun showImg(image: String) {
    }


    /**
     * Host hooks: onClick runs after a successful verification, and back runs when the back icon
     * is tapped.
     */
    interface OnRegister {
        fun onClick()
        fun back()
    }

    var onRegister: OnRegister?=null

    var dialog: RegDialog? = null
}
