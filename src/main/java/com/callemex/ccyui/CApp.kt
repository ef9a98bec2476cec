/*
 * Shared mutable singleton state: screen size, preference name, host and policy page URLs, the
 * application, a font and payment flags.
 */
package com.callemex.ccyui

import android.app.Application
import android.graphics.Typeface

object CApp {
    var height = 0
    var width = 0

    var spName=""
    var HOST=""
    var YINSI="http://app.example/html/yinsizhengce.html"
    var YONGHU="http://app.example/html/yonghuxieyi.html"

var application: Application? = null

    var font:Typeface? = null
    var alipay = false// 未安装支付宝
    var wechatpay = false // 未安装微信
    var yuepapy = false // 余额支付宝
}
