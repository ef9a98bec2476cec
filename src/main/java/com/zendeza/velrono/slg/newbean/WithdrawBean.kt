/*
 * Models a response with code, msg and result. ResultBean is used both as the paging wrapper
 * (after, before, data) and as each record in data, so one class holds list metadata and row
 * fields together.
 */
package com.zendeza.velrono.slg.newbean

class WithdrawBean {

    var code: Int = 0
    var msg: String? = null
    var result: ResultBean? = null

        class ResultBean {

            var after: String? = null
            var before: String = ""
            /**
             * Items are ResultBean themselves, so a record can also carry its own nested list.
             */
            var data: MutableList<ResultBean>? = null

                        var user_id: String? = null
                        var be_user_id: String = ""
                        var order_id: String = ""
                        var goods_name: String? = null
                        var memo: String = ""
                        var money: String? = null
                        var createtime: String = ""
                        var title: String = ""
                        var itemtype: Int = 0
                        var goods_image: String? = null
                        var ear_type: String? = null
                        var time: String? = null
                        var type: Typefrom? = null
                        var typefrom: Typefrom? = null
                        var updatetime: String? = null
                        var order: Typefrom? = null
                        var pb: String = ""
                        var exp_type: String? = null

                        /**
                         * Sets only money; every other field keeps its declared default.
                         */
                        constructor(money: String?) {
                                this.money = money
                        }

                        /**
                         * No-argument constructor; every field starts at its declared default.
                         */
                        constructor()

                        /**
                         * Starts false on every new instance, whichever constructor is used.
                         */
                        var isSel = false
        }
}
