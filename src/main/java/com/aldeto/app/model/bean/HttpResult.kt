/*
 * Generic response envelope that Moshi fills from the JSON keys data, resultCode and resultInfo;
 * because T is declared out, an HttpResult of a subtype can be used where an HttpResult of its
 * supertype is expected.
 */
package com.aldeto.app.model.bean

import com.squareup.moshi.Json

data class HttpResult<out T>(
    @Json(name = "data")
    val data: T,
    @Json(name = "resultCode")
    val resultCode: Int,
    @Json(name = "resultInfo")
    val resultInfo: String
)
