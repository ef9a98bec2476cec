/*
 * Models the answer for one order as nested plain classes. code and msg sit beside a single result
 * that holds the order's totals, delivery contact, address and remark, with one ProductsBean per
 * ordered line. Quantities and prices stay strings, so any sum must parse them first.
 */
package com.zendeza.velrono.store.bean

/**
 * Detail of a takeaway order (StorePresenter.getOrderInfo, getGradeOrderInfo); status takes the
 * StoreConfig codes.
 */
class StoreOrderDetBean {
    var code: Int = 0
    var msg: String = ""
    var result: ResultBean = ResultBean()

    class ResultBean {
        var order_sn: String = ""
        var status: Int = 0
        var state_tip: String = ""
        var create_time: String = ""
        var order_price: String = ""
        var delivery_price: String = ""
        var pay_type_text: String = ""
        var remark: String = ""
        var address: String = ""
        var contactor: String = ""
        var contactor_phone: String = ""
        var products: MutableList<ProductsBean> = ArrayList()

        class ProductsBean {
            var id: String = ""
            var title: String = ""
            var attributes: String = ""
            var quantity: String = ""
            var price: String = ""
        }
    }
}
