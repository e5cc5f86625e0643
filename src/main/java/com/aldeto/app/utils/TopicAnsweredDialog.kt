package com.aldeto.app.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import com.aldeto.app.R

/**
 * Tells the player that someone else answered first; continuing closes the dialog and tells the
 * listener.
 */
class TopicAnsweredDialog(context: Context, private val listener: OnItemClickListener) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.topic_answered_dialog)
        findViewById<Button>(R.id.btn_continue_contest).setOnClickListener {
            // Dismissed before the callback, so the contest screen the listener resumes is not
            // covered by this dialog.
            dismiss()
            listener.onContinueAnswer()
        }
    }

    interface OnItemClickListener {
        fun onContinueAnswer()
    }
}
