package com.aldeto.app.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.aldeto.app.R

/**
 * Countdown shown before the first question. The caller's timer feeds the seconds left and
 * dismisses the dialog when it ends.
 */
class ReadyContestDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ready_contest_dialog)
    }

    fun timerStart(time: String) {
        // The text is shown exactly as given, for example "3"; this class does not count down
        // itself.
        findViewById<TextView>(R.id.tv_timer).text = time
    }
}
