/*
 * Dialog where the user picks a withdrawal tier and then confirms. A tap on a tier view highlights
 * that view and reports its index straight away. The confirm callback carries only 3, so a
 * listener must keep the last tier index it received.
 */
package com.aldeto.app.ui.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.aldeto.app.R

/**
 * Withdrawal amounts 10, 35 and 100. Tapping a tier marks it and reports its index (0..2); the
 * withdraw button reports 3 and leaves closing to the listener.
 */
@Suppress("DEPRECATION")
class CashTypeDialog(context: Context?, private val listener: OnItemClickListener) : Dialog(context!!) {

    /**
     * List order fixes the reported index: the first view is 0 and the third is 2.
     */
    private val tiers: List<TextView>

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.cash_type_dialog)
        // Must be assigned before the click listeners and select(0) below, because both read it.
        tiers = listOf(
            findViewById(R.id.tv_cash_one),
            findViewById(R.id.tv_cash_two),
            findViewById(R.id.tv_cash_three)
        )
        tiers.forEachIndexed { index, tv ->
            tv.setOnClickListener {
                select(index)
                listener.onCashType(index)
            }
        }
        // Closing through the icon calls no listener method.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_cash_confirm).setOnClickListener { listener.onCashType(3) }
        // The first tier starts highlighted, but no onCashType(0) is sent, so the listener holds
        // no tier until the user taps one.
        select(0)
    }

    /**
     * Repaints all three views so exactly one is highlighted; an index outside 0..2 leaves none
     * highlighted.
     */
    private fun select(index: Int) {
        tiers.forEachIndexed { i, tv ->
            if (i == index) {
                tv.setBackgroundColor(context.resources.getColor(R.color.status_color))
                tv.setTextColor(context.resources.getColor(R.color.white))
            } else {
                tv.setBackgroundColor(Color.TRANSPARENT)
                tv.setTextColor(context.resources.getColor(R.color.black3))
            }
        }
    }

    interface OnItemClickListener {
        fun onCashType(index: Int)
    }
}
