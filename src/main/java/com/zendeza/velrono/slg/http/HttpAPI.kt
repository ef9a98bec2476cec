/*
 * Holds endpoint strings for the app's backend and for outside services in one singleton. Most
 * entries are relative paths that begin with "/" and are joined to HOST by the caller. HTTP_LOGO
 * and UPDATESTATUS already contain HOST, and the Weixin and AMap entries are absolute URLs.
 * Entries ending in "=" expect the caller to append a value, and some names share one path, as
 * CATEGORY and TWOCATEGORY do.
 */
package com.zendeza.velrono.slg.http

import com.callemex.ccyui.utli.Constants

/**
 * The properties are set when the object is first accessed, so HOST and every string built from it
 * are fixed from then on. Entries declared with var can still be reassigned at runtime, but
 * reassigning one does not rebuild any other entry.
 */
object HttpAPI {
    /**
     * No trailing slash here, because every relative path begins with "/". HOST plus "/addons/..."
     * then yields a single separator.
     */
    // The setting velrono.host (a Java system property) points the app at another backend.
    val HOST = System.getProperty("velrono.host") ?: "https://api.shop.example"

    var HTTP_LOGO = "$HOST/uploads/20191014/10c14b3a6b886b8366d662f180ce4e7a.png"

    //关联淘宝
    var RELATION = "/addons/mdsapi/taobaoke/authorization?user_id="

    //淘口令
    var DOTPWDCOVERT = "/addons/mdsapi/goods/doTpwdCovert"

    /**
     * Unlike RELATION and UPDATESTATUS, this path ends without a query parameter, so any arguments
     * must be sent some other way or added by the caller with their own "?".
     */
    var GET_UPDATE_LEVEL = "/addons/mdsapi/user/get_update_level"

    //升级
    val UPDATESTATUS = "$HOST/addons/mdsapi/system/upgrade?versions="

    //首页列表
    val HOMEGOODS = "/addons/mdsapi/goods/lists"
    val SHOP_GOODS_LIST = "/addons/mdsapi/supernavigation/shop_goods_list"
    //公告列表
    val NOTICE_INDEX = "/index/notice/index"
    //进店返利详情
    var SHOP_DETAILED = "/addons/mdsapi/shop.index/shop_Detailed"
    //退出登录
    var LOGOUT = "/addons/mdsapi/user.index/logout"

    //首页猜你喜欢列表
    val LISTS_CUSTOM = "/addons/mdsapi/goods/lists_custom"

    //学生相互转发接口
    val POINT_FORWARDING = "/addons/cms/mdsapi/point_forwarding"
    //学院列表
    val SCHOOL_LIST_DATA = "/addons/mdsapi/shangxueyuan/list_data"
    //学院首页
    val SCHOOL_HOME = "/addons/cms/mdsapi/index"

    //获取图片
    val GETPIC = "/addons/mdsapi/ad/index"

    /**
     * SHOP_LIST and SHOP_LIST4 share the supernavigation prefix and differ only in the last
     * segment, shop_list versus index.
     */
    val SHOP_LIST = "/addons/mdsapi/supernavigation/shop_list"
    //逛商城
    val SHOP_LIST4 = "/addons/mdsapi/supernavigation/index"
    //我的团队逛商城
    val MY_TEAM_LIST_NEW = "/index/Team/my_team_list_new"
    //我的团队团员
    val TEAMMEMBERS = "/index/team/TeamMembers"

    /**
     * A relative path, so it goes to whatever HOST was chosen at startup.
     */
    val SHOP_COMMENT = "/addons/mdsapi/shop.index/shop_comment"

    /**
     * Combines the Constants values when this object is initialized. The full request is this
     * string, then the authorization code, then WX_ACCESS_TOKEN_REAR. For a code "abc", that gives
     * "...&code=abc&grant_type=authorization_code".
     */
    val WX_ACCESS_TOKEN_FORE = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constants.WX_ID + "&secret=" + Constants.APPSECRET + "&code="

    /**
     * An absolute URL that ignores HOST. The caller appends the access token directly after the
     * trailing "=".
     */
    val WX_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token="

    /**
     * Begins with "&", so it is only valid when appended after the code value that follows
     * WX_ACCESS_TOKEN_FORE. Used on its own, it forms no usable URL.
     */
    val WX_ACCESS_TOKEN_REAR = "&grant_type=authorization_code"
    //微信接口最新的
    val WXLOGIN = "/addons/mdsapi/login/weixin_new"
    //登录接口
    val LOGIN = "/addons/mdsapi/login/login"
    //升级绑定支付宝
    val ALIPAY = "/addons/mdsapi/user.index/alipay"
    //极光消息
    val MSG_LIST = "/addons/jpush/index/lists"
    //极光用户消息列表
    val USER_MSG_LIST = "/addons/jpush/user.index/lists"
    //极光意见反馈
    val AVIS_MSG_LIST = "/addons/mdsapi/user.avis/lists"

