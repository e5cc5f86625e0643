/*
 * Shows the user agreement page. It gives a header in the status colour with a localized title, a
 * back button that finishes the activity, and a web view that loads the agreement from a fixed
 * address. start() and initData() have no work to do here.
 */
package com.aldeto.app.ui.activity

import android.view.View
import com.aldeto.app.R
import com.aldeto.app.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user_agreement.*
import org.jetbrains.anko.backgroundColor

/**
 * @function 用户协议
 */
class UserAgreementActivity : BaseActivity() {
    override fun initView() {
        layout_head.backgroundColor = resources.getColor(R.color.status_color)
        tv_title.text = getText(R.string.user_agreement)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // The page is fetched each time the view is initialized, so displaying it needs network
        // access.
        web_view.loadUrl("https://app.example/protocol.html")
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_user_agreement
    }

    override fun start() {
    }

    override fun initData() {

    }
}
