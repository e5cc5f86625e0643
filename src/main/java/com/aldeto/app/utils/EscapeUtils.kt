/*
 * Decodes percent-escaped text in a single left-to-right scan.
 */
package com.aldeto.app.utils

/**
 * Reverses JavaScript escape(): "%uXXXX" and "%XX" become characters, anything else is kept.
 */
object EscapeUtils {

    private const val HEX = "0123456789abcdefABCDEF"

    fun unescape(src: String?): String {
        if (src == null) {
            return ""
        }
        val sb = StringBuilder(src.length)
        var i = 0
        while (i < src.length) {
            val c = src[i]
            // The %u form is tried first, so "%u0041" becomes "A"; a % not followed by valid hex,
            // as in "%zz", is copied as is.
            if (c == '%' && src.startsWith("u", i + 1) && isHex(src, i + 2, 4)) {
                // Four hex digits make one UTF-16 unit, so a character outside the BMP needs two
                // %u escapes.
                sb.append(src.substring(i + 2, i + 6).toInt(16).toChar())
                i += 6
            } else if (c == '%' && isHex(src, i + 1, 2)) {
                sb.append(src.substring(i + 1, i + 3).toInt(16).toChar())
                i += 3
            } else {
                sb.append(c)
                i++
            }
        }
        return sb.toString()
    }

    private fun isHex(s: String, start: Int, count: Int): Boolean {
        // The length is checked first, so a % near the end never reads past the string.
        return start + count <= s.length && (start until start + count).all { s[it] in HEX }
    }
}