    //快速登录接口
    val QUICK_LOGIN = "/addons/mdsapi/login/quick_login"
    /**
     * Lives under "/index/" rather than "/addons/", like NOTICE_INDEX and SHAREAPP. It still
     * relies on the same HOST prefix.
     */
    val SHOP_INDEX = "/index/shop/index"
    //获取分类
    val CATEGORY = "/addons/mdsapi/category/lists"
    //海报接口
    val SHAREAPP = "/index/Team/shareapp"
    //进店返利列表
    val RETURN_MONEY = "/addons/mdsapi/shop.index/return_money"
    //一键支付
    val YJ_PAY = "/addons/mdsapi/shop.index/pay"
    //个人收益
    val INCOME = "/addons/mdsapi/user.profit/lists"
    //个人中心
    val SHOW = "/addons/mdsapi/user.index/index"
    //评论列表
    val COMMENT_LIS = "/addons/mdsapi/shop.index/comment_list"
    //获取关联id
    val RELATION_ID = "/addons/mdsapi/user/get_relation_id"
    //收藏
    val COLLECT = "/addons/mdsapi/goods/collect"
    //取消收藏
    val COLLECT_DEL = "/addons/mdsapi/user.collect/delete"
    //删除足迹
    val FOOTER_DEL = "/addons/mdsapi/user.footer/delete"
    //获取省市区
    val DISTRICT = "https://restapi.amap.com/v3/config/district?subdistrict=3&key=YOUR_AMAP_KEY&keywords="
    //收入日志
    val PROFITLOG = "/addons/mdsapi/user.profit/profitLog"
    //提现日志
    val WITHDRAWLOG = "/addons/withdraw/withdraw/withdrawlog"
    //收藏列表
    val COLLECTLISTS = "/addons/mdsapi/user.collect/lists"
    //我的足迹
    val FOOTERLISTS = "/addons/mdsapi/user.footer/lists"
    //获取进店返利
    val GET_VELRONO = "/addons/mdsapi/shop.index/get_velrono"
    //粉丝列表
    val FANS_LIST = "/addons/mdsapi/user.fans/lists"
    //成为商家接口
    val APPLY_SHOP_INFO = "/addons/xshop/apply/apply_shop_info"
    //成为商家
    val APPLY_SHOP = "/addons/xshop/apply/apply_shop"
    //修改备注
    val CHANGEREMARKS = "/addons/mdsapi/user/changeRemarks"
    //提现
    val WITHDRAW_SUBMIT = "/addons/mdsapi/withdraw/submit"
    //我的订单列表
    val ORDER_LIST = "/addons/mdsapi/user.order/lists"
    //我的订单列表2
    val ORDER_LIST2 = "/addons/mdsapi/user.order/listt"
    //订单列表3
    val GRADE_ORDER_LIST = "/addons/sshop/order?state"
    //获取支付密码
    val PAYCODE = "/addons/mdsapi/user/payCode"
    //超级导航商家列表
    val SHOPLIST = "/addons/xshop/shop/index"
    //我的店铺详情
    val SHOPDETAILS = "/addons/mdsapi/shop.index/shopdetails"
    //忘记密码
    val SET_PASS = "/addons/mdsapi/login/set_pass"
    //设置支付密码
    val SET_PAYMENT_PASSWORD = "/addons/mdsapi/user/set_payment_password"
    //绑定微信
    val BINDWECHAT = "/addons/mdsapi/login/BindWechat"
    //获取二级分类
    val TWOCATEGORY = "/addons/mdsapi/category/lists"
    //获取配置信息
    val SYSTEM_CONFIG = "/addons/mdsapi/system/system_config"
    //商品详情
    val DETAIL = "/addons/mdsapi/goods/detail"
    //跳转至商品详情
    val GOODS_DETAILS_URL = "/addons/mdsapi/system/goods_details_url"
    //邀请人
    val GETINVITION = "/addons/mdsapi/login/getInvition"
    //发验证码
    val SEND = "/addons/mdsapi/login/send"
    //注册
    val REGISTER = "/addons/mdsapi/login/register"
    //修改用户名
    val USERNAME = "/addons/mdsapi/user.index/info"
    //提交意见反馈
    val SUBFEEDBACK = "/addons/mdsapi/user.avis/feedback"
    //上传图片
    val SAVEHEADPIC = "/addons/mdsapi/upload/image"
    //分享爆款
    val SHARE_LISTS = "/addons/mdsapi/share/lists"
    //升级
    val UP_USER_LEVEL = "/addons/mdsapi/user/up_user_level"
    //进店返利banner列表
    val SHOP_BANNER = "/addons/mdsapi/shop.index/shop_banner"
    //咨询客服
    val SIGLE_KEFU = "/index/Userdata/sigle_kefu"
}
