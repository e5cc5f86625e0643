package com.aldeto.app.event

/**
 * Action to resume after a WeChat step: 3 joins the running contest, 4 opens the cash dialog.
 */
class WxType(val type: Int)
