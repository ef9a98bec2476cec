package com.zendeza.velrono.slg.utli

/**
 * Turns a route's duration and distance into the short texts the map screen shows beside its
 * mode, e.g. 4000 s and 2350 m give "1小时6分钟" and "2.4公里".
 */
object AMapUtil {

    /**
     * An hour or more shows hours and whole minutes, a minute or more whole minutes, anything
     * shorter seconds.
     */
    fun getFriendlyTime(second: Int): String {
        if (second >= 3600) {
            return "${second / 3600}小时${second % 3600 / 60}分钟"
        }
        if (second >= 60) {
            return "${second / 60}分钟"
        }
        return "${second}秒"
    }

    /**
     * Under a kilometre the metres are shown as they are; from a kilometre on, kilometres with
     * one decimal.
     */
    fun getFriendlyLength(lenMeter: Int): String {
        if (lenMeter >= 1000) {
            return String.format("%.1f公里", lenMeter / 1000.0)
        }
        return "${lenMeter}米"
    }
}
