/*
 * Hands out a new IoMainScheduler per call, typed to the caller's stream.
 */
package com.aldeto.app.rx

import com.aldeto.app.rx.scheduler.IoMainScheduler

object SchedulerUtils {

    fun <T : Any> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler()
    }
}
