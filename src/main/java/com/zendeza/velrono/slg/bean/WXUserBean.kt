/*
 * Holds a WeChat user's profile as mutable properties; sex defaults to 0 and privilege is an
 * untyped nullable list.
 */
package com.zendeza.velrono.slg.bean

/**
 * 微信用户信息
 */
class WXUserBean {

    var openid: String? = null
    var nickname: String? = null
    var sex: Int = 0
    var language: String? = null
    var city: String? = null
    var province: String? = null
    var country: String? = null
    var headimgurl: String? = null
    var unionid: String? = null
    var privilege: List<*>? = null

}
