package com.zendeza.velrono.store.bean

import java.io.Serializable

/**
 * The user's delivery addresses (StorePresenter.getAddressList). An address is passed to the edit
 * screen as a Serializable extra.
 */
class AddressListBean {
    var code: Int = 0
    var msg: String = ""
    var result: MutableList<ResultBean> = ArrayList()

    class ResultBean : Serializable {
        var id: String = ""
        var contactor_name: String = ""
        var phone: String = ""
        /** "0" woman, "1" man. */
        var sex: String = ""
        /** "home", "company", "school" or empty. */
        var label: String = ""
        var street: String = ""
        var house_number: String = ""
        /** Province, city and district separated by spaces. */
        var province_and_county: String? = null
        var latitude: String = ""
        var longitude: String = ""
        /** 1 for the default address. */
        var is_default: Int = 0
    }
}
