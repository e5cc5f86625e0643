/*
 * Wraps a Toast whose view is inflated from toast_custom, with the message set into tv_prompt and
 * the toast centred on screen. Build it with either constructor, where the two-argument form
 * defaults to LENGTH_SHORT, then call show.
 */
package com.aldeto.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.aldeto.app.R

@SuppressLint("InflateParams")
class CustomToast {



    private val toast: Toast
    private val textView: TextView



    constructor(context: Context?, message: String) : this(context, message, Toast.LENGTH_SHORT)


    constructor(context: Context?, message: String, duration: Int) {

        toast = Toast(context)
        toast.duration = duration
        // Inflated with a null parent, which is why InflateParams is suppressed on the class.
        val view = View.inflate(context, R.layout.toast_custom, null)
        textView = view.findViewById(R.id.tv_prompt)
        textView.text = message
        toast.view = view
        toast.setGravity(Gravity.CENTER, 0, 0)
    }

    fun show() {
        toast.show()
    }
}
