/*
 * Lists five complaint categories and opens the details screen through MFGT.gotoComplainDetails,
 * passing the tapped category's index from 0 to 4. An ad loader is created in initData, and
 * initView uses it to load a banner ad and an interaction ad, so the loader must exist before
 * initView runs. onDestroy releases the loader and the weak activity reference.
 */
package com.aldeto.app.ui.activity

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.aldeto.app.R
import com.aldeto.app.base.BaseActivity
import com.aldeto.app.utils.AdUtils
import com.aldeto.app.utils.MFGT
import com.aldeto.app.utils.TTAdManagerHolder
import java.lang.ref.WeakReference

/**
 * @describe 投诉种类页面
 */
class ComplainKindsActivity : BaseActivity() {
    private val TAG = "ComplainKindsActivity"
    private var mTTAdNative: TTAdNative? = null
    /**
     * The interaction ad receives this weak reference rather than the activity itself. It is
     * cleared in onDestroy.
     */
    private val mWeakContext by lazy { WeakReference<Activity>(this) }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_complain_kinds
    }

    override fun initData() {
        // Created here so that both ad loads in initView have a loader to use.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
        TTAdManagerHolder.get().requestPermissionIfNecessary(this)
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.layout_head).setBackgroundColor(resources.getColor(R.color.status_color))
        findViewById<TextView>(R.id.tv_title).apply {
            text = getText(R.string.complain_kinds_title)
        }
        findViewById<RelativeLayout>(R.id.back).setOnClickListener { finish() }
        // The rows map to indices 0 through 4 in layout order. The details screen sends each index
        // one higher.
        findViewById<RelativeLayout>(R.id.layout_complain_type_one).setOnClickListener { MFGT.gotoComplainDetails(this, 0) }
        findViewById<RelativeLayout>(R.id.layout_complain_type_two).setOnClickListener { MFGT.gotoComplainDetails(this, 1) }
        findViewById<RelativeLayout>(R.id.layout_complain_type_three).setOnClickListener { MFGT.gotoComplainDetails(this, 2) }
        findViewById<RelativeLayout>(R.id.layout_complain_type_four).setOnClickListener { MFGT.gotoComplainDetails(this, 3) }
        findViewById<RelativeLayout>(R.id.layout_complain_type_five).setOnClickListener { MFGT.gotoComplainDetails(this, 4) }
        AdUtils().loadBannerExpressAd("YOUR_BANNER_AD_SLOT_ID", mTTAdNative, findViewById(R.id.banner_container))
        AdUtils().loadInteractionAd("YOUR_INTERACTION_AD_SLOT_ID", mWeakContext, mTTAdNative)
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the ad loader only when one was created.
        mTTAdNative?.let {
            mTTAdNative = null
        }
        mWeakContext.clear()
    }
}
