/*
 * Maps a request failure to a user-facing message by exception type, so every caller shows the
 * same wording for the same kind of failure.
 */
package com.aldeto.app.http.exception

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a request failure into a message for the user.
 */
object ExceptionHandle {

    /**
     * Branches are checked top to bottom and the first match wins; any type not listed falls to
     * the generic message. For example, an HttpException with code 503 gives "Server error (503),
     * please try again later".
     */
    fun handleException(e: Throwable): String {
        return when (e) {
            is ConnectException, is UnknownHostException -> "No network connection, please check your network"
            is SocketTimeoutException -> "The request timed out, please try again"
            is HttpException -> "Server error (${e.code()}), please try again later"
            is JsonParseException, is JSONException, is MalformedJsonException, is ParseException ->
                "Could not read the server's answer"
            else -> "Request failed, please try again later"
        }
    }
}
