/*
 * Builds a QR code for a URL that carries the stored openId, and shows it horizontally centred in
 * iv_code. Its side length and top offset are picked from the screen height. All the work happens
 * in initView, while initData and start are empty.
 */
package com.aldeto.app.ui.activity

import android.util.Log
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.base.BaseActivity
import com.aldeto.app.utils.CommonUtil
import com.aldeto.app.utils.DisplayManager
import com.aldeto.app.utils.ZXingUtils
import kotlinx.android.synthetic.main.activity_face_to_face.*

/**
 * Function: 面对面二维码界面
 */
class FaceToFaceActivity : BaseActivity(){

    override fun initData() {

    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_face_to_face
    }

    override fun start() {

    }

    override fun initView() {

        back.setOnClickListener { finish() }

        val url = "http://qr.app.example/wxAuthorization/wxAuthor.shtml?openId=${getOpenId()}"

        val mParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Screen height picks the size band: 1920 gives 200dp and topMargin 1920*32/100=614, 2000
        // gives 210dp and 680, 2400 gives 220dp and 792 (integer division). The !! throws if
        // screenHeight is null.
        var codeWidth = 200f
        //根据屏幕高度调整二维码尺寸和位置
        if (DisplayManager.screenHeight!! <= 1920){
            codeWidth = 200f
            mParams.topMargin = (DisplayManager.screenHeight!!  * 32) / 100
        }else if (DisplayManager.screenHeight!! <= 2030){
            codeWidth = 210f
            mParams.topMargin = (DisplayManager.screenHeight!!  * 34) / 100
        }else {
            mParams.topMargin = (DisplayManager.screenHeight!!  * 33) / 100
            codeWidth = 220f
        }
        Log.i("FaceToFace", "codeWidth:$codeWidth")

        // The same pixel value is passed as width and height, so the bitmap is square.
        val width_code = CommonUtil.dp2px(App.instance.applicationContext, codeWidth)

        val mBitmap = ZXingUtils.createQRImage(url,width_code, width_code)

        // The rule only centres the code horizontally, so the band's topMargin alone sets its
        // vertical position.
        mParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        Log.i("FaceToFace","iv_bg.height:${DisplayManager.screenHeight}")
        iv_code.layoutParams = mParams
        iv_code.setImageBitmap(mBitmap)
    }
}
