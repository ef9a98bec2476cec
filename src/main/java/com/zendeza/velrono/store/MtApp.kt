/*
 * Process-wide mutable settings held in a singleton object; application and font stay null until
 * some caller assigns them.
 */
package com.zendeza.velrono.store

import android.content.Context
import android.graphics.Typeface

object MtApp {
    var application: Context? = null
    var font: Typeface? = null
    var spName: String = ""
    var HOST: String = ""
    var option: Int = 0
}
