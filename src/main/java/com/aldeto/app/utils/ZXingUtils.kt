/*
 * Turns text into a black-and-white QR bitmap. ZXing encodes the text as a bit matrix of the
 * requested size, using UTF-8 and a one-module margin, and then each cell becomes one pixel.
 */
package com.aldeto.app.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object ZXingUtils {

    /**
     * Black-on-white QR code of the given size; null when the text cannot be encoded.
     */
    fun createQRImage(url: String, width: Int, height: Int): Bitmap? {
        try {
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 1)
            val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints)
            // Pixels are stored row by row: (x, y) goes to y * width + x, which matches the stride
            // passed to setPixels. For example, with width 200, the pixel (3, 1) lands at index
            // 203.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            return null
        }
    }
}
