/*
 * Holds a shop-detail response: an outer status code, message and time wrap a ResultBean with the
 * shop's info, an order count, goods and comments. Only ResultBean and the beans nested in it
 * implement Serializable, so the result can be serialized without the outer wrapper. Two getters
 * return a default string in place of null, and ShopInfoBean starts its id and name as empty
 * strings.
 */
package com.zendeza.velrono.slg.bean

import java.io.Serializable

class ShopDetBean {

    var code: Int = 0
    var msg: String? = null
    /**
     * result is non-null and starts as an empty ResultBean, so reading result needs no null check,
     * though its own fields still can be null.
     */
    var result: ResultBean = ResultBean()
    var time: String? = null

    class ResultBean : Serializable{

        var shop_id: String? = null
        var shop_info: ShopInfoBean? = null
        // 为空时返回 "0"
        var dindan_num: String? = null
            get() = if (null == field) "0" else field
        var pingtai: String? = null
        var shangjia: String? = null
        /**
         * goods and comment stay null, not empty, when never set, so callers must handle null
         * before iterating.
         */
        var goods: List<GoodsBean>? = null
        var comment: List<CommentBean>? = null



        class ShopInfoBean : Serializable{

            var through_state_num: String? = null
            var through_state_num_text: String? = null
            var through_state_text: String? = null
            var industry_license: String? = null
            var take_In: String? = null
            var business_license: String? = null
            var detaile_daddress: String? = null
            var latitude: String? = null
            var after_identity_card: String? = null
            var shop_phone: String? = null
            var shop_door_picture: String? = null
            var business_type: String? = null
            var through_state: String? = null
            var longitude: String? = null
            var shop_name:String
            var shop_environment_picture: String? = null
            var industry: String? = null
            var shangjia: String? = null
            var region: String? = null
            var identity_card: String? = null
            var signature: String? = null
            var score: String? = null
            var id:String // 商家id
            var bank_card: String? = null
            // 为空时返回 "0.0"
            var pingtai: String? = null
                get() = if (null == field) "0.0" else field
            var bank_type: String? = null
            var agreed_commission: String? = null
            var hand_idcard: String? = null
            var pinpoint: String? = null
            var user_id: String? = null
            var opening_permit: String? = null
            var opening_area: String? = null
            var card_name: String? = null
            var business_typer: String? = null
            var account_bank: String? = null


            /**
             * shop_name and id are non-null with no initializer, so this block gives both "" and a
             * new ShopInfoBean never reports null for them.
             */
            init {
                id = ""
                shop_name = ""
            }
        }

        class CommentBean: Serializable {

            var nick_name: String? = null
            var content: String? = null
            var score: String? = null
            var date: String? = null
            var name: String? = null
            var avatar: String? = null
        }

        /**
         * Every field here, including prices, stock and commission, is a nullable String, so any
         * arithmetic needs the caller to parse and null-check it first.
         */
        class GoodsBean: Serializable {

            var wares_info: String? = null
            var sell_price: String? = null
            var buy_price: String? = null
            var setnum: String? = null
            var uid: String? = null
            var commission: String? = null
            var stock: String? = null
            var id: String? = null
            var pic__image: String? = null
            var wares_id: String? = null
            var rotation_images: String? = null
            var discount: String? = null
            var details_images: String? = null
            var good_switch: String? = null
            var wares_name: String? = null
            var wares_type: String? = null
        }
    }
}
