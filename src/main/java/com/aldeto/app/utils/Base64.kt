/*
 * Wraps Android Base64 for UTF-8 text.
 */
package com.aldeto.app.utils

import android.util.Base64 as AndroidBase64

object Base64 {

    /**
     * Null encodes as an empty string; NO_WRAP keeps the output on one line.
     */
    fun getBase64(str: String?): String {
        return AndroidBase64.encodeToString(str.orEmpty().toByteArray(Charsets.UTF_8), AndroidBase64.NO_WRAP)
    }

    fun getFromBase64(str: String?): String? {
        // Null input returns null; malformed input makes decode throw.
        return str?.let { String(AndroidBase64.decode(it, AndroidBase64.DEFAULT), Charsets.UTF_8) }
    }
}
