/*
 * Holds a reply's status code and message plus its orders, each a set of string fields with a
 * nested state object.
 */
package com.zendeza.velrono.slg.bean

import com.zendeza.velrono.slg.newbean.Typefrom

/**
 * One page of shopping orders (CPresenter.getOrderList); order_state carries the state as
 * value/text.
 */
class TaoOrderBean {
    var code: Int = 0
    var msg: String = ""
    var result: MutableList<ResultBean> = ArrayList()

    class ResultBean {
        var order_sn: String = ""
        var pict_url: String = ""
        var goods_title: String = ""
        var goods_type: String = ""
        var item_id: String = ""
        var amount_pay: String = ""
        var velrono_money: String = ""
        var add_time: String = ""
        // Starts as an empty Typefrom, so a new order never has a null state.
        var order_state: Typefrom = Typefrom()
    }
}
