package com.aldeto.app.utils

import android.graphics.Bitmap

/**
 * Draws the invite picture: a QR code of the same download link the app shares as a URL.
 */
class DrawBitmap {

    fun drawBitmap(openId: String): Bitmap {
        // Produces a 600 by 600 px image. The !! throws when createQRImage returns null.
        return ZXingUtils.createQRImage("https://download.example/vdownload.html?openId=$openId", SIZE, SIZE)!!
    }

    companion object {
        private const val SIZE = 600
    }
}
