package com.aldeto.app.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the attached view and every request's Disposable; detachView clears the view and disposes
 * the requests still running.
 */
open class BasePresenter<T : IView> : IPresenter<T> {

    /**
     * Null before attachView and after detachView, so a request finishing later must check it
     * before use.
     */
    var mView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T) {
        mView = mRootView
    }

    override fun detachView() {
        mView = null
        // clear() rather than dispose(), so the presenter still accepts new subscriptions after it
        // is attached again.
        compositeDisposable.clear()
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
