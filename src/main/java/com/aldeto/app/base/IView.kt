/*
 * Calls a presenter makes on its view for loading and errors.
 */
package com.aldeto.app.base

interface IView {

    fun showLoading()

    fun hideLoading()

    fun showError(errMsg: String)
}
