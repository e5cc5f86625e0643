/*
 * Caches the screen height in pixels; it stays null until init runs.
 */
package com.aldeto.app.utils

import android.content.Context

object DisplayManager {

    var screenHeight: Int? = null

    fun init(context: Context) {
        screenHeight = context.resources.displayMetrics.heightPixels
    }
}
