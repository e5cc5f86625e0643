/*
 * Sets up the ad SDK behind a flag and exposes its manager.
 */
package com.aldeto.app.utils

import android.content.Context
import com.aldeto.app.R
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Initialises the ad SDK once (from App.onCreate) and hands out its manager.
 */
object TTAdManagerHolder {

    private var sInit = false

    fun init(context: Context) {
        // Later calls return without touching the SDK, so the config built from the first context
        // stays in use.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context))
            sInit = true
        }
    }

    /**
     * Does not check sInit, so init must have run first.
     */
    fun get(): TTAdManager {
        return TTAdSdk.getAdManager()
    }

    private fun buildConfig(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
            .appId("YOUR_AD_APP_ID")
            .appName(context.getString(R.string.app_name))
            .build()
    }
}
