/*
 * Fixes the pair to RxJava's io pool for upstream work and the Android main thread for results.
 */
package com.aldeto.app.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainScheduler<T : Any> : BaseScheduler<T>(Schedulers.io(), AndroidSchedulers.mainThread())
