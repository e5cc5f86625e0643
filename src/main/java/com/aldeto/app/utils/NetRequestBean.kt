/*
 * Builds request bodies that bundle a user, device details and an optional extract or complaint
 * part.
 */
package com.aldeto.app.utils

import com.aldeto.app.model.bean.Complain
import com.aldeto.app.model.bean.DeviceProperties
import com.aldeto.app.model.bean.Extract

/**
 * Request payload, serialised by Gson: keys user, deviceProperties, extract, complaint (nulls left out).
 */
class NetRequestBean<T>(var user: T?, var deviceProperties: DeviceProperties?) {
    var extract: Extract? = null
    var complaint: Complain? = null
}

/**
 * A factory named like the class lets Kotlin callers write NetRequestBean(props) for a device-only
 * body; T is Any because no user is sent.
 */
fun NetRequestBean(deviceProperties: DeviceProperties): NetRequestBean<Any> {
    return NetRequestBean(null, deviceProperties)
}

/**
 * The same as above, with the extract part also set.
 */
fun NetRequestBean(deviceProperties: DeviceProperties, extract: Extract): NetRequestBean<Any> {
    val bean = NetRequestBean<Any>(null, deviceProperties)
    bean.extract = extract
    return bean
}
