/*
 * Receives each message from an OkHttp logging interceptor and returns at once when the message is
 * empty.
 */
package com.aldeto.app.http.log

import android.text.TextUtils

import okhttp3.logging.HttpLoggingInterceptor

class MyLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        if (TextUtils.isEmpty(message)) return
    }
}
