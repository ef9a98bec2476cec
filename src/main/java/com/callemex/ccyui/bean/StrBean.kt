/*
 * Minimal response holder with an integer code and non-null message.
 */
package com.callemex.ccyui.bean

class StrBean {

    var code = 0
    var msg = ""
}
