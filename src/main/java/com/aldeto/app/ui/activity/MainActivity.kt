/*
 * Hosts four fragments in a ViewPager driven by a bottom RadioGroup, and keeps the pager, the
 * checked tab and the status bar colour in step. initData builds the fragments and the ad native
 * object. initView wires the adapter and both listeners, so the fragment list must be filled
 * before initView runs. Page changes and tab checks feed each other: a selected page checks its
 * tab, and a checked tab moves the pager to the matching index. While isWxLogin() is false, every
 * path that leaves tab 0 snaps back to tab 0 and opens the login screen.
 */
package com.aldeto.app.ui.activity

import android.app.Activity
import android.util.Log
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bytedance.sdk.openadsdk.TTAdNative
import com.jaeger.library.StatusBarUtil
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.base.BaseActivity
import com.aldeto.app.event.ChangeView
import com.aldeto.app.ui.fragment.AnswerContestFragment
import com.aldeto.app.ui.fragment.HomeFragment
import com.aldeto.app.ui.fragment.MineFragment
import com.aldeto.app.ui.fragment.RankFragment
import com.aldeto.app.utils.AdUtils
import com.aldeto.app.utils.ButtonUtils
import com.aldeto.app.utils.CommonUtil
import com.aldeto.app.utils.MFGT
import com.aldeto.app.utils.TTAdManagerHolder

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    private val TAG = "MainActivity"

    /**
     * Page order is index order (0 homeFragment, 1 answerContestFragment, 2 rankFragment, 3
     * mineFragment), and it must match the order of the RadioGroup children and statusColors.
     */
    private val mFragments = ArrayList<Fragment>()
    /**
     * Holds one colour per page index, looked up by position in both listeners. It has exactly
     * four entries, so positions must stay within 0..3. Indexes 0 and 3 use the same resource.
     */
    private var statusColors = arrayOf(
        App.getContext().resources.getColor(R.color.status_color),
        App.getContext().resources.getColor(R.color.contest_bg_color),
        App.getContext().resources.getColor(R.color.rank_bg_color),
        App.getContext().resources.getColor(R.color.status_color)

    )
    private var homeFragment: HomeFragment? = null
    private var answerContestFragment: AnswerContestFragment? = null
    private var rankFragment: RankFragment? = null
    private var mineFragment: MineFragment? = null

    private var mAdapter: FragmentPagerAdapter? = null
  private var mTTAdNative: TTAdNative? = null
    private var timer: Timer? = null
    /**
     * The ad loader receives this weak handle rather than the activity itself; onDestroy clears
     * it.
     */
    private val mWeakContext by lazy {
        WeakReference<Activity>(this)
    }
    private val mPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            Log.i(TAG, "onPageSelected = $position")
            // Outside page 0 without a login, the tab and pager are forced back to index 0 before
            // the login screen opens, and the ad load below is skipped.
            if (!isWxLogin() && position != 0) {
                (findViewById<RadioGroup>(R.id.radioGroup)?.getChildAt(0) as RadioButton).apply {
                    StatusBarUtil.setColor(this@MainActivity, statusColors[0])
                    isChecked = true
                    this@MainActivity.findViewById<ViewPager>(R.id.viewPager)?.setCurrentItem(0)
                }
                MFGT.gotoLoginActivity(this@MainActivity)
                return
            }
            (findViewById<RadioGroup>(R.id.radioGroup)?.getChildAt(position) as RadioButton).apply {
                StatusBarUtil.setColor(this@MainActivity, statusColors[position])
                isChecked = true
                this@MainActivity.findViewById<ViewPager>(R.id.viewPager)?.setCurrentItem(position)
            }
            //广告

            timer?.cancel()
            AdUtils().loadInteractionAd("YOUR_INTERACTION_AD_SLOT_ID", mWeakContext, mTTAdNative)
        }
    }
    private val mOnCheckedChangeListener = object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            // A check change that comes too soon after the previous one is dropped, and the tab of
            // the page the pager keeps is checked again.
            if (ButtonUtils.isFastDoubleClick()) {
                // For example, if the pager shows item 2, the third button is checked again.
                group?.check(group.getChildAt(findViewById<ViewPager>(R.id.viewPager).currentItem).id)
                return
            }
            Log.i(TAG, "checkedId = $checkedId")
            // Without a login, any check, including one on tab 0, re-checks tab 0 and opens the
            // login screen. The pager itself is not moved here.
            if (!isWxLogin()) {
                (findViewById<RadioGroup>(R.id.radioGroup)?.getChildAt(0) as RadioButton).apply {
                    StatusBarUtil.setColor(this@MainActivity, statusColors[0])
                    isChecked = true
                }
                MFGT.gotoLoginActivity(this@MainActivity)
                return
            }

            // Searches the children in order for the checked id. For example, checking the third
            // child moves the pager to item 2, which then runs onPageSelected. An id that matches
            // no child leaves the pager where it is.
            for (i in 0 until group!!.childCount) {
                val radioButton = group.getChildAt(i)
                if (radioButton.id == checkedId) {
                    findViewById<ViewPager>(R.id.viewPager)?.setCurrentItem(i)
                    break
                }
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_main
    }

    /**
     * Each fragment is created only when its field is null, and getInstance receives its page
     * index. All four are appended to mFragments on every call.
     */
    override fun initData() {
        if (homeFragment == null) {
            homeFragment = HomeFragment.getInstance(0)
        }
        if (answerContestFragment == null) {
            answerContestFragment = AnswerContestFragment.getInstance(1)
        }
        if (rankFragment == null) {
            rankFragment = RankFragment.getInstance(2)
        }
        if (mineFragment == null) {
            mineFragment = MineFragment.getInstance(3)
        }
        mFragments.add(homeFragment!!)
        mFragments.add(answerContestFragment!!)
        mFragments.add(rankFragment!!)
        mFragments.add(mineFragment!!)
        // Both ad-load paths pass this object along, so they would get null if they ran before
        // this line.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
        TTAdManagerHolder.get().requestPermissionIfNecessary(this)
    }

    override fun initView() {
        initTab()
        mAdapter = MyFragmentPagerAdapter(supportFragmentManager, mFragments)
        findViewById<ViewPager>(R.id.viewPager).adapter = mAdapter
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(mPageChangeListener)
        // A limit of 3 keeps all four pages attached, so switching tabs does not recreate the
        // fragment views.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(mOnCheckedChangeListener)

        //15秒后加载一个插屏广告
         loadTask(1000L * 15)
    }

    /**
     * Schedules a single ad load after delay milliseconds (initView passes 15000). It runs on the
     * Timer's own background thread, and the new Timer replaces any earlier one held in the field.
     */
    private fun loadTask(delay: Long) {
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                AdUtils().loadInteractionAd("YOUR_INTERACTION_AD_SLOT_ID", mWeakContext, mTTAdNative)
            }

        }
        Log.i(TAG, "time:$delay")
        timer?.schedule(task, delay)
    }

    override fun onPause() {
        super.onPause()
        Log.i(TAG, "onPause()")
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume()")
    }

    override fun start() {

    }

    private fun initTab() {
        // Each tab icon gets a 26dp square bound and is set as the top drawable.
        // setCompoundDrawables draws with these bounds, not the drawable's intrinsic size.
        val homeDrawable = resources.getDrawable(R.drawable.tab_home_selector)
        homeDrawable.setBounds(
                0,
                0,
                CommonUtil.dp2px(this, 26f),
                CommonUtil.dp2px(this, 26f)
        )
        findViewById<RadioButton>(R.id.home_tab).setCompoundDrawables(null, homeDrawable, null, null)

        val answerDrawable = resources.getDrawable(R.drawable.tab_answer_selector)
        answerDrawable.setBounds(
                0,
                0,
                CommonUtil.dp2px(this, 26f),
                CommonUtil.dp2px(this, 26f)
        )
        findViewById<RadioButton>(R.id.answer_contest_tab).setCompoundDrawables(null, answerDrawable, null, null)
        val rankDrawable = resources.getDrawable(R.drawable.tab_rank_selector)
        rankDrawable.setBounds(
                0,
                0,
                CommonUtil.dp2px(this, 26f),
                CommonUtil.dp2px(this, 26f)
        )
        findViewById<RadioButton>(R.id.rank_tab).setCompoundDrawables(null, rankDrawable, null, null)

        val mineDrawable = resources.getDrawable(R.drawable.tab_mine_selector)
        mineDrawable.setBounds(
                0,
                0,
                CommonUtil.dp2px(this, 26f),
                CommonUtil.dp2px(this, 26f)
        )
        findViewById<RadioButton>(R.id.mine_tab).setCompoundDrawables(null, mineDrawable, null, null)
    }

    /**
     * Moves the pager to event.index on the main thread. A real page change goes through
     * onPageSelected, so the login check and the ad load apply there too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeEvent(event: ChangeView) {
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(event.index)
    }

    private inner class MyFragmentPagerAdapter(fm: FragmentManager, private val mList: List<Fragment>?) :
            FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // The list built in initView is not null, so the fallback only matters for a null
            // list, and in that case getCount returns 0.
            return mList?.get(position) ?: homeFragment!!
        }

        override fun getCount(): Int {
            return mList?.size ?: 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mineFragment = null
        homeFragment = null
        answerContestFragment = null
        rankFragment = null
        // After clear the handle yields null for anything still holding it. Cancelling the timer
        // drops a load that is scheduled but has not yet run.
        mWeakContext.clear()
        timer?.cancel()
        Log.i(TAG, "销毁主界面")
    }

}
