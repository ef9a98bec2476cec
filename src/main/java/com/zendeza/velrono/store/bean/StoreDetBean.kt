package com.zendeza.velrono.store.bean

/**
 * Detail of a takeaway shop (StorePresenter.getStoreDet).
 */
class StoreDetBean {
    var code: Int = 0
    var msg: String = ""
    var result: ResultBean = ResultBean()

    class ResultBean {
        var shopName: String = ""
        /** Minimum order amount. */
        var delivery_cost: String = ""
        /** Delivery fee. */
        var distribution_cost: String = ""

        /** A discount of the shop; activeType "1" percentage off, "2" money off, "3" special offer. */
        class ActivityListBean {
            var activeTitle: String = ""
            var activeType: String = ""
        }
    }
}
