/*
 * Base for presenters: when built, it makes a loading dialog from the context that the back key
 * cannot cancel but an outside touch can, and starts an empty parameter map.
 */
package com.callemex.ccyui.http

import android.app.Dialog
import android.content.Context
import com.callemex.ccyui.utli.Dialogutils
import com.callemex.ccyui.utli.Logger

open class BasePresenter(content: Context) {
    var params = HashMap<String, String>()
    lateinit var mLoadingDialog: Dialog

    init {
        try {
            mLoadingDialog = Dialogutils.createLoadingDialog(content)
            mLoadingDialog.setCancelable(false)// 不可以用"返回键"取消
            mLoadingDialog.setCanceledOnTouchOutside(true)
        } catch (e: Exception) {
            Logger.e("CPresenter", "Exception == " + e)
        }

        params = java.util.HashMap()
    }


}
