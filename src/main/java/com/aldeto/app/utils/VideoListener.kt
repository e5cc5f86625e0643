package com.aldeto.app.utils

/**
 * Told when a reward video has played to the end; videoId is the ad code id that was loaded.
 */
interface VideoListener {

    fun playVideoComplete(videoId: String)
}
