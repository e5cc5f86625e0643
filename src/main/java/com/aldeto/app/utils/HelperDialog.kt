/*
 * Builds and shows the app's popup dialogs, one method per situation: rewards, card results,
 * sharing, contest outcomes, revenue records and confirmations. Every method runs the same
 * sequence: create a Dialog on the given activity, drop its title bar, inflate a layout, fill in
 * texts and wire buttons, then show it and stretch its window over the whole screen with an enter
 * animation. Buttons that hand off to a callback, a chat share or another screen dismiss the
 * dialog before making that call. The class keeps no state between calls, so each call builds a
 * fresh Dialog, and callers reach it through the single companion instance.
 */
package com.aldeto.app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.adapter.RecordAdapter
import com.aldeto.app.model.bean.RecordItem
import com.aldeto.app.model.bean.Share
import com.aldeto.app.mvp.contract.AnswerContract
import com.aldeto.app.mvp.contract.HomeContract
import com.aldeto.app.ui.activity.ComplainDetailsActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/**
 * The constructor is private, so the companion's instance is the only HelperDialog; it carries no
 * fields, and every show method is independent of the others.
 */
class HelperDialog private constructor() {

    /**
     * Reward-doubling popup: both the close icon and the continue image just dismiss it, and
     * doubleMoney is only displayed, never changed here.
     */
    fun showDoubleDialog(activity: Activity, doubleMoney: Int) {
        //奖励翻倍
        val dialog = Dialog(activity)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.double_prize_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_btn_continue).setOnClickListener {
            dialog.dismiss()
        }
        val tvMoney = view.findViewById<TextView>(R.id.tv_money)
        // The raw integer is shown only after passing through MathUtils.division, so the screen
        // text is whatever that call returns, not the number as given.
        tvMoney.text = MathUtils.division(doubleMoney)


