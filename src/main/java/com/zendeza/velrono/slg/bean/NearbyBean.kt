/*
 * Holds a Gson-parsed response of code, message, time and result. ResultBean is reused at several
 * levels: result can carry a data list of ResultBean entries, and an entry can nest another as
 * category. The one class therefore serves as list wrapper, list item and category, and fields a
 * level does not send keep their defaults.
 */
package com.zendeza.velrono.slg.bean

class NearbyBean {

    var code: Int = 0
    var msg: String? = null
    var time: String? = null
    var result: ResultBean? = null

    class ResultBean {
        var data: List<ResultBean>? = null
        /**
         * Starts as an empty list, so it can be iterated without a null check when the key is
         * missing.
         */
        var label: ArrayList<String> = ArrayList()
        var shop_id: String? = null
        var category: ResultBean? = null
        var user_id: String? = null
        var logo_image: String? = null
        var category_id: String? = null
        var phone: String? = null
        /**
         * address, name and shopAddress default to empty strings rather than null when the key is
         * absent.
         */
        var address: String = ""
        var name: String = ""
        var distance: String? = null
        var shopAddress: String = ""
        var keywords: String? = null
        var business_typer: String? = null
        var industry: String? = null
        var cpl: String? = null
        var industry_license: String? = null
        var shopName: String? = null
        var shopIcon: String? = null
        var commScore: Int = 0
        var shop_phone: String? = null
        var detaile_daddress: String? = null
        var pinpoint: String? = null
        var shop_door_picture: String? = null
        var shop_environment_picture: String? = null
        var card_name: String? = null
        var bank_card: String? = null
        var account_bank: String? = null
        var bank_type: String? = null
        var opening_area: String? = null
        var per_cost: String? = null
        var signature: String? = null
        var opening_permit: String? = null
        /**
         * Reading score returns "0" while the stored value is null, for example when the key was
         * missing, and juli below returns "" the same way.
         */
        var score: String? = null
            get() = field ?: "0"
        var juli: String? = null
            get() = field ?: ""
        var agreed_commission: String? = null
        var through_state_num: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var through_state_text: String? = null
        var through_state_num_text: String? = null

    }
}
