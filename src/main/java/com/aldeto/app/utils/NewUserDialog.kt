package com.aldeto.app.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import com.aldeto.app.R

/**
 * Offers the new-user prize; claiming closes the dialog and asks the listener for the prize.
 */
class NewUserDialog(context: Context?, private val listener: OnItemClickListener) : Dialog(context!!) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.new_user_dialog)
        // Closing does not call the listener, so the prize is requested only through the button.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_get_prize).setOnClickListener {
            // Dismissed before the callback, so anything the listener shows is not covered by this
            // dialog.
            dismiss()
            listener.getNewUserPrize()
        }
    }

    interface OnItemClickListener {
        fun getNewUserPrize()
    }
}
