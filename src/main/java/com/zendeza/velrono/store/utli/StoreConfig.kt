/*
 * Integer codes for order states: daifukan is fixed at 0, the rest are read-only outside, and
 * yiquxiao is -1.
 */
package com.zendeza.velrono.store.utli

object StoreConfig {


    /**
     *
     * 订单状态
     * */
    val daifukan = 0;
    var dianshouhuo = 1
        private set
    var yishouhuo = 2
        private set
    var kaishouhou = 3
        private set
    var shouhuoend = 4
        private set
    var dingdanwanc = 5
        private set
    var yiquxiao = -1
        private set
}
