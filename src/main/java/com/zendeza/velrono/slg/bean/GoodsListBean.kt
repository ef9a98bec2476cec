/*
 * Holds a goods-list response with top-level status fields, one ResultBean result, and name/value
 * pairs for three sources in GoodsTypeData. A ResultBean can nest more ResultBeans through list
 * and goods. Several ResultBean getters replace a missing value with a default or with another
 * field. Some of them write that default back, so reading them changes stored state.
 */
package com.zendeza.velrono.slg.bean

import java.io.Serializable
import java.util.ArrayList

class GoodsListBean {

    var code = 0
    var count = 0
    var msg: String? = null
    var min_id: String? = null
    var result: ResultBean? = null
    var goodsTypeData: GoodsTypeData? = null
    var banner: String? = null
    class GoodsTypeData {
        /**
         * Each source starts as an empty pair, so name and value read as "" until they are set.
         */
        var Taobao: GoodsTypeData2 = GoodsTypeData2()
        var Hdk: GoodsTypeData2 = GoodsTypeData2()
        var Pdd: GoodsTypeData2 = GoodsTypeData2()
    }

    class GoodsTypeData2 {
        var name: String = ""
        var value: String = ""
    }

    class ResultBean : Serializable {
        /**
         * Uses the same type as its items, so one ResultBean can serve as a page container with
         * page and list or as a single item.
         */
        var list: ArrayList<ResultBean> = ArrayList()
        var page: String = "1"
        /**
         * create_time : 0
         */
        var create_time: String = "0"
        var id: String? = null
        var name: String? = null
        var title: String? = null
        /**
         * The getter turns null into "" and stores it back on the first read.
         */
        var shop_title: String? = null
                get() = field ?: "".also { field = it }

        var imageurl: String? = null
        var url: String? = null

        var isShow: Boolean = false

        var inOrderCount: String? = null

        var type: String = "0"
        var mobileUrl: String = ""
        // 商品摘要
        var content: List<String>? = null
        // 商品图片列表
        var img_detail: List<String>? = null
        // 海报详情
        var maincontent: String? = null
        var style: String = "0"
        // 为空时记为 "0"
        var coupon_amount: String? = null
                get() = (if ((field == null) || (field == "")) "0".also { field = it } else field).toString()
        var volume: String = "0"
        var coupon_click_url: String? = null
        /**
         * Only null becomes "0", and it is stored back. An empty string stays as it is, unlike
         * coupon_amount, which maps both null and "" to "0".
         */
        var coupon_money: String? = null//优惠券
                get() = if ((field == null)) "0".also { field = it } else field
        var coupon_price: String? = null//优惠券
        var coupon_time: String? = null//优惠券
        /**
         * When null, reads zk_final_price instead, without storing it.
         */
        var price: String? = null
                get() = field ?: zk_final_price

        var user_type: String? = null
        /**
         * When null, reads volume, so an unset count reads as "0" until volume is set.
         */
        var month_sales: String? = null
                get() = field ?: volume

        var shop_type: String = "tb"


        var cuponList: List<CouponList>? = null
        var num_iid: String? = null
        var skuId: String? = null
        var zk_final_price: String? = null//折扣价
        var coupon_link: String? = null//优惠链接

        /**
         * Null reads as "" but the field itself stays null.
         */
        var velrono_money: String? = null
                get() = field ?: ""
        /**
         * Starts as "0", not null, so getCommission() returns velrono_money only after the field is
         * cleared; setCommission accepts only non-null text.
         */
        private var commission: String? = "0"

        // 未设置佣金时使用返利金额
        fun getCommission(): String? = commission ?: velrono_money

        fun setCommission(commission: String) {
            this.commission = commission
        }

        var active_inc_scale: String? = null
        var upgrade_money: String? = null
        var love: String? = null

        //分享链接
        var taoToken: String? = null
        //领券链接
        var link: String? = null
        var pict_url: String? = null
        var sel: Boolean = false

        var skuName: String? = null
        var goods: ResultBean? = null
        var pcPrice: String? = null//pc价格
        var reserve_price: String? = null
        var wlPrice: String? = null//无线价格
        var pic_image: String? = null//图片
        var addtime: String? = null//创建时间
        var item_url: String? = null
        /**
         * Null reads as "hdk", which is not stored.
         */
        var goods_type: String? = null//商品类型
                get() = field ?: "hdk"
        var video_url: String? = null
        var shop: String? = null
        var have_coupon: String? = null
        var item_id: String? = null
        var click_num: String? = null
        /**
         * Null reads as "", not stored.
         */
        var sellerpict: String? = null
                get() = field ?: ""
        var tk_rate: String? = null

        /**
         * As an inner class, each CouponList holds its enclosing ResultBean, so it can only be
         * created from a ResultBean instance.
         */
        inner class CouponList : Serializable {

            var discount: String? = null
        }
    }

}
