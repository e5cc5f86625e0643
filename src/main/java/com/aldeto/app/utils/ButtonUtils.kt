package com.aldeto.app.utils

import android.os.SystemClock

object ButtonUtils {

    private const val MIN_INTERVAL = 500L

    /**
     * Shared by every button, so a click on one button within 500 ms of an accepted click on
     * another is also rejected.
     */
    private var lastClickTime = 0L

    /**
     * True when the previous accepted click was less than 500 ms ago; only accepted clicks reset
     * the interval.
     */
    fun isFastDoubleClick(): Boolean {
        val time = SystemClock.elapsedRealtime()
        // The lastClickTime > 0 check lets the very first click through.
        if (lastClickTime > 0 && time - lastClickTime in 0 until MIN_INTERVAL) {
            return true
        }
        lastClickTime = time
        return false
    }
}
