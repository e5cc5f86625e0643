package com.aldeto.app.http.function

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * For retryWhen: retries up to maxRetries times, delayMillis apart, then passes the error on.
 */
class RetryWithDelay(
    private val maxRetries: Int = 3,
    private val delayMillis: Long = 3000
) : Function<Observable<out Throwable>, Observable<*>> {

    override fun apply(attempts: Observable<out Throwable>): Observable<*> {
        // retryWhen calls apply once per subscription, so each subscription keeps its own count.
        var retryCount = 0
        return attempts.flatMap { throwable ->
            if (++retryCount <= maxRetries) {
                Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            } else {
                Observable.error<Any>(throwable)
            }
        }
    }
}
