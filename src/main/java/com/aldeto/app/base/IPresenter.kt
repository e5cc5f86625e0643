/*
 * Contract for binding a view to a presenter and releasing it later.
 */
package com.aldeto.app.base

interface IPresenter<in V : IView> {

    fun attachView(mRootView: V)

    fun detachView()
}
