/*
 * Wraps a response with one nullable ResultBean section whose archives and list reuse
 * SchoolHomeBean's entry type, though this section type has no item-type mapping.
 */
package com.zendeza.velrono.slg.bean

class SchoolListBean {
    var code: kotlin.Int = 0
    var msg: kotlin.String? = null
    var result: ResultBean? = null

    class ResultBean {
        var id: kotlin.String? = null
        var sxy_type: kotlin.String? = null
        var name: kotlin.String? = null
        var archives: kotlin.collections.List<SchoolHomeBean.ResultBean.ArchivesBean>? = null
        var list: kotlin.collections.List<SchoolHomeBean.ResultBean.ArchivesBean>? = null
    }

}
