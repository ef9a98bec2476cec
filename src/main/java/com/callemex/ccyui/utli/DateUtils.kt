package com.callemex.ccyui.utli

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats times given as unix seconds in text, in the device's time zone. A companion object, so
 * Java calls DateUtils.Companion.time(...). Null or non-numeric text gives "".
 */
class DateUtils {
    companion object {

        /**
         * Date and time, e.g. "2021-03-04 15:06:07".
         */
        fun time(t: String?): String = format(t, "yyyy-MM-dd HH:mm:ss")

        /**
         * Date only, e.g. "2021-03-04", so two times of the same day give the same text.
         */
        fun timedate2(t: String): String = format(t, "yyyy-MM-dd")

        private fun format(t: String?, pattern: String): String {
            val seconds = t?.trim()?.toLongOrNull() ?: return ""
            return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(seconds * 1000))
        }
    }
}
