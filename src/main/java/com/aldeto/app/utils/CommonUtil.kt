/*
 * Converts dp to pixels.
 */
package com.aldeto.app.utils

import android.content.Context

object CommonUtil {

    fun dp2px(context: Context, dpValue: Float): Int {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 28.
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
