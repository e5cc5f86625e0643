package com.aldeto.app.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import com.aldeto.app.R

/**
 * Asks whether to bring progress over from the mini program. Either choice closes the dialog;
 * the listener gets 0 for the mini program and 1 for starting as a new player.
 */
class SyncMiniProgram(context: Context?, private val listener: OnItemClickListener) : Dialog(context!!) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.sync_mini_program_dialog)
        // The back key can still close this dialog, and then the listener is not called.
        findViewById<Button>(R.id.btn_sync_mini).setOnClickListener {
            // Dismissed first, so the listener's next screen or dialog is not covered by this one.
            dismiss()
            listener.onSyncMini(0)
        }
        findViewById<Button>(R.id.btn_new_user).setOnClickListener {
            dismiss()
            listener.onSyncMini(1)
        }
    }

    interface OnItemClickListener {
        fun onSyncMini(flag: Int)
    }
}
