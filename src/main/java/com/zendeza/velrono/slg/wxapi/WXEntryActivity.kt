/*
 * Receives WeChat SDK results for this app and turns a successful authorization into either a
 * WeChat binding for the logged-in user or a WeChat login. onCreate hands the launching intent to
 * the SDK, which calls back onResp. For a login result, the auth code is exchanged for an access
 * token, and that token fetches the profile. The profile is stored in App.wxInfo, then
 * MainToken.isLogin() picks getRegNet (bind) or getNewNet (login). Share results and cancellations
 * only set App.share and close the screen.
 */
package com.zendeza.velrono.slg.wxapi

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.activity.RegisterActivity
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.utli.MainToken
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.WxUserInfo
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.Logger
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import android.content.Intent

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null
    private val TAG = "bbbbbbbbbb"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // cPresenter must exist before setOthers, because handleIntent can dispatch to onResp, and
        // every request below goes through cPresenter!!.
        cPresenter = CPresenter(this)
        setOthers()
    }

    private fun setOthers() {
        api = WXAPIFactory.createWXAPI(this, Constants.WX_ID, false)
        api!!.registerApp(Constants.WX_ID)
        try {
            // An intent the SDK does not recognize makes handleIntent return false, so the
            // activity closes with nothing to show.
            if (!api!!.handleIntent(intent, this)) {
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        val intent = Intent()
        Logger.e("ffffffff", " onResperrCode== " + resp.errCode)
        Logger.e("ffffffff", " onResptype== " + resp.type)

        // The error code is checked first, and the message type only for ERR_OK; user cancel, -6
        // and any other code just close the activity without a toast.
        when (resp.errCode) {
            -6 -> {
                finish()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                finish()
            }
            BaseResp.ErrCode.ERR_OK -> {
                when (resp.type) {
                    -4 -> {
                        if (RETURN_MSG_TYPE_SHARE == resp.type) {
                            App.share = 2
                            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
                    RETURN_MSG_TYPE_LOGIN -> {
                        // A login result is a SendAuth.Resp. Its one-time code sits between the
                        // two HttpAPI fragments, e.g. code "abc" gives WX_ACCESS_TOKEN_FORE +
                        // "abc" + WX_ACCESS_TOKEN_REAR.
                        val code = (resp as SendAuth.Resp).code
                        Logger.d(TAG, "code = $code")
                        val url = HttpAPI.WX_ACCESS_TOKEN_FORE + code + HttpAPI.WX_ACCESS_TOKEN_REAR

                        cPresenter!!.getWxUrl(url, object : BaseView<WxUserInfo> {
                            override fun result(bean: WxUserInfo) {
                                try {
                                    getWxInfoNet(bean)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }

                            override fun error() {
                            }
                        })
                    }
                    RETURN_MSG_TYPE_SHARE -> {
                        App.share = 1
                        finish()
                    }
                }
                // This runs after every ERR_OK branch, including login, so the token and profile
                // requests started above are not awaited before finish is called.
                finish()
            }
            else -> finish()
        }
    }


    /**
     * The second step of the login chain requests the profile using the access_token and openid
     * returned by the token exchange.
     */
    private fun getWxInfoNet(infoBean: WxUserInfo) {

        val url = HttpAPI.WX_INFO + infoBean.access_token + "&openid=" + infoBean.openid

        cPresenter!!.getWxUrl(url, object : BaseView<WxUserInfo> {
            override fun result(bean: WxUserInfo) {
                try {

                    App.wxInfo = bean
                    if (MainToken.isLogin()) {
                        getRegNet(bean)
                    } else {
                        getNewNet(bean)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun error() {
            }
        })
    }


    /**
     * Sends the stored phone, MainToken.captcha and the WeChat unionid, nickname and avatar to
     * bind them to the current account; getPhone() must be non-null or the !! throws.
     */
    private fun getRegNet(infoBean: WxUserInfo) {
        val map = HashMap<String, String>()
        map["phone"] = MainToken.getPhone()!!
        map["code"] = MainToken.captcha
        map["weixin_name"] = infoBean.nickname
        map["weixin_avatar"] = infoBean.headimgurl
        map["wx_unionid"] = infoBean.unionid

        cPresenter!!.bindWx(map, object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                if (bean.code == 200) {
                    // App.share = 11 records the bind success, and the unionid is saved via
                    // MainToken.setWechat before closing.
                    App.share = 11

                    MainToken.setWechat(infoBean.unionid)
                    ToastUtils.toast(bean.msg)
                    finish()

                } else {
                    ToastUtils.toast(bean.msg)
                }

            }

            override fun error() {}
        })
    }


    private fun getNewNet(infoBean: WxUserInfo) {
        App.wxInfo = infoBean
        // No login request is sent without a unionid; the user only gets a retry toast.
        if (TextUtils.isEmpty(infoBean.unionid)) {
            Toast.makeText(this, "您的网络不稳定，请重试,请稍后重试", Toast.LENGTH_SHORT).show()
            return
        }

        val map = HashMap<String, String>()
        map["wx_unionid"] = infoBean.unionid
        map["weixin_name"] = infoBean.nickname
        map["weixin_avatar"] = infoBean.headimgurl
        // The whole profile also travels as JSON in weixin_info.
        map["weixin_info"] = Gson().toJson(infoBean)

        cPresenter!!.getWxLogin(map, object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                // 200 logs in; 600 shows the server message and stays; any other code closes,
                // first opening RegisterActivity when nobody is logged in.
                if (bean.code == 200) {
                    setInfo(bean.result)
                } else if (bean.code == 600) {
                    ToastUtils.toast(bean.msg)
                } else {
                    if (MainToken.isLogin()) {
                        finish()
                    } else {
                        startActivity(Intent(this@WXEntryActivity, RegisterActivity::class.java))
                        finish()
                    }
                }
            }

            override fun error() {}
        })
    }

    /**
     * Saves the returned session fields into MainToken, opens MainActivity with 0 and removes this
     * activity through removeActivity.
     */
    fun setInfo(result: BaseBean.ResultBean) {
        MainToken.setToken(result.token)
        MainToken.setFace(result.avatar)
        MainToken.setRelation_id(result.relation_id)
        MainToken.setUserId(result.id)
        MainToken.setInvitation(result.invitation)
        MainActivity.openMain(this, 0)
        removeActivity(this)
    }

    companion object {

        /**
         * These are compared with resp.type in onResp; only the login value starts the code
         * exchange.
         */
        private var RETURN_MSG_TYPE_LOGIN = 1
        private var RETURN_MSG_TYPE_SHARE = 2
    }


}
