/*
 * Native home screen whose two buttons launch a rewarded-video ad (request code 257) and an
 * interstitial ad (258). When a launched activity returns RESULT_OK with a verified AdRewardInfo,
 * its reward amount is added to the view model's running total and to today's total. Today's total
 * restarts when the stored day timestamp is not today. Both totals are LiveData observed in
 * initData, so each change is written through to UserInfoUtils. Back presses use a two-press exit
 * window.
 */
package com.calvafen.home.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.utils.TextUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.base.ui.activity.AdInterstitialActivity
import com.calvafen.base.ui.activity.AdRewardVideoActivity
import com.calvafen.base.utils.UserInfoUtils
import com.calvafen.home.BR
import com.calvafen.home.R
import com.calvafen.home.databinding.HomeActivityHomeBinding
import com.calvafen.home.ui.viewmodel.HomeViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity
import com.calvafen.mvvmlazy.utils.data.DateUtils

class HomeActivity : BaseVmDbActivity<HomeViewModel, HomeActivityHomeBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initContentView(): Int {
        return R.layout.home_activity_home
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initData() {
        super.initData()

        // Observing with this activity as owner writes every later total update from
        // onActivityResult through to UserInfoUtils.
        viewModel.totalAdReward.observe(this) { UserInfoUtils.getInstance().setTotalAdReward(it) }

        viewModel.todayAdReward.observe(this) { UserInfoUtils.getInstance().setTodayAdReward(it) }

        binding.btnRewardVideo.setOnClickListener {
            startActivityForResult(Intent(this, AdRewardVideoActivity::class.java), 257)
        }
        binding.btnInterstitial.setOnClickListener {
            startActivityForResult(Intent(this, AdInterstitialActivity::class.java), 258)
        }
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            .hideBar(BarHide.FLAG_HIDE_BAR)
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    var mPressedTime: Long = 0
    override fun onBackPressed() {
        val mNowTime = System.currentTimeMillis() //获取第一次按键时间
        // Example: a press at t=5000 shows the hint; a second press at 6000 exits, while one at
        // 7500 shows the hint again and resets the window.
        if (mNowTime - mPressedTime > 2000) { //比较两次按键时间差
            showMessage(getString(R.string.press_again_to_exit) + getString(R.string.app_name))
            mPressedTime = mNowTime
        } else {    //退出程序
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so a result from either ad activity that carries
        // AdRewardInfo is counted the same way.
        if (resultCode == Activity.RESULT_OK) {
            data?.let {
                if (data.hasExtra("AdRewardInfo")) {
                    // The extra is cast directly to AdRewardInfo; an extra of another type throws
                    // ClassCastException.
                    val mAdRewardInfo = data.getSerializableExtra("AdRewardInfo") as AdRewardInfo
                    if (!mAdRewardInfo.rewardVerify) {
                        //奖励校验失败
                        showMessage("奖励校验失败~")
                        return
                    } else {
                        //奖励校验成功
                        if (!TextUtils.isEmpty(mAdRewardInfo.rewardAmount)) {
                            // rewardAmount must parse as a number, e.g. "0.5" adds 0.5, while
                            // non-numeric text throws NumberFormatException.
                            val reward = mAdRewardInfo.rewardAmount.toDouble()
                            // totalAdReward must already hold a value, because a null value makes
                            // the !! throw.
                            viewModel.totalAdReward.value = viewModel.totalAdReward.value!! + reward

                            val todayTime = UserInfoUtils.getInstance().getTodayTime()
                            // On a new day the timestamp is reset to now, and today's total starts
                            // at this reward, e.g. yesterday's 3.0 becomes 0.5 rather than 3.5.
                            if (!DateUtils.isToday(todayTime)) {
                                //存储今天时间戳
                                UserInfoUtils.getInstance().setTodayTime(System.currentTimeMillis())
                                //更新今日广告收益
                                viewModel.todayAdReward.value = reward
                            } else {
                                //累加今日广告收益
                                viewModel.todayAdReward.value = viewModel.todayAdReward.value!! + reward
                            }
                        }
                    }
                }
            }
        }
    }
}
