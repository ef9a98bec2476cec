package com.zendeza.velrono.slg.bean

/**
 * Reply of the goods description call (CPresenter.getGoodsHtml); data is absent when the call
 * fails. A val, so that callers can smart-cast it after their null check.
 */
class GoodsHtml {
    val data: DataBean? = null

    class DataBean {
        /** The description as HTML. */
        var pcDescContent: String = ""
    }
}
