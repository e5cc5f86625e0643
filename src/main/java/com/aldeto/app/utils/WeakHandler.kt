package com.aldeto.app.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * A main-thread Handler that holds its target weakly, so a pending message does not keep an
 * activity alive.
 */
class WeakHandler(handler: IHandler) : Handler(Looper.getMainLooper()) {

    private val mHandler = WeakReference(handler)

    override fun handleMessage(msg: Message) {
        // Once the target has been collected, the message is dropped without any call.
        mHandler.get()?.handleMsg(msg)
    }

    interface IHandler {
        fun handleMsg(msg: Message?)
    }
}
