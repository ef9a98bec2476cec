/*
 * Holds a response envelope with a numeric code, a message and one ResultBean whose many nullable
 * string fields cover several kinds of record. Several getters put a default in place of a stored
 * null, so reads through those properties return "0", "1", "" or a sibling field's value instead
 * of null.
 */
package com.zendeza.velrono.slg.bean

class RecordBean {
    var code: kotlin.Int = 0
    var msg: kotlin.String? = null
    /**
     * Starts as an empty ResultBean, so nested reads such as result.money work before any data is
     * assigned.
     */
    var result: ResultBean = ResultBean()

    class ResultBean {
        var status: kotlin.String? = null
        var id: kotlin.String? = null
        var user_id: kotlin.String? = null
        var pic_image: kotlin.String? = null
        var good_image: kotlin.String? = null
        // When no shop_name is stored, the read returns body instead, which has no default of its
        // own and so may still be null.
        var shop_name: kotlin.String? = null
            get() = field ?: body
        // Falls back to refuse, whose getter turns null into "", so reason never reads as null:
        // with both unset it reads "", and with only refuse set to "x" it reads "x".
        var reason: kotlin.String? = null
            get() = field ?: refuse
        var money: kotlin.String? = null
        // Fee and amount fields here and below read as "0" when nothing is stored.
        var charge: kotlin.String? = null
            get() = field ?: "0"
        var shouxufei: kotlin.String? = null
            get() = field ?: "0"
        var maincontent: kotlin.String? = null
        var url: kotlin.String? = null
        var name: kotlin.String? = null
        var state: kotlin.String? = null
        var state_name: kotlin.String? = null
            get() = field ?: ""
        var state_type: kotlin.String? = null
            get() = field ?: ""
        var type: kotlin.String? = null
        var addtime: kotlin.String? = null
        // Unlike the amount fields, this one reads as "1" when unset.
        var trea_coupon: kotlin.String? = null
            get() = field ?: "1"
        var pay_status: kotlin.String? = null
        var pay_money: kotlin.String? = null
            get() = field ?: ""
        var add_time: kotlin.String? = null
        var create_time: kotlin.String? = null
        var createtime: kotlin.String? = null
            get() = field ?: ""
        var body: kotlin.String? = null
        var refuse: kotlin.String? = null
            get() = field ?: ""
            set(value) {
                field = value
            }
        var shiji: kotlin.String? = null
            get() = field ?: "0"
        var goods_id: kotlin.String? = null
            get() = field ?: "0"
        var goods_price: kotlin.String? = null
            get() = field ?: "0"
        var discount_money: kotlin.String? = null
            get() = field ?: "0"
        var coupon_price: kotlin.String? = null
            get() = field ?: "0"
        var goods_num: kotlin.String? = null
        var pict_url: kotlin.String? = null
        var title: kotlin.String? = null
        var num_iid: kotlin.String? = null
        var nickname: kotlin.String? = null
        var avatar: kotlin.String? = null
        var order_id: kotlin.String? = null
        var balance: kotlin.String? = null
        var intro: kotlin.String? = null
        var style: kotlin.String? = null
        var ali_account: kotlin.String? = null
        var payee_real_name: kotlin.String? = null
        // The only Int in ResultBean, so it starts at 0 rather than null.
        var v_state: kotlin.Int = 0
        var payee_account: kotlin.String? = null
        var reserve_price: kotlin.String? = null
        var phone: kotlin.String? = null
        var integral_s: kotlin.String? = null
            get() = field ?: "0"
        var score: kotlin.String? = null
        var velrono: kotlin.String? = null
            get() = field ?: "0"
        var info: kotlin.String? = null
        var item_id: kotlin.String? = null
        var goods_type: kotlin.String? = null
        var fans: kotlin.String? = null
        var pay_price: kotlin.String? = null
        var update_time: kotlin.String? = null
        // Holds nested goods entries and starts as an empty list, so it can be iterated without a
        // null check.
        var data: kotlin.collections.ArrayList<GoodsListBean.ResultBean> = arrayListOf()


    }
}
