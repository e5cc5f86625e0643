/*
 * Rewrites cache rules per request, depending on whether a network is up.
 */
package com.aldeto.app.http.interceptor

import com.aldeto.app.App
import com.aldeto.app.utils.NetWorkUtil
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Online: always a fresh answer. Offline: the request is served from the client's cache only.
 */
class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Checked once per request, before proceeding, and the same value then picks the response
        // header below.
        val connected = NetWorkUtil.isNetworkConnected(App.context)
        if (!connected) {
            // FORCE_CACHE makes OkHttp answer only from its cache; with nothing cached it returns
            // a 504 instead of going to the network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        val response = chain.proceed(request)
        val cacheControl = if (connected) {
            "public, max-age=0"
        } else {
            // 4 weeks
            "public, only-if-cached, max-stale=2419200"
        }
        return response.newBuilder()
            .header("Cache-Control", cacheControl)
            .removeHeader("Pragma")
            .build()
    }
}
