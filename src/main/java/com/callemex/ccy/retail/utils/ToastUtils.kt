/*
 * Static toast helper that passes the message string to EToastUtils.show.
 */
package com.callemex.ccy.retail.utils

import android.app.Activity
import com.callemex.ccyui.utli.EToastUtils

class ToastUtils :Activity(){
    companion object {
        fun toast(msg:String){
            EToastUtils.show(msg)
        }
    }

}
