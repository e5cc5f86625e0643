package com.aldeto.app.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the cookies the server sets (in memory, by name) and sends them back on later requests.
 */
class SaveCookieInterceptor : Interceptor {
    /**
     * Cookies live only in memory and are lost with this instance. The concurrent map is needed
     * because calls can run on several threads at once.
     */
    private val cookies = ConcurrentHashMap<String, String>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        if (cookies.isNotEmpty()) {
            builder.header("Cookie", cookies.values.joinToString("; "))
        }
        val response = chain.proceed(builder.build())
        for (header in response.headers("Set-Cookie")) {
            // Only name=value is kept, so attributes are dropped. "sid=ab; Path=/" is stored as
            // "sid=ab" under "sid", and a later cookie with the same name replaces it.
            val pair = header.substringBefore(';').trim()
            cookies[pair.substringBefore('=')] = pair
        }
        return response
    }
}
