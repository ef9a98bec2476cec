/*
 * Holds a Gson-parsed response made of an integer code, an optional message and one nested result
 * object. Gson fills the fields by reflection, so each property name must match its JSON key
 * unless SerializedName remaps it.
 */
package com.zendeza.velrono.slg.bean

import com.google.gson.annotations.SerializedName

class GradeNewBean {

    var code: Int = 0
    var msg: String? = null
    var result: ResultBean? = null

    class ResultBean {
        var self_list: String? = null
        var toplimit: String? = null
        var bomlimit: String? = null
        var proportion: String? = null
        /**
         * The JSON key starts with a capital N, so this annotation maps it onto the lowercase
         * property; without it the value would stay null.
         */
        @SerializedName("Number_of_invitations")
        var number_of_invitations: String? = null
        var money: String? = null
        var onerebate: String? = null
        var tworebate: String? = null
        var month_velrono_money: String? = null
        var lei_ji_shou_yi: String? = null
        var yao_qing_ren_shu: String? = null
        var level_id: String? = null
        var start_time: String? = null
        var end_time: String? = null
        var sort: String? = null
        var name: String? = null
        var level_image: String? = null
        var level_name: String? = null
        var level_msgcontent: String? = null
        var tgcyjctc: String? = null
        var xjtgcyjctc: String? = null
        var xiaxiantuanduizongticheng: String? = null
        var rebate_money: String? = null
        /**
         * Typed Any? like the other Any? fields here, so Gson keeps whatever JSON type arrives:
         * objects become maps, arrays become lists and numbers become Double.
         */
        var chouqudengjibili: Any? = null
        var chouqudengjiyongjin: Any? = null
        var shengji_zuanshi_ticheng: String? = null
        var xejhhryjzstc: Any? = null
        var xiajihehuorenyongjinzongshuticheng: Any? = null
        var system_customer_service: String? = null
        var system_customer_service_img: String? = null
    }
}
