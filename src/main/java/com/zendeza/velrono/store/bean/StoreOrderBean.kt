/*
 * Models the order-list answer as nested plain classes. code and msg sit beside result, whose data
 * holds one DataBean per order, each with its shop and its products. Every field starts from a
 * non-null default, so a new instance reads as empty strings, 0 and empty lists.
 */
package com.zendeza.velrono.store.bean

/**
 * One page of takeaway orders (StorePresenter.getOrderList, CPresenter.getGeadeOrderList); status
 * takes the StoreConfig codes.
 */
class StoreOrderBean {
    var code: Int = 0
    var msg: String = ""
    var result: ResultBean = ResultBean()

    class ResultBean {
        var data: MutableList<DataBean> = ArrayList()

        class DataBean {
            var id: String = ""
            var order_sn: String = ""
            var order_price: String = ""
            var create_time: String = ""
            var state_tip: String = ""
            var status: Int = 0
            var shop: ShopBean = ShopBean()
            var products: MutableList<ProductBean> = ArrayList()
        }

        class ShopBean {
            var id: String = ""
            var shop_name: String = ""
            var logo_image: String = ""
        }

        class ProductBean {
            var id: String = ""
        }
    }
}
