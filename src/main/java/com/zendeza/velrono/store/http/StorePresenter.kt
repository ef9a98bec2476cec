/*
 * Sends the store screens' requests to the server and passes each parsed reply to a BaseView. All
 * methods except editAddress and postComment first clear the params map inherited from
 * BasePresenter and then fill it with their own keys. Those two add the token to a map the caller
 * passes in. Each request goes through HttpClient.instance with a StoreAPI endpoint and a
 * JsonHttpResponse callback: onSuccess parses the body with Gson into the method's bean and calls
 * view.result, or calls view.error if parsing throws; onFailure shows a retry toast and calls
 * view.error. Most methods show mLoadingDialog before the request and dismiss it in both
 * callbacks.
 */
package com.zendeza.velrono.store.http

import android.content.Context

import com.zendeza.velrono.store.bean.AddressListBean
import com.zendeza.velrono.store.bean.StoreCateBean
import com.zendeza.velrono.store.bean.StoreDetBean
import com.zendeza.velrono.store.bean.StoreGoodsBean
import com.zendeza.velrono.store.bean.StoreOrderBean
import com.zendeza.velrono.store.bean.StoreOrderDetBean
import com.zendeza.velrono.store.utli.StoreToken
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.StrBean
import com.callemex.ccyui.http.BasePresenter
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger

import java.util.HashMap

/**
 * The Context is only passed on to BasePresenter; the params map and mLoadingDialog used by every
 * method below come from that base class.
 */
class StorePresenter(content: Context) : BasePresenter(content) {

