/*
 * Persists store session values through SpUtils under fixed string keys: the token, the payment
 * password, and a history list saved as a JSON array, while shop_id lives only in memory and
 * starts empty. Every stored access uses CApp.application!!, so the application must be set first.
 * History is read whole, changed, then written back whole, newest first.
 */
package com.zendeza.velrono.store.utli

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.callemex.ccyui.CApp
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.SpUtils

object StoreToken {

    /**
     * token
     * */
    public fun setToken(token: String?) {
        // A null token throws here, so nothing is written.
        SpUtils.getInstance(CApp.application!!).putString("TOKEN", token!!)
    }

    fun getToken(): String? {
        var token: String? = SpUtils.getInstance(CApp.application!!).getString("TOKEN", "")
        return if(!Logger.LOG_ENABLE){
            token = SpUtils.getInstance(CApp.application!!).getString("TOKEN", "")
            token
        }else{
            token
        }
    }

    /**
     * 支付密码
     * */
    public fun setPayment_password(face: String?) {
        SpUtils.getInstance(CApp.application!!).putString("payment_password", face!!)
    }

    fun getPayment_password(): String? {
        return SpUtils.getInstance(CApp.application!!).getString("payment_password", "")
    }

    /**
     * 商城id
     * */
    var shop_id = ""


    fun getHistoryGoods(): ArrayList<String> {
        val string: String? =
            SpUtils.getInstance(CApp.application!!).getString("historyGoods", "")
        var list: ArrayList<String>? = Gson().fromJson(
            string,
            object : TypeToken<ArrayList<String?>?>() {}.type
        )
        // Gson yields null for the empty default or the value left by goodsHistoryColse, so an
        // empty list is returned instead.
        if (list == null) {
            list = ArrayList()
        }
        return list
    }

    fun addHistoryGoods(key: String) {
        var list = getHistoryGoods()
        if (list == null) {
            list = ArrayList()
        }
        // Removing before inserting at 0 keeps each key once and moves a repeat to the front: [b,
        // a] plus a gives [a, b].
        list.remove(key)
        if (!key.equals("")) {
            list.add(0, key)
        }
        val toJson = Gson().toJson(list)
        SpUtils.getInstance(CApp.application!!).putString("historyGoods", toJson);
    }

    // Property forms of the accessors above, as the store's callers read and write them.
    var token: String? @JvmName("token") get() = getToken() @JvmName("token") set(value) = setToken(value)
    var payment_password: String? @JvmName("payment_password") get() = getPayment_password() @JvmName("payment_password") set(value) = setPayment_password(value)
    val historyGoods: ArrayList<String> @JvmName("historyGoods") get() = getHistoryGoods()

    /**
     * 关闭搜索记录
     * **/
    fun goodsHistoryColse() {
        SpUtils.getInstance(CApp.application!!).putString("historyGoods", "")
    }
}
