/*
 * Wraps the backend endpoints the app calls, one presenter method per endpoint: each builds a
 * parameter map, adds the session token from MainToken where the endpoint needs it, and sends it
 * through the HttpClient singleton with get, post, getNull or postImg. The body is parsed with
 * Gson into the bean type that the caller's BaseView is typed for, then handed to view.result.
 * Methods without a map argument write into the params map inherited from BasePresenter, so what
 * each request carries depends on whether that method clears it first. Methods that take a HashMap
 * named params or parame modify and send the caller's map and leave the inherited one alone. Many
 * methods show the inherited mLoadingDialog before sending, often only for page 1, and dismiss it
 * first thing in both callbacks. getDistrict can answer at once from a SpUtils cache without any
 * request.
 */
package com.zendeza.velrono.slg.http

import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.CirleBean
import com.zendeza.velrono.slg.bean.CommentBean
import com.zendeza.velrono.slg.bean.DistrictBean
import com.zendeza.velrono.slg.bean.EarBean
import com.zendeza.velrono.slg.bean.FansListBean
import com.zendeza.velrono.slg.bean.GoodsHtml
import com.zendeza.velrono.slg.bean.GoodsListBean
import com.zendeza.velrono.slg.bean.GradeNewBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.bean.MyVIPListBean
import com.zendeza.velrono.slg.bean.NearbyBean
import com.zendeza.velrono.slg.bean.RecordBean
import com.zendeza.velrono.slg.bean.SchoolHomeBean
import com.zendeza.velrono.slg.bean.SchoolListBean
import com.zendeza.velrono.slg.bean.ShopBean
import com.zendeza.velrono.slg.bean.ShopDetBean
import com.zendeza.velrono.slg.bean.TaoOrderBean
import com.zendeza.velrono.slg.bean.UserMessageBean
import com.zendeza.velrono.slg.bean.VerBean
import com.zendeza.velrono.slg.newbean.WithdrawBean
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.store.bean.StoreOrderBean
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.GoodsDetBean
import com.callemex.ccyui.bean.WxUserInfo
import com.callemex.ccyui.http.BasePresenter
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.SpUtils

import cz.msebera.android.httpclient.Header
import org.json.JSONObject

import java.io.File

/**
 * Each method clears or fills the shared `params` from BasePresenter, fires one request and hands
 * the parsed bean to `view.result`, or calls `view.error` on network failure. A JSON parse failure
 * is caught, logged and reported through `view.error` as well.
 */
