/*
 * Provides logging that can be switched on or off, which the Chinese comment below describes as
 * the project's log utility. The i, v, d and w methods only forward to e, so every message is
 * written at error level. e applies the filters and splits long text, and eJson first passes the
 * text through formatJson for a readable indented layout.
 */
package com.callemex.ccyui.utli

import android.util.Log

/*
    项目中的log工具类
 */

object Logger {

    /**
     * It starts false, so nothing is logged until a caller sets it to true.
     */
    var LOG_ENABLE = false

    fun i(tag: String, msg: String) {
        if (LOG_ENABLE) {
            e(tag, msg)
        }
    }

    fun v(tag: String, msg: String) {
        if (LOG_ENABLE) {
            e(tag, msg)
        }
    }

    fun d(tag: String, msg: String) {
        if (LOG_ENABLE) {
            e(tag, msg)
        }
    }

    fun w(tag: String, msg: String) {
        if (LOG_ENABLE) {
            e(tag, msg)
        }
    }

    fun eJson(tag: String, msg: String) {
        if (LOG_ENABLE) {
            e(tag, formatJson(msg))
        }
    }


    fun e(tag: String?, msg: String?) {

        // Messages with this exact tag are always suppressed, even when logging is enabled.
        if (tag.equals("canScrollVertically")) {
            return
        }

        // A null message is dropped here, before the enable flag is checked.
        msg ?: return

        if (!LOG_ENABLE || tag.isNullOrEmpty() || msg.isNullOrEmpty()) {
            return
        }
        // Android truncates long log entries, so anything over 3072 characters is split. For
        // example, 7000 characters print as 3072, then 3072, then the remaining 856 in the final
        // Log.e call.
        if (msg.length > 3 * 1024) {
            var msg: String = msg
            var str: String
            // 分段打印超长日志
            while (msg.length > 3 * 1024) {
                str = msg.substring(0, 3 * 1024)
                // Only the leading chunk is removed from the message. Each pass prints at most 3072
                // characters.
                msg = msg.substring(3 * 1024)
                Log.e(tag, str)
            }
            Log.e(tag, msg)
        } else {
            Log.e(tag, msg)
        }
    }

    /**
     * 格式化json字符串
     */
    fun formatJson(jsonStr: String?): String {
        // Null and empty input both return an empty string.
        if (null == jsonStr || "" == jsonStr) return ""
        val sb = StringBuilder()
        var last = 0.toChar()
        var current = 0.toChar()
        var indent = 0
        var i = 0
        val len = jsonStr.length
        while (i < len) {
            last = current
            current = jsonStr[i]
            when (current) {
                '{', '[' -> {
                    sb.append(current)
                    sb.append('\n')
                    indent++
                    addIndentBlank(sb, indent)
                }
                '}', ']' -> {
                    sb.append('\n')
                    // The depth drops before the indent is written, so each closing bracket lines
                    // up with the line that opened its block.
                    indent--
                    addIndentBlank(sb, indent)
                    sb.append(current)
                }
                ',' -> {
                    sb.append(current)
                    if (last != '\\') {
                        sb.append('\n')
                        addIndentBlank(sb, indent)
                    }
                }
                else -> sb.append(current)
            }
            i++
        }
        return sb.toString()
    }

    /**
     * 添加缩进
     */
    private fun addIndentBlank(sb: StringBuilder, indent: Int) {
        for (i in 0 until indent) {
            sb.append('\t')
        }
    }
}
