/*
 * Holds app-wide constants: third-party app keys, content and sharing type codes, payment method
 * codes, external-storage folders, and one shared click-throttle timestamp. Only lastTime and the
 * two JD values can change; everything else is fixed when the object first loads.
 */
package com.callemex.ccyui.utli

import android.os.Environment
import java.io.File

object Constants {
    val WX_ID = "YOUR_WX_APP_ID"//
    val APPSECRET = "YOUR_WX_APP_SECRET"//

    val WX                   = 0           //登录方式为微信
    val WX_XCXID = "YOUR_WX_MINI_PROGRAM_ID"//小程序appid原始id

    /**
     * Content type codes overlap: TUWEN and xiaotu are both 0, and yinpin and YINPIN are both 1,
     * so a code alone cannot tell these apart.
     */
    val TUWEN                = 0           //图文
    val xiaotu               = 0          //小图
    val yinpin               = 1             //音频
    val datu                 = 2               //大图
    val zhibo                = 3              //直播

    val YINPIN               = 1      //音频
    val SHIPIN               = 2       //视频

    var JD_APPKEY="YOUR_JD_APP_KEY"//京东联盟id                  //京东联盟渠道appkey
    var JD_KEYSECRET="YOUR_JD_KEY_SECRET"//京东联盟检验值                 //京东联盟校验值 appkey

    val carAnim = 300L//弹窗动画时间

    //-----------------------------------官方配置---------------------------------------------------//
  /**
     * "email,
     * direct_messages_read,
     * direct_messages_write,
     * friendships_groups_read,
     * friendships_groups_write,
     * statuses_to_me_read,
     * follow_app_official_microblog,
     * invitation_write";
     */
    val SCOPE = "email," +
            "direct_messages_read," +
            "direct_messages_write," +
            "friendships_groups_read," +
            "friendships_groups_write," +
            "statuses_to_me_read," +
            "follow_app_official_microblog," +
            "invitation_write"

    val QQ_APPID = "YOUR_QQ_APP_ID"                                     //qq的配置
    //口令中的字段
    val APP = "app"                                       //app
    val URL = "url"                                       //h5
    val H5 = "0"
    val CATE = "cate"
    val DETAIL = "2" //view



    //分享类型
    val QQ = 2      //QQ
    val KONGJ = 3   //QQ空间
    val WB = 4      //微博
    val FRIEND = 1  //微信好友

    var lastTime: Long = 0
    //防止多次点击
    fun onClickTime(): Boolean {
        Logger.e("aaaaaa", "lastTime == " + lastTime + " ")
        Logger.e("aaaaaa", "System.currentTimeMillis() == " + System.currentTimeMillis() + " ")
        if (System.currentTimeMillis() - lastTime < 400) {
            lastTime = System.currentTimeMillis()
            return true
        }
        lastTime = System.currentTimeMillis()
        return false
    }
    //bridge---------------
    val alipay = "alipay"        //支付宝
    /**
     * All payment codes are strings, some words and some numbers.
     */
    val StorePay = "60"          //门店
    val wechatPay = "wechat"     //微信
    val UnionPay = "40"          //银联
    val BankPay = "50"           //银行卡
    val balance = "yue"           //余额

    //文件保存位置
    val AUDIO_DIR = File(Environment.getExternalStorageDirectory(), "audio")
    val IMAGE_DIR = File(Environment.getExternalStorageDirectory(), "image")
    val VIDEO_DIR = File(Environment.getExternalStorageDirectory(), "video")
}
