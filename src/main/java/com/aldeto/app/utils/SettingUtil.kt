/*
 * Reads the no-photo setting through the Preference delegate; it stays false until saved.
 */
package com.aldeto.app.utils

object SettingUtil {

    private val noPhotoMode: Boolean by Preference("no_photo_mode", false)

    fun getIsNoPhotoMode(): Boolean {
        return noPhotoMode
    }
}
