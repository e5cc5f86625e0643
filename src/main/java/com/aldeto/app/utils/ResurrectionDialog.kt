package com.aldeto.app.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.aldeto.app.R

/**
 * Offers a revive card after a wrong answer while the caller's timer counts down. Reviving closes
 * the dialog and tells the listener.
 */
class ResurrectionDialog(context: Context, private val listener: OnItemClickListener) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.resurrection_dialog)
        findViewById<Button>(R.id.btn_use_resurrection).setOnClickListener {
            // Dismissed before the callback, so whatever the listener does next is not covered by
            // this dialog.
            dismiss()
            listener.onUseResurrection()
        }
    }

    /**
     * Shows how many revive cards are left.
     */
    fun setReviveNum(reviveNum: Int) {
        // The number is converted to a String because setText with an Int would be read as a
        // string resource id.
        findViewById<TextView>(R.id.tv_revive_num).text = reviveNum.toString()
    }

    fun timerStart(time: String) {
        // This dialog does not close itself when time runs out.
        findViewById<TextView>(R.id.tv_timer).text = time
    }

    interface OnItemClickListener {
        fun onUseResurrection()
    }
}
