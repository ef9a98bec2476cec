package com.callemex.ccyui.utli

import android.app.Application
import android.content.Context
import android.widget.Toast

/**
 * Short plain toasts on the application context; init must run first (App.onCreate does it).
 */
object EToastUtils {

    private lateinit var context: Context

    fun init(application: Application) {
        context = application.applicationContext
    }

    fun show(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
