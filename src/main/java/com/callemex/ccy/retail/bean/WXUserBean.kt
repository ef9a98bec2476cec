package com.callemex.ccy.retail.bean

/**
 * *https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
 *
 * 用户微信信息
 */
class WXUserBean {
    /**
     * "openid":" OPENID",
     * " nickname": NICKNAME,
     * "sex":"1",
     * "province":"PROVINCE"
     * "city":"CITY",
     * "country":"COUNTRY",
     * "headimgurl":    "http://wx.qlogo.cn/mmopen/g3MonUZtNHkdmzicIlibx6iaFqAc56vxLSUfpb6n5WKSYVY0ChQKkiaJSgQ1dZuTOgvLLrhJbERQQ4eMsv84eavHiaiceqxibJxCfHe/46",
     * "privilege"[ "PRIVILEGE1" "PRIVILEGE2"     ],
     * "unionid": "o6_bmasdasdsad6_2sgVt7hMZOPfL"
     */
    var openid: String? = null
    /**
     * Field names match the JSON keys of the userinfo response, so renaming them would break
     * parsing.
     */
    var nickname: String? = null
    /**
     * Defaults to 0 when the response carries no sex value.
     */
    var sex: Int = 0
    var language: String? = null
    var city: String? = null
    var province: String? = null
    var country: String? = null
    var headimgurl: String? = null
    var unionid: String? = null
    /**
     * The element type is left open because the entries are only passed through.
     */
    var privilege: List<*>? = null
}