    /**
     *商品分类获取
     */
    fun getCate(shop_id: String, view: BaseView<StoreCateBean>) {
        // params is shared by every method on this presenter, so it is emptied before shop_id is
        // put in; otherwise keys from an earlier call would stay in the map.
        params.clear()
        mLoadingDialog.show()

        params["shop_id"] = shop_id
        // The indexing call on HttpClient.instance takes the endpoint, the params map and the
        // callback, and results reach the view only through onSuccess or onFailure below.
        HttpClient
            .instance[StoreAPI.CATEGORY, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                // The dialog is dismissed before parsing, so it closes whether or not the body
                // parses.
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getCate  onSuccess== $response")
                try {
                    val json = response.toString()
                    // Parse errors are caught here, so malformed JSON reaches view.error().
                    val o1 = Gson().fromJson<StoreCateBean>(json, StoreCateBean::class.java)
                    view.result(o1)
                } catch (e: Exception) {
                    view.error()
                    Logger.e("ddddddddd", "getCate Exception =$e")
                }
            }

            // On a network failure the view still gets error(), so every path through this
            // callback ends in either view.result or view.error.
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getCate  onFailure$throwable")
                view.error()
            }
        }]
    }

    /**
     * 获取小店详情
     */
    fun getStoreDet(id: String, view: BaseView<StoreDetBean>) {
        // Unlike getCate, this method never shows or dismisses mLoadingDialog; only the view is
        // told of the outcome.
        params.clear()
        params["shop_id"] = id
        HttpClient
            .instance[StoreAPI.SHOP_DETAIL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("ddddddd", "getStoreDet  onSuccess== $response")
                // A response that fails to parse is logged and reported to the view as an error.
                try {
                    val json = response.toString()
                    val o = Gson().fromJson<StoreDetBean>(json, StoreDetBean::class.java)
                    view.result(o)
                } catch (e: Exception) {
                    view.error()
                    Logger.e("ddddddddd", "getStoreDet Exception =$e")
                }

            }

            // With no dialog to close, a failure here only shows the toast, logs and calls
            // view.error.
            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getStoreDet  onFailure$throwable")
                view.error()
            }
        }]
    }

    /**
     *获取收货地址列表
     */
    fun getAddressList(view: BaseView<AddressListBean>) {
        mLoadingDialog.show()
        params.clear()
        // StoreToken.token must be set before this call: the !! throws NullPointerException when
        // it is null, and the request is then never built.
        params["token"] = StoreToken.token!!
        HttpClient
            .instance[StoreAPI.GETADDRESS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getAddressList  onSuccess== $response")
                try {
                    val json = response.toString()
                    val o1 = Gson().fromJson<AddressListBean>(json, AddressListBean::class.java)
                    view.result(o1)
                } catch (e: Exception) {
                    view.error()
                    Logger.e("ddddddddd", "getAddressList Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getAddressList  onFailure$throwable")
                view.error()
            }
        }]
    }

    /**
     * 地址编辑
     */
    fun editAddress(params: HashMap<String, String>, view: BaseView<StrBean>) {
        // Here params is the caller's map, not the shared field, and it is not cleared; the token
        // is written into that map, so the caller's HashMap keeps a token key after this call.
        mLoadingDialog.show()
        params["token"] = StoreToken.token!!
        HttpClient
            .instance[StoreAPI.EDITADDRESS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "editAddressList  onSuccess== $response")
                try {
                    // The edit reply is parsed as StrBean, the same bean that delAddress,
                    // getOrderClose and postComment use.
                    val o1 = Gson().fromJson<StrBean>(response.toString(), StrBean::class.java)
                    view.result(o1)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "editAddressList Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "editAddressList  onFailure$throwable")
                view.error()
            }
        }]
    }

    /**
     * 获取订单信息
     */
    fun getOrderInfo(order_sn: String, view: BaseView<StoreOrderDetBean>) {
        mLoadingDialog.show()
        // The shared params map is cleared first, so only order_sn is sent with this request.
        params.clear()
        params["order_sn"] = order_sn
        HttpClient
            .instance[StoreAPI.ORDER_INFO, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getOrderInfo  onSuccess== $response")
                try {
                    // The reply is parsed into StoreOrderDetBean, the same bean getGradeOrderInfo
                    // uses, so a BaseView of that type can take the result of either order
                    // endpoint.
                    val o1 =
                        Gson().fromJson<StoreOrderDetBean>(response.toString(), StoreOrderDetBean::class.java)
                    view.result(o1)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getOrderInfo Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getOrderInfo  onFailure$throwable")
                view.error()
            }
        }]
    }

    /**
     * 获取订单信息
     */
    fun getGradeOrderInfo(order_sn: String, view: BaseView<StoreOrderDetBean>) {
        mLoadingDialog.show()
        // The shared params map is cleared here too, so only order_sn goes to the grade order
        // endpoint.
        params.clear()
        params["order_sn"] = order_sn
        HttpClient
            .instance[StoreAPI.GRADE_ORDER_INFO, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getGradeOrderInfo  onSuccess== $response")
                try {
                    val o1 =
                            Gson().fromJson<StoreOrderDetBean>(response.toString(), StoreOrderDetBean::class.java)
                    view.result(o1)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getGradeOrderInfo Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getGradeOrderInfo  onFailure$throwable")
                view.error()
            }
        }]
    }

    /**
     * 订单关闭
     */
    fun getOrderClose(order_sn: String, view: BaseView<StrBean>) {
        mLoadingDialog.show()
        // Closing an order clears the shared params map and then sets only order_sn.
        params.clear()
        params["order_sn"] = order_sn
        HttpClient
            .instance[StoreAPI.ORDER_CANCEL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getOrderClose  onSuccess== $response")
                try {
                    val o1 = Gson().fromJson<StrBean>(response.toString(), StrBean::class.java)
                    view.result(o1)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "getOrderClose Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "getOrderClose  onFailure$throwable")
                view.error()
            }
        }]
    }


    /**
     *创建订单
     */
    fun createOrder(id: String, address_id: String, remark: String,
                    view: BaseView<StoreGoodsBean>) {
        mLoadingDialog.show()
        params.clear()
        // The keys differ from the parameter names: id is sent under data and address_id under
        // address, with remark, token and shop_id added, five keys in all.
        params["data"] = id
        params["address"] = address_id
        params["remark"] = remark
        // Both StoreToken.token and StoreToken.shop_id must be non-null here, since each !! throws
        // before the request is built.
        params["token"] = StoreToken.token!!
        params["shop_id"] = StoreToken.shop_id!!
        HttpClient
            .instance[StoreAPI.SHOP_ORDER, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "createOrder  onSuccess== $response")
                try {
                    // The order reply is parsed as StoreGoodsBean, which orderPay and getGoodsList
                    // also use.
                    val o5 = Gson().fromJson<StoreGoodsBean>(response.toString(), StoreGoodsBean::class.java)
                    view.result(o5)
                } catch (e: Exception) {
                    view.error()
                    Logger.e("ddddddddd", "createOrder Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "createOrder  onFailure$throwable")
                view.error()
            }
        }]
    }

    /**
     * 设置地址为默认地址
     */
    fun setAddress(address_id: String) {
        // This method takes no view, so the caller gets no result: onSuccess only dismisses the
        // dialog and logs the body without parsing it, and onFailure only dismisses, toasts and
        // logs.
        mLoadingDialog.show()
        params.clear()
        params["address_id"] = address_id
        // is_default is fixed to 1, so this call can only mark an address as the default and never
        // unset it.
        params["is_default"] = "1"
        params["token"] = StoreToken.token!!
        HttpClient
            .instance[StoreAPI.SET_DEFAULT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "setAddress  onSuccess== $response")
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "setAddress  onFailure$throwable")

            }
        }]
    }

    /**
     * 删除地址
     */
    fun delAddress(address_id: String, view: BaseView<StrBean>) {
        mLoadingDialog.show()
        params.clear()
        // Only address_id and token are sent; because the map is cleared first, an is_default key
        // left by an earlier setAddress call is not sent along.
        params["address_id"] = address_id
        params["token"] = StoreToken.token!!
        HttpClient
            .instance[StoreAPI.DELADDRESS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "delAddress  onSuccess== $response")
                try {
                    val o2 = Gson().fromJson<StrBean>(response.toString(), StrBean::class.java)
                    view.result(o2)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "delAddress Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "delAddress  onFailure$throwable")
                view.error()
            }
        }]
    }

    /**
     * 评论
     */
    fun postComment(params: HashMap<String, String>, view: BaseView<StrBean>) {
        mLoadingDialog.show()
        // As in editAddress, the caller's map is used as given and only gains the token key; this
        // method adds no shop or order key.
        params["token"] = StoreToken.token!!
        HttpClient
            .instance[StoreAPI.ORDER_COMMENT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "postComment  onSuccess== $response")
                try {
                    val o1 = Gson().fromJson<StrBean>(response.toString(), StrBean::class.java)
                    view.result(o1)
                } catch (e: Exception) {
                    Logger.e("ddddddddd", "postComment Exception =$e")
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("您的网络不稳定，请重试")
                Logger.e("ddddddd", "postComment  onFailure$throwable")
                view.error()
            }
        }]
    }

    /**
     * 支付
     */
    fun orderPay(order_sn: String, type: String, pass: String,
                 view: BaseView<StoreGoodsBean>) {
        // No loading dialog is shown for payment, unlike createOrder, so neither callback below
        // dismisses one.
        params.clear()
        params["order_sn"] = order_sn
        params["pay_type"] = type
        params["token"] = StoreToken.token!!
        // pay_method is always sent as app, whatever pay_type is.
        params["pay_method"] = "app"
        // pay_pass is added only when pass is non-empty: any non-empty pass sends five keys, and
        // an empty pass sends four (order_sn, pay_type, token and pay_method).
        if (pass != "") {
            params["pay_pass"] = pass
        }
        HttpClient
            .instance[StoreAPI.SHOP_PAY, params,
                object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        Logger.e("ddddddd", "orderPay  onSuccess== $response")
                        try {
                            val o =
                                Gson().fromJson<StoreGoodsBean>(response.toString(), StoreGoodsBean::class.java)
                            // On a parsed reply the view gets the StoreGoodsBean; on a parse error
                            // or network failure it gets error(), so every outcome reaches the
                            // view.
                            view.result(o)
                        } catch (e: Exception) {
                            view.error()
                            Logger.e("ddddddddd", "orderPay Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        ToastUtils.toast("您的网络不稳定，请重试")
                        Logger.e("ddddddd", "orderPay  onFailure$throwable")
                        view.error()
                    }
                }]
    }

    /**
     * 商品列表
     */
    fun getGoodsList(page: Int, kw: String, view: BaseView<StoreGoodsBean>) {
        // The dialog appears only for the first page, so later pages load without it, but both
        // callbacks dismiss it on every page.
        if (page == 1) {
            mLoadingDialog.show()
        }
        params.clear()
        params["token"] = StoreToken.token!!
        params["shop_id"] = StoreToken.shop_id!!
        params["kw"] = kw
        // page is sent as text, so page 3 becomes "3"; kw is passed on as given, even when it is
        // empty.
        params["page"] = page.toString()
        HttpClient
            .instance[StoreAPI.HOMEGOODS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getHomeGoodsList  onSuccess== $response")
                try {
                    val o4 = Gson().fromJson<StoreGoodsBean>(response.toString(), StoreGoodsBean::class.java)
                    view.result(o4)
                } catch (e: Exception) {
                    view.error()
                    Logger.e("ddddddddd", "getHomeGoodsList Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")

                // Here the toast is shown before the dismiss, the reverse of the other failure
                // callbacks that have a dialog; both steps still run.
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getHomeGoodsList  onFailure$throwable")
                view.error()
            }
        }]
    }

    /**
     * 订单列表
     */
    fun getOrderList(page: Int, state: String, view: BaseView<StoreOrderBean>) {
        // The same first-page rule as in getGoodsList decides whether the dialog is shown.
        if (page == 1) {
            mLoadingDialog.show()
        }
        params.clear()
        params["token"] = StoreToken.token!!
        // No shop_id is sent, unlike getGoodsList; the request carries only token, state and page.
        params["state"] = state
        params["page"] = page.toString()
        HttpClient
            .instance[StoreAPI.ORDER_LIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getOrderList  onSuccess== $response")
                try {
                    val o3 = Gson().fromJson<StoreOrderBean>(response.toString(), StoreOrderBean::class.java)
                    view.result(o3)
                } catch (e: Exception) {
                    // A response that does not parse into StoreOrderBean is reported as an error,
                    // so the view can end its loading state, as in the other methods here.
                    view.error()
                    Logger.e("ddddddddd", "getOrderList Exception =$e")
                }

            }

            // Failure dismisses the dialog even for pages after the first, where it was never
            // shown.
            override fun onFailure(throwable: String?) {
                ToastUtils.toast("您的网络不稳定，请重试")
                mLoadingDialog.dismiss()
                Logger.e("ddddddd", "getOrderList  onFailure$throwable")
                view.error()
            }
        }]
    }
}
