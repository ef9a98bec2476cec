/*
 * Models a response envelope holding a numeric code, a message and a list of records. Each record
 * can also carry child records and one detail record. Callers use get/set pairs on the envelope
 * and Kotlin properties on the records. Many string properties return a default when unset, "" in
 * most cases and "1" or "0" in two, so readers see that default instead of null. DataBean and its
 * nested classes implement Serializable, but the envelope itself does not.
 */
package com.zendeza.velrono.slg.bean

import java.io.Serializable

class CateBean {

    private var code = 0

    private var data: List<DataBean>? = null

    private var msg: String? = null

    fun getCode(): Int {
        return code
    }

    fun setCode(code: Int) {
        this.code = code
    }

    fun getData(): List<DataBean>? {
        return data
    }

    fun setData(data: List<DataBean>?) {
        this.data = data
    }

    fun getMsg(): String? {
        // A null message is replaced by "" and stored, so getMsg never returns null, even right
        // after setMsg(null).
        if (msg == null) {
            msg = ""
        }
        return msg
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }

    /**
     * Because this class is Serializable, every value held in its properties must also be
     * serializable at runtime, which is why ChildBean and DetailBean implement Serializable too.
     */
    class DataBean : java.io.Serializable {
        var if_fenqi: Int = 0
        /**
         * Returns "" for null without storing it, so the backing field stays null; path_url below
         * instead writes "" back into the field.
         */
        var name: String? = null
                get() = field ?: ""

        var type_name: String? = null

        var category_id: String? = null

        var child: List<ChildBean>? = null

        /**
         * On the first null read, "" is written into the backing field, so later reads and
         * serialization see "" rather than null. productName, card_title, thumb, productID and
         * type follow the same pattern.
         */
        var path_url: String? = null
                get() {
                    if (field == null) {
                        field = ""
                    }
                    return field
                }

        var chatId: String? = null  //或得聊天室 id

        var url: String? = null
            get() = field ?: ""

        //员工的唯一凭证
        var job_number: String? = null   //员工 ID
        var value: String? = null   //员工姓名
        var customer_name: String? = null //员工姓名
        var account_number: String? = null //员工 银行卡账号
        var real_name: String? = null   //员工  真实姓名
        var realname: String? = null
        var empno: String? = null
        var modular_Identification: String? = null//更多分类的标识符
        var modular_centent: String? = null//描述的内容
        var modular_name: String? = null//描述的标题

        var store_user_id: String? = null
            get() = field ?: ""
        var store_id: String? = null
        var bank_name: String? = null
        var bank_code: String? = null//银行卡号


        var child_cate: List<ChildBean>? = null//子分类

        /**
         * An unset shop id reads as "1", not "", and that default is never stored in the field.
         */
        var shop_id: String? = null //店铺id
            get() = field ?: "1"

        /**
         * An unset status reads as "0", which the note above marks as disabled.
         */
        var status: String? = null//1为启用，0为禁用

            get() = field ?: "0"

        //保险
        var ability_content: String? = null //详情说明
            get() = field ?: ""

        var replytime: String? = null
        var enterprise_admin_id: String? = null
        var isSel: Boolean = false
        var update_time: String? = null

        var con: String? = null
        private var ProductName: String? = null

        var productName: String? = null
            get() {
                    if (field == null) {
                        field = ""
                    }
                    return field
                }

        var num: String? = null
        var price: String? = null
        var create_time: String? = null
        var image: String? = null

        var card_title: String? = null  //身份卡标题
            get() {
                    if (field == null) {
                        field = ""
                    }
                    return field
                }

        /**
         * Each null read returns a new empty ArrayList that is not stored, so two reads give
         * different list instances.
         */
        var images_id: List<String>? = null
            get() = field ?: ArrayList<String>()
        var user_id: String? = null //申请人的 id
        var user_name: String? = null

        //员工认证表的字段
        var goods_id: String? = null  //适配
        var is_enterprise: String? = null//适配
        var content: String? = null  //员工和企业认证公用  用户问题反馈
        var thumb: String? = null
            get() {
                    if (field == null) {
                        field = ""
                    }
                    return field
                }
        var title: String? = null
            get() = field ?: ""
        var id: String? = null  //id
        var message: String? = null
        var productId: String? = null//订单 id
        var productid: String? = null// 产品 id
        var productID: String? = null
            get() {
                    if (field == null) {
                        field = ""
                    }
                    return field
                }

        var replyText: String? = null
        var txt: List<String>? = null

        //员工问题记录表
        var type: String? = null
            get() {
                    if (field == null) {
                        field = ""
                    }
                    return field
                }

        /**
         * Holds an Int here, while ChildBean.weigh holds the same-named value as a String.
         */
        var weigh: Int = 0

        var userNick: String? = null //答复人的昵称


        var pic: String? = null // 员工图片
        var superior_id: String? = null

        /**
         * Non-null and starts as "", so it never needs a default getter.
         */
        var money: String = ""   //等级前端自己传的保险业务 赔偿金额

        var productInPrice: String? = null // 定制详情价格

        var productSerial: String? = null//产品序号

        var detail: DetailBean? = null


        /**
         * As an inner class, each DetailBean keeps a reference to its enclosing DataBean and can
         * only be created through one (record.DetailBean()). Serializing it also serializes that
         * enclosing record.
         */
        inner class DetailBean : java.io.Serializable {

            var service_note_id: String? = null
            var chatId: String? = null
            var content: String? = null
        }

        /**
         * Nested rather than inner, so it needs no outer instance. None of its properties has a
         * default, so any of them can read as null.
         */
        class ChildBean : java.io.Serializable {

            var thumb: String? = null
            var id: String? = null
            var name: String? = null
            var type: String? = null
            var path_url: String? = null
            var url: String? = null
            var weigh: String? = null
            var category_id: String? = null
            var image: String? = null

        }

    }
}
