/*
 * Builds a progress dialog with a message and returns it unshown.
 */
package com.aldeto.app.utils

import android.app.Activity
import android.app.ProgressDialog

@Suppress("DEPRECATION")
object DialogUtil {

    fun getWaitDialog(activity: Activity, message: String): ProgressDialog {
        val dialog = ProgressDialog(activity)
        dialog.setMessage(message)
        // The back key can still cancel it; only outside taps are ignored.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