        // Replacing the window background with this colour gives the full-screen dialog its
        // backdrop; it is set before show() so the first frame already uses it.
        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        // Gravity and size are changed on the window after show(); MATCH_PARENT on both axes makes
        // the inflated layout cover the whole screen. Each ?. step means a dialog without a window
        // is shown unstyled rather than failing.
        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        // Every dialog in this class except the share picker and the revenue list enters with this
        // same animation style.
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Success variant of the card popup; the parameter order here is count first, activity second,
     * unlike the other methods.
     */
    fun showGetCardSuccessDialog(cardNum: Int, activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.get_card_success_dialog, null)
        dialog.setContentView(view)
        val tvSuccessNum = view.findViewById<TextView>(R.id.tv_success_num)
        // The count is shown as a plain decimal string, so 3 displays as 3 with no further
        // formatting.
        tvSuccessNum.text = cardNum.toString()

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Reuses the success layout and turns it into a failure message by swapping the title,
     * swapping the status icon and hiding the count row.
     */
    fun showGetCardFailDialog(activity: Activity) {
        //领取卡片失败
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.get_card_success_dialog, null)
        dialog.setContentView(view)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = activity.getText(R.string.get_card_no_time)
        view.findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.answer_error)

        // Hiding the row keeps the layout's default count from appearing in a failure message,
        // since no number is filled in on this path.
        view.findViewById<LinearLayout>(R.id.layout_get_status).visibility = View.GONE

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Same layout reuse as the failure popup; only the title string differs, so layout changes to
     * get_card_success_dialog affect all three card popups.
     */
    fun showGetCardLimitDialog(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.get_card_success_dialog, null)
        dialog.setContentView(view)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = activity.getText(R.string.get_card_limit)
        view.findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.answer_error)

        view.findViewById<LinearLayout>(R.id.layout_get_status).visibility = View.GONE

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Share picker with five options; each one closes the picker first and then starts its own
     * share or navigation, so the picker never stays over whatever opens next.
     */
    fun showShareSelectDialog(activity: Activity, openId: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.share_select_dialog, null)
        dialog.setContentView(view)

        // A tap on this area only dismisses, giving the user a way out without choosing any
        // option.
        view.findViewById<View>(R.id.dismiss_area).setOnClickListener {
            dialog.dismiss()
        }

        // The friend and group buttons make the identical shareUrl call to a chat. The two
        // buttons behave the same way.
        view.findViewById<LinearLayout>(R.id.btn_share_friend).setOnClickListener {
            dialog.dismiss()
            // The shared link carries the caller's openId as its query value, so an empty or wrong
            // openId goes out unchanged in the message.
            WxShare.instance.shareUrl(SendMessageToWX.Req.WXSceneSession, activity, "https://share.quiz.example/vdownload.html?openId=" + openId)
        }

        view.findViewById<LinearLayout>(R.id.btn_share_group).setOnClickListener {
            dialog.dismiss()
            WxShare.instance.shareUrl(SendMessageToWX.Req.WXSceneSession, activity, "https://share.quiz.example/vdownload.html?openId=" + openId)
        }

        // Only this option posts to Moments.
        view.findViewById<LinearLayout>(R.id.btn_share_friend_circle).setOnClickListener {
            dialog.dismiss()
            WxShare.instance.shareUrl(SendMessageToWX.Req.WXSceneTimeline, activity, "https://share.quiz.example/vdownload.html?openId=" + openId)
        }

        view.findViewById<LinearLayout>(R.id.btn_code_invite).setOnClickListener {
            dialog.dismiss()
            // The invite image is drawn by DrawBitmap from openId and passed to shareImageToWx,
            // which takes no scene argument here, unlike the URL shares.
            val bitmap = DrawBitmap().drawBitmap(openId)
            WxShare.instance.shareImageToWx(bitmap)
        }

        view.findViewById<LinearLayout>(R.id.btn_face_invite).setOnClickListener {
            dialog.dismiss()
            // Hands navigation to MFGT.gotoFaceToFace with the same activity once the picker is
            // gone.
            MFGT.gotoFaceToFace(activity)
        }


        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        // Uses anim_share instead of the common popup animation, so this dialog enters differently
        // from the others.
        window?.setWindowAnimations(R.style.anim_share)
    }

    /**
     * Invite-reward popup fed from a Share object: the received count and the people count each go
     * to their own text view.
     */
    fun showSharePrizeDialog(activity: Activity, share: Share) {
        // 邀请好友领取奖励弹框
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.get_share_prize_success_dialog, null)
        dialog.setContentView(view)
        val tvSuccessNum = view.findViewById<TextView>(R.id.tv_success_num)
        // Both numbers are shown with toString(), so they appear exactly as stored in share, with
        // no division or rounding.
        tvSuccessNum.text = share.receiveNum.toString()

        val tvNum = view.findViewById<TextView>(R.id.tv_people_num)
        tvNum.text = share.peopleNum.toString()

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Static notice: the layout needs no data, and the close icon is its only wired control.
     */
    fun showBalanceUnenoughDialog(activity: Activity) {
        //余额不足
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.balance_unenough_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * The WrongConstant lint check is suppressed for this method only.
     */
    @SuppressLint("WrongConstant")
    fun showRevenueRecordsDialog(activity: Activity, records: MutableList<RecordItem>) {
        //累计收益明细记录
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.revenue_records_dialog, null)
        dialog.setContentView(view)

        // Tints the back icon with black3 so it stays visible on this layout; the tap target is
        // the surrounding btn_back container, not the icon itself.
        view.findViewById<ImageView>(R.id.iv_back).setColorFilter(activity.resources.getColor(R.color.black3))
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = activity.getText(R.string.revenue_details)
        view.findViewById<RelativeLayout>(R.id.btn_back).setOnClickListener {
            dialog.dismiss()
        }

        // With zero records the RecyclerView is never given a layout manager or adapter, so only
        // the no-records block is made visible. Any other size skips that block and fills the
        // list.
        if (records.size == 0) {
            view.findViewById<LinearLayout>(R.id.layout_no_records).visibility = View.VISIBLE
        } else {
            val rlvRevenue = view.findViewById<RecyclerView>(R.id.rcl_revenue)
            // Turning off nested scrolling keeps the list from handing its scroll off to a
            // scrolling parent in this layout.
            rlvRevenue.isNestedScrollingEnabled = false
            rlvRevenue.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // The adapter receives the caller's list, so the caller should not change that list
            // while this dialog is open.
            rlvRevenue.adapter = RecordAdapter(records)
            // Marks the RecyclerView's own size as independent of adapter content changes, letting
            // it skip relayout of itself when items change.
            rlvRevenue.setHasFixedSize(true)
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        // The records list slides in with anim_bottom_in, unlike the centred popups.
        window?.setWindowAnimations(R.style.anim_bottom_in)
    }

    /**
     * Static rules text for the ranking board; closing is its only action.
     */
    fun showRankRuleDialog(activity: Activity) {
        //排行榜规则
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.rank_rule_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Contest rules with two exits: the close icon only dismisses, while the start button
     * dismisses and then calls listener.click(), so the caller decides what starting does.
     */
    fun showContestRuleDialog(activity: Activity, listener: ClickListener) {
        //争霸赛规则
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.contest_rule_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<RelativeLayout>(R.id.btn_contest_right_now).setOnClickListener {
            dialog.dismiss()
            // Called after dismiss(), so whatever click() opens is not covered by this dialog.
            listener.click()
        }
        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Correct-answer popup showing the money earned and a draw count, with a choice to watch a
     * video for double the reward or keep answering.
     */
    fun showAnswerCorrectDialog(activity: Activity, drawNum: Int, money: Int, listener: AnswerContract.View) {
        //回答正确
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.answer_correct_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<Button>(R.id.btn_double).setOnClickListener {
            dialog.dismiss()
            // The fixed id string passed here is the only difference from the get-card video call
            // below; seeVideo on the answer view decides what happens next.
            listener.seeVideo("YOUR_DOUBLE_REWARD_VIDEO_ID")
        }

        // Continuing only closes the popup; the next question is left to the calling screen.
        view.findViewById<TextView>(R.id.tv_continue_answer).setOnClickListener {
            dialog.dismiss()
        }

        val tvMoney = view.findViewById<TextView>(R.id.tv_money)
        tvMoney.text = MathUtils.division(money)

        val tvDrawNum = view.findViewById<TextView>(R.id.tv_draw_num)
        // The draw count is shown as a plain integer, while money above goes through
        // MathUtils.division, so the two numbers are formatted differently.
        tvDrawNum.text = drawNum.toString()

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Correct-answer popup for the case with no card collected: the user can invite a friend by
     * share link or watch a video to earn a card.
     */
    fun showAnswerCorrectNoCardDialog(activity: Activity, money: Int, openId: String, listener: AnswerContract.View) {
        //回答正确没有领取卡片
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.answer_correct_no_card_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_btn_invite).setOnClickListener {
            dialog.dismiss()
            // Shares the same openId link used by the share picker, always into a single chat.
            WxShare.instance.shareUrl(SendMessageToWX.Req.WXSceneSession, activity, "https://share.quiz.example/vdownload.html?openId=" + openId)
        }
        view.findViewById<ImageView>(R.id.iv_btn_get_card).setOnClickListener {
            dialog.dismiss()
            // Uses the same video id as showNoCardDialog, so both paths trigger the same seeVideo
            // request.
            listener.seeVideo("YOUR_GET_CARD_VIDEO_ID")
        }

        val tvMoney = view.findViewById<TextView>(R.id.tv_money)
        tvMoney.text = MathUtils.division(money)

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Wrong-answer popup; both the close icon and the answer-again area only dismiss, so retrying
     * is handled by the screen underneath.
     */
    fun showAnswerErrorDialog(activity: Activity) {
        //回答错误
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.answer_error_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<RelativeLayout>(R.id.layout_answer_again).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Contest notice whose single hint line is chosen from code, with text resolved through
     * App.context rather than the passed activity.
     */
    fun showPeopleEnoughDialog(activity: Activity, code: Int) {
        //人数
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.people_enough_dialog, null)
        dialog.setContentView(view)

        // Maps -9 to current_contest_end, -11 to current_contest_success, -10 to
        // people_enough_hint_one, -4 to contest_time_no_lead and -5 to contest_time_end. Any other
        // code, for example -8, leaves the hint line blank while the dialog still shows.
        val hint = when (code) {
            -9 -> {
                App.context.getString(R.string.current_contest_end)
            }
            -11 -> {
                App.context.getString(R.string.current_contest_success)
            }
            -10 -> {
                App.context.getString(R.string.people_enough_hint_one)
            }
            -4 -> {
                App.context.getString(R.string.contest_time_no_lead)
            }
            -5 -> {
                App.context.getString(R.string.contest_time_end)
            }

            else -> {
                ""
            }
        }
        val tvHintOne = view.findViewById<TextView>(R.id.tv_hint_one)
        tvHintOne.text = hint

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Contest error popup whose help button shares the invite link to a chat so others can assist.
     */
    fun showContestErrorDialog(activity: Activity, code: Int, openId: String) {
        //争霸赛没体力
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.contest_error_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<RelativeLayout>(R.id.btn_call_for_help).setOnClickListener {
            dialog.dismiss()
            WxShare.instance.shareUrl(SendMessageToWX.Req.WXSceneSession, activity, "https://share.quiz.example/vdownload.html?openId=" + openId)
        }

        // Only -8 rewrites both hint lines; any other code keeps whatever texts the layout
        // defines, so callers get the layout default for all other errors.
        if (code == -8) {
            val tvHintOne = view.findViewById<TextView>(R.id.tv_hint_one)
            tvHintOne.text = App.context.getString(R.string.contest_error_one)
            val tvHintTwo = view.findViewById<TextView>(R.id.tv_hint_two)
            tvHintTwo.text = App.context.getString(R.string.contest_error_two)
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Static success notice with only a close action.
     */
    fun showContestSuccessDialog(activity: Activity) {
        //争霸赛成功
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.contest_success_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Static failure notice with only a close action; the caller decides when each of these two is
     * shown.
     */
    fun showContestFailDialog(activity: Activity) {
        //争霸赛失败
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.contest_fail_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * No-card popup for the answer screen; its invite image starts a get-card video through the
     * answer view rather than a share.
     */
    fun showNoCardDialog(activity: Activity, listener: AnswerContract.View) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.no_card_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_btn_invite).setOnClickListener {
            dialog.dismiss()
            // Despite the button id, this path requests a video and never shares a link.
            listener.seeVideo("YOUR_GET_CARD_VIDEO_ID")
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Same layout and behaviour as showNoCardDialog, but bound to the home view, whose seeVideo
     * takes no id.
     */
    fun showHomeNoCardDialog(activity: Activity, listener: HomeContract.View) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.no_card_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_btn_invite).setOnClickListener {
            dialog.dismiss()
            listener.seeVideo()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Confirmation that a withdrawal was submitted; the close icon is its only action.
     */
    fun showCashSuccessDialog(activity: Activity) {
        //提现已提交
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.cash_success_dialog, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Takes ComplainDetailsActivity, not any Activity, because the OK button must call its
     * backFinish().
     */
    fun showComplainSuccessDialog(activity: ComplainDetailsActivity) {
        //投诉已提交
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.complain_success_dialog, null)
        dialog.setContentView(view)

        // Only btn_ok is wired. If the dialog is cancelled another way, such as with the back key,
        // backFinish() is not called and the complaint screen stays open.
        view.findViewById<RelativeLayout>(R.id.btn_ok).setOnClickListener {
            dialog.dismiss()
            // Runs after dismiss(), so the dialog is already closing when the activity begins to
            // finish.
            activity.backFinish()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }


    companion object {
        @JvmField val instance = HelperDialog()
        /**
         * Returns the same object as the instance field, giving callers a getter form for it.
         */
        fun getInstance() = instance
    }

}