class CPresenter(content: Context) : BasePresenter(content) {
    /**
     * 检查更新
     */
    fun getVersion(view: BaseView<BaseBean>) {
        // The version code is appended directly onto the update-status address rather than sent as
        // a key, and the request goes through getNull. params is not cleared here, so it carries
        // whatever keys the last method that used the shared map left in it.
        HttpClient.getInstance().getNull(HttpAPI.UPDATESTATUS + MainToken.versionCode, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getVersion  onSuccess== " + response)
                try {
                    // response.toString() turns a null body into the text "null". Gson maps that
                    // to a null bean instead of throwing, so a null body does not reach the catch
                    // block.
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getVersion Exception =$e")
                    view.error()
                }
            }

            // JsonHttpResponse hands failures over as a String. view.error takes no argument, so
            // that text survives only in the log.
            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getVersion  onFailure$throwable")
                view.error()
            }
        })
    }

    //退出登录
    fun getLogout(view: BaseView<BaseBean>) {
        // Clearing first drops any page, type, id or other keys left in the shared map by earlier
        // calls, so the logout request carries only the token.
        params.clear()
        // The dialog is shown before the request and dismissed as the first step of both
        // callbacks, so it closes whether parsing succeeds or not.
        mLoadingDialog.show()
        // A stored token is a precondition: with MainToken.token null, the !! throws
        // NullPointerException here. That happens before the request is sent and after the dialog
        // has already been shown.
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.LOGOUT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getLogout  onSuccess== " + response)
                try {
                    val result2 = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(result2)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getLogout Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                // Only the methods that show a dialog also toast on failure; the silent methods
                // such as getVersion and getCate just log and call view.error.
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getLogout  onFailure$throwable")
                view.error()
            }
        })
    }

    //分类id
    fun getCate(view: BaseView<HomeCateBean>) {
        // The cleared map means the CATEGORY endpoint is asked with no parameters at all.
        // getSendCate and getShopCate2 hit the same address but add type and isTop.
        params.clear()
        HttpClient.getInstance().get(HttpAPI.CATEGORY, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getCate  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getCate Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getCate  onFailure$throwable")
                view.error()
            }
        })
    }


    //提现记录
    fun getWithdraw(url: String, page: Int, view: BaseView<WithdrawBean>) {
        // The URL comes from the caller, so this one method can serve any endpoint that answers in
        // the WithdrawBean shape with page and token keys.
        params.clear()
        // The dialog appears only for the first page. For example, page 1 shows it and page 2 does
        // not, yet onSuccess still calls dismiss for page 2.
        if (page == 1) mLoadingDialog.show()
        // The page number travels as its decimal string: page 3 becomes "3".
        params.put("page", page.toString())
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getWithdraw  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), WithdrawBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getWithdraw Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getWithdraw  onFailure$throwable")
                view.error()
            }
        })
    }

    //获取系统配置信息
    fun getSysConfic() {
        // Cleared so the configuration request goes out with no keys. The answer is handled by a
        // response object of its own rather than a view, so no caller is told when it finishes.
        params.clear()
        // GetSysConficResponse copies the answer into MainToken and CApp.
        HttpClient.getInstance().get(HttpAPI.SYSTEM_CONFIG, params, GetSysConficResponse())
    }

    //分类Id
    fun getSendCate(view: BaseView<HomeCateBean>) {
        params.clear()
        mLoadingDialog.show()
        // type "share" with isTop "0" picks the share categories. getShopCate2 sends the same two
        // keys with type "shopcate".
        params.put("type", "share")
        params.put("isTop", "0")
        HttpClient.getInstance().get(HttpAPI.CATEGORY, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getSendCate  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getSendCate Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getSendCate  onFailure$throwable")
                view.error()
            }
        })
    }

    //易极付，会员升级
    fun getPayRecharge(params: RequestParams, view: BaseView<BaseBean>) {
        // The token is added to the caller's RequestParams, so the caller's object keeps the token
        // afterwards. The inherited params map is not used here.
        params.put("token", MainToken.token)
        // This method uses loopj's JsonHttpResponseHandler directly, so the body arrives already
        // parsed as a JSONObject. It is turned back into text before Gson reads it.
        HttpClient.getInstance().post(HttpAPI.YJ_PAY, params, object : JsonHttpResponseHandler() {
            // Only the JSONObject overloads are overridden. A body that loopj delivers through its
            // JSONArray or String overloads reaches neither view.result nor view.error.
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
                Logger.e("ddddddd", "getPayRecharge  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getPayRecharge Exception =$e")
                    view.error()
                }
            }

            // errorResponse, the parsed error body if any, is ignored. The view gets only the bare
            // error call.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                Logger.e("ddddddd", "getPayRecharge  onFailure$throwable")
                view.error()
            }
        })
    }

    //店铺详情
    fun getShopDet(id: String, view: BaseView<ShopDetBean>) {
        // shop_id is put without clearing, so keys from earlier calls stay in the shared map and
        // go out in this POST too. Calling again with another id overwrites the shop_id key.
        params.put("shop_id", id)
        HttpClient.getInstance().post(HttpAPI.SHOPDETAILS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getShopDet  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), ShopDetBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getShopDet Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getShopDet  onFailure$throwable")
                view.error()
            }
        })
    }

    //获取附近商家
    fun getNearbyList(params: HashMap<String, String>, view: BaseView<NearbyBean>) {
        // The caller's map gets longitude and latitude from MainToken. The !! on each throws
        // NullPointerException when no location has been stored yet, before any request is made.
        params.put("longitude", MainToken.lng!!)
        params.put("latitude", MainToken.lat!!)
        params.put("city", MainToken.city!!)
        params.remove("city")
        HttpClient.getInstance().get(HttpAPI.SHOPLIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getNearbyList  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), NearbyBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getNearbyList Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getNearbyList  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * 获取城市下面区县
     * city 城市名称
     */
    fun getDistrict(city: String, view: BaseView<DistrictBean>) {
        params.clear()
        // Districts are cached in SpUtils under a key equal to the city name. The "" default marks
        // a cache miss.
        val str = SpUtils.getInstance(App.application).getString(city, "")
        Logger.e("ddddddd", "getDistrict  str== $str")
        // On a hit the cached JSON is parsed and view.result runs before getDistrict returns, with
        // no request made. On a miss, HttpAPI.DISTRICT + city is sent through getNull, and
        // GetDistrictResponse receives both the city and the view.
        if (str != "") {
            // Unlike the network branch, this parse has no try block around it.
            val bean = Gson().fromJson(str, DistrictBean::class.java)
            view.result(bean)
        } else
            HttpClient.getInstance().getNull(HttpAPI.DISTRICT + city, params, GetDistrictResponse(city, view))
    }

    /**
     * Asks the CATEGORY endpoint for the "shopcate" type with isTop "0", with the dialog shown. It
     * differs from getSendCate only in that type value.
     */
    fun getShopCate2(view: BaseView<HomeCateBean>) {
        params.clear()
        mLoadingDialog.show()
        params.put("type", "shopcate")
        params.put("isTop", "0")
        HttpClient.getInstance().get(HttpAPI.CATEGORY, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getSendCate  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getSendCate Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getSendCate  onFailure$throwable")
                view.error()
            }
        })
    }

    //首页轮播，
    fun getStoreBanner(view: BaseView<HomeCateBean>) {
        // A fresh empty HashMap is passed instead of the shared params, so this banner request
        // carries no keys and leaves the shared map untouched.
        HttpClient.getInstance().get(HttpAPI.SHOP_BANNER, HashMap(), object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getStoreBanner  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getStoreBanner Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getStoreBanner  onFailure$throwable")
                view.error()
            }
        })
    }

    //获取粉丝列表,团队成员
    fun getVIPListNet(params: HashMap<String, String>, view: BaseView<HomeCateBean>) {
        // The check compares strings: params["page"] of "1" shows the dialog, while "2", "01" or a
        // missing key (null) does not.
        if (params["page"] == "1")
            mLoadingDialog!!.show()
        // The token is written into the caller's map, so a caller reusing that map for the next
        // page sends the token again without re-adding it.
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.TEAMMEMBERS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog!!.dismiss()
                Logger.e("ddddddd", "getVIPListNet  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog!!.dismiss()
                Logger.e("ddddddd", "getVIPListNet  onFailure$throwable")
                view.error()
            }
        })
    }

    //获取团队成员列表
    fun getVIPListNet(view: BaseView<MyVIPListBean>) {
        // This overload takes no map and does not clear the shared one. The token key is
        // overwritten, while any other keys still in params go out with the request.
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.MY_TEAM_LIST_NEW, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getVIPListNet  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), MyVIPListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getVIPListNet Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getVIPListNet  onFailure$throwable")
                view.error()
            }
        })
    }

    fun getWX(type: String, view: BaseView<BaseBean>) {
        // type and token go into the shared map without clearing it first, so older keys ride
        // along.
        params.put("type", type)
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.SIGLE_KEFU, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getWX  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getWX Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getWX  onFailure$throwable")
                view.error()
            }
        })
    }

    //个人中心
    fun getUserInfo(view: BaseView<UserMessageBean>) {
        // The push registration ID is read fresh on each call and sent as rid, so the server
        // receives whatever ID the push SDK holds at that moment.
        val rId = JPushInterface.getRegistrationID(App.application)
        params.put("rid", rId)
        params.put("token", MainToken.token!!)
        // This profile request is a POST, while most methods here use get.
        HttpClient.getInstance().post(HttpAPI.SHOW, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getUserInfo  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), UserMessageBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getUserInfo Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getUserInfo  onFailure$throwable")
                view.error()
            }
        })
    }

    //分享
    fun shareApp(type: String, view: BaseView<BaseBean>) {
        // The type argument is passed through unchanged. The response is parsed into the generic
        // BaseBean, so the caller reads whatever fields BaseBean maps.
        params.put("type", type)
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.SHAREAPP, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "shareApp  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "shareApp Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "shareApp  onFailure$throwable")
                view.error()
            }
        })
    }

    //修改用户昵称
    fun upUserInfo(params: HashMap<String, String>, view: BaseView<UserMessageBean>) {
        // The caller's map is posted exactly as given, with no token added here. The caller must
        // supply every field the endpoint expects.
        HttpClient.getInstance().post(HttpAPI.USERNAME, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "upUserInfo  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), UserMessageBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "upUserInfo Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "upUserInfo  onFailure$throwable")
                view.error()
            }
        })
    }

    //获取店铺返利信息
    fun getShopVelrono(shop_id: String, money: String, view: BaseView<BaseBean>) {
        // shop_id and money are sent as the caller's strings, with no token and no clearing. For
        // example, getShopVelrono("12", "99.5", v) adds shop_id=12 and money=99.5 to whatever the
        // map already holds.
        params.put("shop_id", shop_id)
        params.put("money", money)
        HttpClient.getInstance().get(HttpAPI.GET_VELRONO, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getShopVelrono  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getShopVelrono Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getShopVelrono  onFailure$throwable")
                view.error()
            }
        })
    }

    //商家入驻
    fun getStoreState(view: BaseView<BaseBean>) {
        // Both the dialog and the clear happen before the request is built, so their order here
        // does not change what is sent: only the token.
        mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.APPLY_SHOP_INFO, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getStoreState  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getStoreState Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getStoreState  onFailure$throwable")
                view.error()
            }
        })
    }

    //商家提交入驻信息
    fun commitStoreInfo(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        // The caller's map, with the token added, is sent as a GET even though it submits data.
        // The dialog covers the whole round trip.
        mLoadingDialog.show()
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.APPLY_SHOP, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "commitStoreInfo  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "commitStoreInfo Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "commitStoreInfo  onFailure$throwable")
                view.error()
            }
        })
    }

    //获取粉丝列表
    fun getFansList(parame: HashMap<String, String>, view: BaseView<FansListBean>) {
        // The token is added to the caller's map. Paging or filter keys come only from the caller.
        parame.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.FANS_LIST, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getFansList  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), FansListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getFansList Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getFansList  onFailure$throwable")
                view.error()
            }
        })
    }

    //订单列表
    fun getOrderList(parame: HashMap<String, String>, view: BaseView<TaoOrderBean>) {
        parame.put("token", MainToken.token!!)
        // The endpoint is chosen from the order_type key. "jd" selects ORDER_LIST2, while any
        // other value, or a missing key (null), selects ORDER_LIST; the order_type key itself is
        // still sent either way.
        val url = if (parame["order_type"] == "jd") HttpAPI.ORDER_LIST2
        else HttpAPI.ORDER_LIST
        HttpClient.getInstance().get(url, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getOrderList  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), TaoOrderBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getOrderList Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getOrderList  onFailure$throwable")
                view.error()
            }
        })
    }

    //提货升级订单列表
    fun getGeadeOrderList(parame: HashMap<String, String>, view: BaseView<StoreOrderBean>) {
        // Same pattern as getOrderList, but with one fixed endpoint and the StoreOrderBean shape.
        parame.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.GRADE_ORDER_LIST, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getGeadeOrderList  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), StoreOrderBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getGeadeOrderList Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getGeadeOrderList  onFailure$throwable")
                view.error()
            }
        })
    }

    //粉丝昵称修改
    fun getChangeFans(parame: HashMap<String, String>, view: BaseView<BaseBean>) {
        // The remark change is sent as a GET built from the caller's map plus the token. The
        // caller supplies the fan identity and the new name.
        parame.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.CHANGEREMARKS, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getChangeFans  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getChangeFans Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getChangeFans  onFailure$throwable")
                view.error()
            }
        })
    }

    //提货升级出现支付二维码
    fun upGradeCode(code: String, view: BaseView<BaseBean>) {
        // Cleared first, so the request carries exactly token and code.
        params.clear()
        params.put("token", MainToken.token!!)
        params.put("code", code)
        HttpClient.getInstance().get(HttpAPI.PAYCODE, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "upGradeCode  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "upGradeCode Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "upGradeCode  onFailure$throwable")
                view.error()
            }
        })
    }

    //提交提现
    fun kitMoney(parame: HashMap<String, String>, view: BaseView<BaseBean>) {
        // The withdrawal fields come from the caller's map; only the token is added here. The call
        // is silent on failure, with no dialog and no toast.
        parame.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.WITHDRAW_SUBMIT, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "kitMoney  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "kitMoney Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "kitMoney  onFailure$throwable")
                view.error()
            }
        })
    }

    //获取广告图
    fun getAdImage(id: String, view: BaseView<HomeCateBean>) {
        // Cleared so only id is sent. The id also appears in both log lines, which tells apart
        // several ad slots loaded at the same time.
        params.clear()
        params.put("id", id)
        HttpClient.getInstance().get(HttpAPI.GETPIC, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getAdImage $id  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getAdImage Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getAdImage $id  onFailure$throwable")
                view.error()
            }
        })
    }

    //热门商家
    fun getShopList(view: BaseView<HomeCateBean>) {
        // Cleared so the hot-shop request carries no keys at all.
        params.clear()
        HttpClient.getInstance().get(HttpAPI.SHOP_LIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getShopList  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getShopList Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getShopList  onFailure$throwable")
                view.error()
            }
        })
    }

    //商家轮播
    fun getShopList4(view: BaseView<HomeCateBean>) {
        // Same shape as getShopList but for SHOP_LIST4: no keys, and the answer is parsed as
        // HomeCateBean.
        params.clear()
        HttpClient.getInstance().get(HttpAPI.SHOP_LIST4, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getShopList4  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getShopList4 Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getShopList4  onFailure$throwable")
                view.error()
            }
        })
    }

    //收益明细
    fun getEarDet(profit_type: String, view: BaseView<EarBean>) {
        // The dialog is shown on every call, not only for a first page. params is not cleared, so
        // keys from earlier calls join token and profit_type.
        mLoadingDialog.show()
        params.put("token", MainToken.token!!)
        params.put("profit_type", profit_type)
        HttpClient.getInstance().get(HttpAPI.INCOME, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getEarDet $profit_type  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response.toString(), EarBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getEarDet Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getEarDet  onFailure$throwable")
                view.error()
            }
        })
    }

    //商家收益明细
    fun getShopEarDet(type: String, view: BaseView<BaseBean>) {
        // Cleared so the request carries exactly token and type.
        params.clear()
        params.put("token", MainToken.token!!)
        params.put("type", type)
        HttpClient.getInstance().get(HttpAPI.SHOP_DETAILED, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getShopEarDet  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getShopEarDet Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getShopEarDet  onFailure$throwable")
                view.error()
            }
        })
    }

    //朋友圈点赞
    fun getSchoolZan(type: String, id: String, view: BaseView<BaseBean>) {
        // The four puts follow a clear, so the request carries only token, type and id. The dialog
        // is shown after the map is built, which is just before sending.
        params.clear()
        params.put("token", MainToken.token!!)
        params.put("type", type)
        params.put("id", id)
        mLoadingDialog.show()
        HttpClient.getInstance().get(HttpAPI.POINT_FORWARDING, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getSchoolZan  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getSchoolZan Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getSchoolZan  onFailure$throwable")
                view.error()
            }
        })
    }

    //朋友圈首页
    fun getSchoolHome(view: BaseView<SchoolHomeBean>) {
        // Only the token is sent. The dialog is shown for every call to this home request.
        params.clear()
        params.put("token", MainToken.token!!)
        mLoadingDialog.show()
        HttpClient.getInstance().get(HttpAPI.SCHOOL_HOME, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getSchoolHome  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), SchoolHomeBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getSchoolHome Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getSchoolHome  onFailure$throwable")
                view.error()
            }
        })
    }


    //查看朋友圈详细数据，最新，分享排行，邀请排行，收益排行
    fun getSchoolListData(channel_id: String, type: String, page: Int, view: BaseView<SchoolListBean>) {
        // Cleared and refilled with four keys. For example, getSchoolListData("5", "new", 2, v)
        // sends channel_id=5, type=new, the token and page=2, without showing the dialog.
        params.clear()
        if (page == 1) mLoadingDialog.show()
        params.put("channel_id", channel_id)
        params.put("type", type)
        params.put("token", MainToken.token!!)
        params.put("page", page.toString())
        HttpClient.getInstance().get(HttpAPI.SCHOOL_LIST_DATA, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getSchoolListData  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), SchoolListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getSchoolListData Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getSchoolListData  onFailure$throwable")
                view.error()
            }
        })
    }

    //首页产品,,参数
    fun getHomeGoodsList(params: HashMap<String, String>, view: BaseView<GoodsListBean>) {
        // As in getVIPListNet, the page check compares strings, so only the exact value "1" shows
        // the dialog.
        if (params["page"] == "1") {
            mLoadingDialog.show()
        }
        // The token is written into the caller's map, which the caller may reuse for later pages.
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.HOMEGOODS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                // eJson logs the body as formatted JSON. The "" + prefix turns a null body into
                // the text "null" rather than failing inside the logger.
                Logger.eJson("getHomeGoodsList", "" + response)
                try {
                    val bean = Gson().fromJson(response.toString(), GoodsListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getHomeGoodsList Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getHomeGoodsList  onFailure$throwable")
                view.error()
            }
        })
    }

    //首页产品,,参数
    fun getHomeGoodsList2(params: HashMap<String, String>, view: BaseView<GoodsListBean>) {
        // Same flow as getHomeGoodsList, but sent to LISTS_CUSTOM. Its log lines carry the
        // getHomeGoodsList label.
        if (params["page"] == "1") {
            mLoadingDialog.show()
        }
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.LISTS_CUSTOM, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getHomeGoodsList  onSuccess== " + response)
                // As in its siblings, a malformed body is caught, logged and reported as an error.
                try {
                    val bean = Gson().fromJson(response.toString(), GoodsListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getHomeGoodsList2 Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getHomeGoodsList  onFailure$throwable")
                view.error()
            }
        })
    }

    //会员中心
    fun getUpGrade(level: String, type: String, view: BaseView<BaseBean>) {
        // params is not cleared here, so earlier keys are sent with token, level and type.
        params.put("token", MainToken.token!!)
        params.put("level", level)
        // The `type` argument is sent as given.
        params.put("type", type)
        HttpClient.getInstance().get(HttpAPI.UP_USER_LEVEL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getUpGrade  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getUpGrade Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getUpGrade  onFailure$throwable")
                view.error()
            }
        })
    }

    //口令解析
    fun getTKLData(content: String, view: BaseView<GoodsDetBean>) {
        // Cleared so only the token and the pasted content go out. The server's answer is read as
        // GoodsDetBean, the same shape getGoodsDet uses.
        params.clear()
        params.put("token", MainToken.token!!)
        params.put("content", content)
        HttpClient.getInstance().get(HttpAPI.DOTPWDCOVERT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getTKLData  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), GoodsDetBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getTKLData Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getTKLData  onFailure$throwable")
                view.error()
            }
        })
    }

    //会员等级升级
    fun getGradeNew(view: BaseView<GradeNewBean>) {
        // Only the token is put, with no clearing, so keys already in the shared map are sent too.
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.GET_UPDATE_LEVEL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getGradeNew  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), GradeNewBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getGradeNew Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getGradeNew  onFailure$throwable")
                view.error()
            }
        })
    }

    //用户修改头像
    fun upUserImg(params: RequestParams, view: BaseView<UserMessageBean>) {
        // The caller builds the RequestParams, including the token and the file. Like
        // getPayRecharge, this uses loopj's JSONObject handler, so only JSONObject bodies reach
        // view.result.
        HttpClient.getInstance().post(HttpAPI.SAVEHEADPIC, params, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
                Logger.e("ddddddd", "upUserImg  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), UserMessageBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "upUserImg Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                Logger.e("ddddddd", "upUserImg  onFailure$throwable")
                view.error()
            }
        })
    }


    //用户修改头像
    fun upUserImg(flie: File, view: BaseView<UserMessageBean>) {
        // A local RequestParams hides the inherited params field. This upload therefore never
        // touches the shared map, and the shared map's keys are not sent.
        val params = RequestParams()
        params.put("token", MainToken.token)
        // loopj's RequestParams.put with a File throws FileNotFoundException when the file does
        // not exist. Kotlin does not force a catch, so the exception reaches the caller before any
        // request.
        params.put("iFile", flie)
        // The upload goes through postImg, not post, but answers through the same JsonHttpResponse
        // callbacks as the String-based methods.
        HttpClient.getInstance().postImg(HttpAPI.SAVEHEADPIC, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "upUserImg  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), UserMessageBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "upUserImg Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "upUserImg  onFailure$throwable")
                view.error()
            }
        })
    }

    //用户提交意见反馈
    fun commitIdea(parame: HashMap<String, String>, commitView: BaseView<BaseBean>) {
        // The token is added to the caller's map before the POST.
        parame.put("token", MainToken.token!!)
        HttpClient.getInstance().post(HttpAPI.SUBFEEDBACK, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "commitCard  onSuccess== $response")
                try {
                    // The body goes to Gson without toString. A null body makes Gson return null
                    // here instead of throwing.
                    val bean = Gson().fromJson(response, BaseBean::class.java)
                    commitView.result(bean)
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " commitCard Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("HttpClient", "commitCard  onFailure$throwable")
                commitView.error()

            }
        })
    }

    //按地址获取商品列表
    fun getGoodsUrl(url: String, page: Int, view: BaseView<GoodsListBean>) {
        // Cleared so the request carries exactly page and token. This overload never shows the
        // dialog; the sorted overload below does, for page 1.
        params.clear()
        params.put("page", page.toString())
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().getNull(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getGoodsUrl  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), GoodsListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getGoodsUrl Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getGoodsUrl  onFailure$throwable")
                view.error()
            }
        })
    }

    //按地址和排序获取商品列表
    fun getGoodsUrl(url: String, sort: String, page: Int, view: BaseView<GoodsListBean>) {
        // The dialog shows only for page 1, before the map is rebuilt. For example, sort "price"
        // with page 1 sends page=1, sort=price and the token.
        if (page == 1) mLoadingDialog.show()
        params.clear()
        params.put("page", page.toString())
        params.put("sort", sort)
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().getNull(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getGoodsUrl  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), GoodsListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getGoodsUrl Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getGoodsUrl  onFailure$throwable")
                view.error()
            }
        })
    }

    //获取分享列表
    fun getSendList(category_id: String, keyword: String, page: Int, view: BaseView<CirleBean>) {
        // Shown only for the first page; the keys are rebuilt from an empty map on every call.
        if (page == 1) mLoadingDialog.show()
        params.clear()
        params.put("page", page.toString())
        params.put("category_id", category_id)
        // An empty keyword adds no keyword key at all, because the map was just cleared. For
        // example, keyword "" sends page, category_id and the token, while "shoes" also sends
        // keyword=shoes.
        if (keyword != "")
            params.put("keyword", keyword)
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.SHARE_LISTS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getSendList  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), CirleBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getSendList Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getSendList  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Fetches the subcategories of one category: the map is cleared and only category_id is sent.
     * The answer is read as HomeCateBean.
     */
    fun getTwoCate(id: String, view: BaseView<HomeCateBean>) {
        params.clear()
        params.put("category_id", id)
        HttpClient.getInstance().get(HttpAPI.TWOCATEGORY, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getTwoCate  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getTwoCate Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getTwoCate  onFailure$throwable")
                view.error()
            }
        })
    }

    //商品详情
    fun getGoodsDet(goodsId: String, goods_type: String, view: BaseView<GoodsDetBean>) {
        // The dialog is shown for every detail request. The goods id is sent under item_id
        // together with goods_type, which tells the server which source the id belongs to.
        mLoadingDialog.show()
        params.clear()
        params.put("item_id", goodsId)
        params.put("goods_type", goods_type)
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.DETAIL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                // The whole body is logged as formatted JSON before it is parsed.
                Logger.eJson("ddddddd", response!!)
                try {
                    val bean = Gson().fromJson(response.toString(), GoodsDetBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getGoodsDet Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getGoodsDet  onFailure$throwable")
                view.error()
            }
        })
    }

    //获取商品详情地址
    fun getShopKey(view: BaseView<BaseBean>) {
        // Cleared so the detail-address request carries no keys. The parsed BaseBean is handed on
        // unchanged.
        params.clear()
        HttpClient.getInstance().get(HttpAPI.GOODS_DETAILS_URL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getShopKey  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getShopKey Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getShopKey  onFailure$throwable")
                view.error()
            }
        })
    }


    /**
     * Loads a caller-given URL through getNull with no keys and parses the answer as GoodsHtml.
     */
    fun getGoodsHtml(url: String, view: BaseView<GoodsHtml>) {
        params.clear()
        HttpClient.getInstance().getNull(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getGoodsHtml  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), GoodsHtml::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getGoodsHtml Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getGoodsHtml  onFailure$throwable")
                view.error()
            }
        })
    }

    //店铺返利金额
    fun getStoreRemoney(view: BaseView<BaseBean>) {
        // Cleared so only the token is sent for the rebate amount.
        params.clear()
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.RETURN_MONEY, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getStoreRemoney  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getStoreRemoney Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getStoreRemoney  onFailure$throwable")
                view.error()
            }
        })
    }

    //提交评论
    fun addComment(s_id: String, state: String, shopcomment: String, view: BaseView<BaseBean>) {
        // Cleared and refilled: the state argument is sent under the key score and shopcomment
        // under content. The request is a POST.
        params.clear()
        params.put("shop_id", s_id)
        params.put("score", state)
        params.put("content", shopcomment)
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().post(HttpAPI.SHOP_COMMENT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "addComment  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "addComment Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "addComment  onFailure$throwable")
                view.error()
            }
        })
    }

    //评论列表
    fun getCommentList(shop_id: String, page: Int, view: BaseView<CommentBean>) {
        // Cleared so paging starts from a known set of keys: token, the page as a string, and
        // shop_id. No dialog is shown for any page.
        params.clear()
        params.put("token", MainToken.token!!)
        params.put("page", page.toString())
        params.put("shop_id", shop_id)
        HttpClient.getInstance().get(HttpAPI.COMMENT_LIS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getCommentList  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), CommentBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getCommentList Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getCommentList  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Adds the push registration ID to the caller's registration fields as rid. No token is added,
     * since the caller's map is sent otherwise as given.
     */
    fun getRegister(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        params.put("rid", JPushInterface.getRegistrationID(App.application))
        HttpClient.getInstance().get(HttpAPI.REGISTER, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getRegister  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getRegister Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getRegister  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Cleared so only phone is sent. The dialog covers the request until either callback dismisses
     * it.
     */
    fun getSend(phone: String, view: BaseView<BaseBean>) {
        mLoadingDialog.show()
        params.clear()
        params.put("phone", phone)
        HttpClient.getInstance().get(HttpAPI.SEND, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getSend  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getSend Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                // Here view.error runs before the log line. The view is told of the failure even
                // if logging were to throw.
                view.error()
                Logger.e("ddddddd", "getSend  onFailure$throwable")
            }
        })
    }

    /**
     * Sends the caller's map to SET_PASS without adding a token. getForget hits the same endpoint
     * the same way, so the two differ only in log labels and in what callers put into the map.
     */
    fun getUpPass(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        HttpClient.getInstance().get(HttpAPI.SET_PASS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getUpPass  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getUpPass Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getUpPass  onFailure$throwable")
                view.error()
            }
        })
    }

    //是否为会员id是否正确
    fun getYqmInfo(id: String, view: BaseView<BaseBean>) {
        // Cleared so only the id being checked is sent. The BaseBean answer tells the caller
        // whether the id was accepted.
        params.clear()
        params.put("id", id)
        HttpClient.getInstance().get(HttpAPI.GETINVITION, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getYqmInfo  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getYqmInfo Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getYqmInfo  onFailure$throwable")
                view.error()
            }
        })
    }

    //快速登录
    fun getQuickLogin(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        // The login fields come entirely from the caller; no token is added, as none exists before
        // login.
        HttpClient.getInstance().get(HttpAPI.QUICK_LOGIN, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getQuickLogin  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getQuickLogin Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getQuickLogin  onFailure$throwable")
                view.error()
            }
        })
    }

    //忘记密码
    fun getForget(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        // Same endpoint and handling as getUpPass.
        HttpClient.getInstance().get(HttpAPI.SET_PASS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getForget  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getForget Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getForget  onFailure$throwable")
                view.error()
            }
        })
    }

    //设置支付密码
    fun getPayPass(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        // The token is added to the caller's map, so the payment-password fields from the caller
        // go out together with the session.
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.SET_PAYMENT_PASSWORD, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getPayPass  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getPayPass Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getPayPass  onFailure$throwable")
                view.error()
            }
        })
    }

    //获取微信授权
    fun getWxUrl(url: String, view: BaseView<WxUserInfo>) {
        // params is sent with the caller-given URL without being cleared, so any keys left by
        // earlier calls go with it. The answer is parsed as WxUserInfo.
        HttpClient.getInstance().getNull(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getWxUrl  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), WxUserInfo::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getWxUrl Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getWxUrl  onFailure$throwable")
                view.error()
            }
        })
    }

    //微信登录
    fun getWxLogin(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        // Posts the caller's map as given, with no token added. The answer is a plain BaseBean.
        HttpClient.getInstance().post(HttpAPI.WXLOGIN, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getWxLogin  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getWxLogin Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getWxLogin  onFailure$throwable")
                view.error()
            }
        })
    }

    //绑定微信
    fun bindWx(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        // Binding sends the caller's map as a GET with no token added here. The caller must
        // include the token if the endpoint needs it.
        HttpClient.getInstance().get(HttpAPI.BINDWECHAT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "bindWx  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "bindWx Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "bindWx  onFailure$throwable")
                view.error()
            }
        })
    }

    //密码登录
    fun getPassLogin(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        // Password login sends the caller's credentials map unchanged to LOGIN.
        HttpClient.getInstance().get(HttpAPI.LOGIN, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getPassLogin  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getPassLogin Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getPassLogin  onFailure$throwable")
                view.error()
            }
        })
    }


    //支付宝
    fun getALiInfo(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        // The token is added to the caller's map before the Alipay request. The reply comes back
        // as BaseBean.
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.ALIPAY, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getALiInfo  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getALiInfo Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getALiInfo  onFailure$throwable")
                view.error()
            }
        })
    }

    //消息列表
    fun getMsgList(url: String, type: String, page: Int, view: BaseView<FansListBean>) {
        // Dialog for page 1 only. params is not cleared, so keys from earlier calls go out with
        // type, page and token, and each of those three overwrites an older value.
        if (page == 1) mLoadingDialog.show()
        params.put("type", type)
        params.put("page", page.toString())
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.eJson("getMsgList", " $response")
                try {
                    val bean = Gson().fromJson(response.toString(), FansListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getMsgList Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                view.error()
                Logger.e("ddddddd", "getMsgList  onFailure$throwable")
            }
        })
    }

    //附近 所有商家
    fun getShop2(type: String, name: String, view: BaseView<ShopBean>) {
        // type is always written. cate_id is removed when name is empty so that an earlier filter
        // does not linger in the shared map. For example, name "" sends no cate_id, while name "7"
        // sends cate_id=7.
        params.put("type", type)
        if (name == "") params.remove("cate_id")
        else params.put("cate_id", name)
        HttpClient.getInstance().get(HttpAPI.SHOP_INDEX, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getShop2  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), ShopBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getShop2 Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getShop2  onFailure$throwable")
                view.error()
            }
        })
    }

    //淘宝渠道关系绑定链接
    fun getRelationLink(view: BaseView<BaseBean>) {
        params.clear()
        // The address is built by plain concatenation of MainToken.userId and the open id from the
        // current Alibc login session, with no URL encoding. The cleared params adds no keys.
        HttpClient.getInstance().get(HttpAPI.RELATION + MainToken.userId + "&openid=" + AlibcLogin.getInstance().session.openId, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getRelationLink  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getRelationLink Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getRelationLink  onFailure$throwable")
                view.error()
            }
        })
    }

    //绑定淘宝返回信息
    fun getRelation(view: BaseView<BaseBean>) {
        params.clear()
        // Cleared so only the token is sent.
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.RELATION_ID, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getRelation  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getRelation Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getRelation  onFailure$throwable")
                view.error()
            }
        })
    }

    fun getRelationUrl(url: String, view: BaseView<VerBean>) {
        // Loads a caller-given address with no keys through getNull and parses the answer as
        // VerBean.
        params.clear()
        HttpClient.getInstance().getNull(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getRelationUrl  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), VerBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getRelationUrl Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                Logger.e("ddddddd", "getRelationUrl  onFailure$throwable")
                view.error()
            }
        })
    }

    //收藏
    fun getLove(goodsId: String, goodsType: String, baseView: BaseView<BaseBean>) {
        // Cleared and refilled with item_id, goods_type and the token. The dialog is shown for
        // every call.
        mLoadingDialog.show()
        params.clear()
        params.put("item_id", goodsId)
        params.put("goods_type", goodsType)
        params.put("token", MainToken.token!!)
        HttpClient.getInstance().get(HttpAPI.COLLECT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getRelation  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    baseView.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "Exception =$e")
                    baseView.error()
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                baseView.error()
                Logger.e("ddddddd", "getRelation  onFailure$throwable")
            }
        })
    }

    //全部删除
    fun delAllLove(url: String, ids: String, baseView: BaseView<BaseBean>) {
        // ids is sent as one string exactly as the caller joined it, and the URL comes from the
        // caller. The same method therefore serves any endpoint that takes token and ids by POST.
        mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.token!!)
        params.put("ids", ids)
        HttpClient.getInstance().post(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "delAllLove  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), BaseBean::class.java)
                    baseView.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "delAllLove Exception =$e")
                    baseView.error()
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                baseView.error()
                Logger.e("ddddddd", "delAllLove  onFailure$throwable")
            }
        })
    }

    //浏览记录
    fun getRecordList(url: String, page: Int, baseView: BaseView<RecordBean>) {
        // The dialog shows only for page 1, and the map is rebuilt with token and page. The answer
        // is read as RecordBean.
        if (page == 1) mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.token!!)
        params.put("page", page.toString())
        HttpClient.getInstance().get(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getRecordList  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), RecordBean::class.java)
                    baseView.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "Exception =$e")
                    baseView.error()
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                baseView.error()
                Logger.e("ddddddd", "getRecordList  onFailure$throwable")
            }
        })
    }

    //按地址分页获取记录列表
    fun getRecordList16(url: String, page: Int, baseView: BaseView<HomeCateBean>) {
        // Same request as getRecordList, but the answer is parsed as HomeCateBean. Which method to
        // call depends on the response shape of the URL passed in.
        if (page == 1) mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.token!!)
        params.put("page", page.toString())
        HttpClient.getInstance().get(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getRecordList16  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response.toString(), HomeCateBean::class.java)
                    baseView.result(bean)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "Exception =$e")
                    baseView.error()
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                baseView.error()
                Logger.e("ddddddd", "getRecordList16  onFailure$throwable")
            }
        })
    }
}
