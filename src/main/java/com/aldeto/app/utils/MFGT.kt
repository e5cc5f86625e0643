/*
 * Starts the app's screens from a calling Activity and opens a mini program through the API object
 * held by App. Most helpers only start the target screen. Some pass one integer extra that the
 * target screen must read under the same key. The main-screen helper also finishes the caller.
 */
package com.aldeto.app.utils

import android.app.Activity
import android.content.Intent

import com.aldeto.app.App
import com.aldeto.app.ui.activity.AnswerActivity
import com.aldeto.app.ui.activity.ComplainDetailsActivity
import com.aldeto.app.ui.activity.ComplainKindsActivity
import com.aldeto.app.ui.activity.ContestActivity
import com.aldeto.app.ui.activity.FaceToFaceActivity
import com.aldeto.app.ui.activity.LoginActivity
import com.aldeto.app.ui.activity.MainActivity
import com.aldeto.app.ui.activity.UserAgreementActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

/**
 * 页面跳转
 */
object MFGT {

    /**
     * 跳转到登录页面
     */
    fun gotoLoginActivity(activity: Activity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    fun gotoMainActivity(activity: Activity){
        activity.startActivity(Intent(activity,MainActivity::class.java))
        // Finishing the caller removes it from the back stack, so pressing Back on the main screen
        // does not return here.
        activity.finish()

    }

    /**
     * 跳转到面对面
     */
    fun gotoFaceToFace(activity: Activity){
        activity.startActivity(Intent(activity,FaceToFaceActivity::class.java))
    }

    fun gotoAnswerActivity(activity: Activity,drawNum:Int){
        val intent = Intent(activity,AnswerActivity::class.java).apply {
            // The key must match what the receiving screen reads, and the same holds for game_id
            // and complain_type.
            putExtra("draw_num",drawNum)
        }
        activity.startActivity(intent)
    }

    fun gotoContestActivity(activity: Activity,gameId:Int){
        val intent = Intent(activity,ContestActivity::class.java).apply {
            putExtra("game_id",gameId)
        }
        activity.startActivity(intent)
    }

    fun gotoMiniProgram(openId:String) {
        val req = WXLaunchMiniProgram.Req()
        req.userName ="YOUR_MINI_PROGRAM_ORIGINAL_ID"
        // The open ID is appended as the appOpenId query parameter of the mini program's start
        // page.
        req.path ="pages/index/index?appOpenId=$openId"
        // Opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        App.mWxApi.sendReq(req)
    }

    fun gotoUserAgreementActivity(activity: Activity){
        activity.startActivity(Intent(activity,UserAgreementActivity::class.java))
    }

    fun gotoComplainDetails(activity: Activity,type:Int){
        val intent = Intent(activity,ComplainDetailsActivity::class.java).apply {
            putExtra("complain_type",type)
        }
        activity.startActivity(intent)
    }

    fun gotoComplainKindsActivity(activity: Activity){
        activity.startActivity(Intent(activity, ComplainKindsActivity::class.java))
    }


}
