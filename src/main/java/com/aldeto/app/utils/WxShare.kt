/*
 * Builds WeChat send requests for a web link or a bitmap and hands them to the shared App.mWxApi.
 * Nothing is returned, so any outcome arrives only through that API's callbacks. Each request's
 * transaction is a type prefix followed by the current time in milliseconds, so requests made in
 * different milliseconds get different ids.
 */
package com.aldeto.app.utils

import android.content.Context
import android.graphics.Bitmap
import com.aldeto.app.App
import com.aldeto.app.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * Shares to WeChat through App.mWxApi. Private constructor: use the shared instance only.
 */
class WxShare private constructor() {

    /**
     * scene is WeChat's: WXSceneTimeline posts to Moments, WXSceneSession sends to a chat.
     */
    fun shareUrl(scene: Int, context: Context, url: String) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = context.getString(R.string.wx_share_title)
        msg.description = context.getString(R.string.wx_share_description)
        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        req.scene = scene
        App.mWxApi.sendReq(req)
    }

    /**
     * Image shares are fixed to WXSceneSession, so they always go to a chat, while shareUrl takes
     * the scene from its caller.
     */
    fun shareImageToWx(bitmap: Bitmap) {
        val msg = WXMediaMessage(WXImageObject(bitmap))
        val req = SendMessageToWX.Req()
        req.transaction = "img" + System.currentTimeMillis()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        App.mWxApi.sendReq(req)
    }

    companion object {

        @JvmField
        val instance = WxShare()

        fun getInstance(): WxShare {
            return instance
        }
    }
}
