/*
 * Models a response whose result is a list of sections, each holding lists of ArchivesBean
 * entries. Sections and entries both implement MultiItemEntity, so a multi-type list adapter can
 * ask each one for its item type. Sections map sxy_type and entries map type onto view-type
 * constants from Constants. A value that is unrecognised or null falls back to a default constant.
 */
package com.zendeza.velrono.slg.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.callemex.ccyui.utli.Constants

class SchoolHomeBean {
    var code: kotlin.Int = 0
    var msg: kotlin.String? = null
    /**
     * This result may be null when absent, unlike RecordBean, whose result starts as an object.
     */
    var result: kotlin.collections.List<ResultBean>? = null

    class ResultBean : MultiItemEntity {
        var id: kotlin.String? = null
        var sxy_type: kotlin.String? = null
        var name: kotlin.String? = null
        /**
         * archives and list share the ArchivesBean element type.
         */
        var archives: kotlin.collections.List<ArchivesBean>? = null
        var list: kotlin.collections.List<ArchivesBean>? = null
        override fun getItemType(): Int {
            // Any sxy_type other than the four known strings, including null, gets
            // Constants.xiaotu, the same as "xiaotu".
            return when (sxy_type) {
                "xiaotu" -> {
                    Constants.xiaotu
                }
                "yinpin" -> {
                    Constants.yinpin
                }
                "datu" -> {
                    Constants.datu
                }
                "zhibo" -> {
                    Constants.zhibo
                }

                else -> {
                    Constants.xiaotu
                }
            }

        }

        class ArchivesBean :MultiItemEntity{
            var id: kotlin.String? = null
            var biaoti: kotlin.String? = null
            var content: kotlin.String? = null
            var con: kotlin.String? = null
            var quoted_media: kotlin.String? = null
            var c_time: kotlin.String? = null
            var learning_number: kotlin.String? = null
            var type: kotlin.String? = null
            var thumbnail: kotlin.String? = null
            var video: kotlin.String? = null
            var h5: kotlin.String? = null
            /**
             * Has the same type as its holder, so one entry can carry another entry as its group
             * information.
             */
            var group_info: ArchivesBean? = null
            var number_of_learners: kotlin.String? = null
            var see_group: Int = 0
            var name: kotlin.String? = null
            var author: kotlin.String? = null
            var dianzan: kotlin.String? = null
            var zhuanfa: kotlin.String? = null
            /**
             * Plain mutable flag, false by default; nothing in this class changes it.
             */
            var isPlay = false


            override fun getItemType(): Int {
                // Only "tuwen", "yinpin" and "shipin" are recognised; any other type, null
                // included, maps to Constants.TUWEN.
                return when (type) {
                    "tuwen" -> {
                        Constants.TUWEN
                    }
                    "yinpin", -> {
                        Constants.YINPIN
                    }
                    "shipin", -> {
                        Constants.SHIPIN
                    }
                    else -> Constants.TUWEN

                }
            }
        }


    }


}
