/*
 * Mutable data holders for store responses, with an envelope carrying count, code, msg, min_id and
 * banner around a single ResultBean. ResultBean serves as a multi-type list item whose type comes
 * from item_type. It nests child ResultBeans, skus and attribute groups. SkusBean carries per-sku
 * fields and can also hold a named group of option strings with matching selectable SkusItemBean
 * entries. Order pairs an sku id with a quantity string.
 */
package com.zendeza.velrono.store.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import java.util.ArrayList

class StoreGoodsBean {
    var count: Int = 0
    var result: ResultBean = ResultBean()
    var code: Int = 0
    var msg: String? = null
    var min_id: String? = null
    var banner: String? = null

    class ResultBean : Serializable, MultiItemEntity {
        var product_image: String = ""
        var category_id: String = ""
        var shop_id: String = ""
        var id: String = ""
        var title: String = ""
        var sold_count: String = ""
        var review_count: String = ""

        var spanSize: Int = 2

        var description: String = ""
        var content: String = ""
        var on_sale: String = ""
        var keys: String = ""
        var price: String = ""
        var market_price: String = ""

        // Falls back to the first sku's value when none is set
        var value: String? = null
            get() {
                if (field == null) {
                    // While value is unset, skus must hold at least one entry, or skus[0] throws;
                    // setting value back to null restores the fallback.
                    return skus[0].value
                }
                return field
            }

        var item_type: Int = 0
        var data: ArrayList<ResultBean> = ArrayList()
        var skus: ArrayList<SkusBean> = ArrayList()

        var attrItemsGroup: ArrayList<SkusBean> = ArrayList()

        var appid: String = ""
        var order_sn: String = ""
        var partnerid: String = ""
        var prepayid: String = ""
        var timestamp: String = ""
        var noncestr: String = ""
        var sign: String = ""
        /**
         * Satisfies MultiItemEntity, so a multi-type adapter picks the row layout from item_type,
         * which is 0 unless set.
         */
        override fun getItemType(): Int {
            return item_type
        }
    }


    class SkusBean : Serializable {
        var id: String = ""
        var product_id: String = ""
        var goods_name: String = ""
        var goods_num: Int = 0
        var image: String = ""
        var value: String = ""
        var keys: String = ""
        var price: String = ""
        var market_price: String = ""

        var Group: String = ""
        var Items: ArrayList<String> = ArrayList()
        var skuItems: ArrayList<SkusItemBean> = ArrayList()
    }

    class SkusItemBean : Serializable {
        var name:String
        var isSel:Boolean = false

        /**
         * With no no-arg constructor, every instance needs a name and a selection state up front.
         */
        constructor(name: String, isSel: Boolean) {
            this.name = name
            this.isSel = isSel
        }

    }

    class Order : Serializable {
        var sku_id: String = ""
        var quantity: String = ""
    }
}
