package com.callemex.ccyui.bean

/**
 * WeChat sign-in reply: the same class takes the sns/oauth2/access_token reply (access_token,
 * openid, unionid) and the sns/userinfo reply (openid, nickname, headimgurl, unionid ...). Field
 * names are the reply's keys; text fields start as "" so a missing key reads as empty text.
 */
class WxUserInfo {
    var access_token = ""
    var openid = ""
    var unionid = ""
    var nickname = ""
    /**
     * Defaults to 0 when the reply carries no sex value.
     */
    var sex = 0
    var language = ""
    var city = ""
    var province = ""
    var country = ""
    var headimgurl = ""
    var privilege: List<*>? = null
}
