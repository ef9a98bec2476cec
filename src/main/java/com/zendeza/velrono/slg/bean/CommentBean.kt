/*
 * Models a response with a status code, a message and a list of comment or reply records. No
 * property here has a default getter and neither class implements Serializable, so every string
 * can read as null.
 */
package com.zendeza.velrono.slg.bean

class CommentBean {


    var code: Int = 0

    var msg: String? = null

    /**
     * Can be null as well as empty, so callers must handle both cases.
     */
    var result: List<ResultBean>? = null

    class ResultBean {
        /**
         *
         *
         * 评论的 id , 商品的id
         */
        var cid: String? = null

        /**
         *
         *
         * 评论内容
         */

        var content: String? = null

        /**
         *
         *
         * 评论议价 1 到 5 分
         */

        var score: String? = null

        var user_id: String? = null

        var type: String? = null


        var apply_content: String? = null   //答复内容

        var add_time: String? = null    //时间

        var update_time: String? = null

        var status: String? = null  //状态

        var is_read: String? = null//是否回复


        //分享专业的角啥
        var avatar: String? = null   //头像
        var date: String? = null
        /**
         * nickname and nick_name are separate properties, so either can be set while the other
         * stays null.
         */
        var nickname: String? = null
        var nick_name: String? = null
        var id: String? = null   //id

        //员工旅游情况
        var pic: String? = null
        var name: String? = null
        var title: String? = null
        var zan: String? = null

    }

}
