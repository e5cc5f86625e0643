/*
 * Single-method callback for reporting a click.
 */
package com.aldeto.app.utils

interface ClickListener {

    fun click()
}
