/*
 * Mutable holder of order and status strings defaulting to empty, plus a nested Typefrom in
 * order_stat.
 */
package com.zendeza.velrono.slg.newbean

class Typefrom {
    var order_stat: Typefrom? = null

    var value = ""
    var text = ""

    var order_sn = ""
    var pict_url = ""
    var goods_title = ""
    var amount_pay = ""
    var order_type = ""
    var velrono_money = ""
    var shop_title = ""
    var goods_type = ""
    var add_time = ""
    var item_id = ""
}
