/*
 * Holds one cart line: goods and sku ids, count, image, sku text, title and price.
 */
package com.zendeza.velrono.store.bean

class CarBean {
    var goods_num = 0
    var sku_id: String = ""
    var goodsId: String = ""
    var image: String = ""
    var sku_text: String = ""
    var title: String = ""
    var price: String = ""
}
