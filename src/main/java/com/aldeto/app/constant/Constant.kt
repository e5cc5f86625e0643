/*
 * Shared constants: the WeChat app id, the complaint type labels and a fixed list of three notice
 * lines, all read by index or iteration.
 */
package com.aldeto.app.constant

object Constant {

    const val WX_APP_ID = "wx0000000000000000"

    /**
     * Indexed 0 to 4 in the order of the rows of activity_complain_kinds.
     */
    val COMPLAIN_TYPES = arrayOf(
        "Fraud or scam",
        "Offensive content",
        "Cheating in contests",
        "Prize or withdrawal problem",
        "Other"
    )

    val SCROLL_MSGS = arrayOf(
        "A new contest starts every day",
        "Answer all questions right to share the prize",
        "Invite friends to get more answer cards"
    )
}
