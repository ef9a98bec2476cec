package com.zendeza.velrono.slg.jpush

/**
 * Extra JSON of a push message; type "2" opens url under the title goodtitle.
 */
class MsgBean {
    var type: String = ""
    var goodtitle: String = ""
    var url: String = ""
}
