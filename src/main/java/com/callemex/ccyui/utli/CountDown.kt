package com.callemex.ccyui.utli

import android.os.Handler
import android.os.Looper

/**
 * Counts total down to 0 in steps of step, one step per step seconds, on the main thread. start()
 * reports total at once, then every remaining value above 0 through ongoingCallback; reaching 0
 * calls onFinish instead. CountDown(5, 1, …) reports 5, 4, 3, 2, 1 and finishes 5 seconds after
 * start. cancel() stops it without onFinish.
 */
class CountDown(private val total: Long, private val step: Long, private val callback: CountDownCallback) {

    private val handler = Handler(Looper.getMainLooper())
    private var remaining = total

    private val tick = object : Runnable {
        override fun run() {
            remaining -= step
            if (remaining > 0) {
                callback.ongoingCallback(remaining)
                handler.postDelayed(this, step * 1000)
            } else {
                callback.onFinish()
            }
        }
    }

    fun start() {
        handler.removeCallbacks(tick)
        remaining = total
        callback.ongoingCallback(remaining)
        handler.postDelayed(tick, step * 1000)
    }

    fun cancel() {
        handler.removeCallbacks(tick)
    }

    interface CountDownCallback {
        fun ongoingCallback(time: Long)
        fun onFinish()
    }
}
