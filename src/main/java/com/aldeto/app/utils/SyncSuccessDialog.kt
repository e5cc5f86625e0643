package com.aldeto.app.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.aldeto.app.R

/**
 * Shows the balance brought over from the mini program; confirming closes the dialog and tells the
 * listener.
 */
class SyncSuccessDialog(context: Context?, private val listener: OnItemClickListener) : Dialog(context!!) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.sync_success_dialog)
        // The back key can still close this dialog, and then the listener is not called.
        findViewById<Button>(R.id.btn_sync_confirm).setOnClickListener {
            dismiss()
            listener.onSyncSuccess()
        }
    }

    /**
     * money is the raw server amount, shown after MathUtils.division.
     */
    fun setMoney(money: Int) {
        // For example, 123400 is shown as "12.34" and 500000 as "50".
        findViewById<TextView>(R.id.tv_money).text = MathUtils.division(money)
    }

    interface OnItemClickListener {
        fun onSyncSuccess()
    }
}
