/*
 * Drives the splash screen: it resolves the splash ad service through ARouter, stores an app
 * config as JSON in MMKV, and then either loads the ad directly for internal builds or shows the
 * privacy dialog first until agreement is recorded. loadAd reads that same config back and goes
 * straight to the home page when there is no service or no ad code id. Otherwise the ad callbacks
 * decide when to move on: a successful load shows the ad in splashContainer, and load failure,
 * show failure, error or close each call enterHomePage. The owner must set splashContainer before
 * the ad finishes loading.
 */
package com.calvafen.home.ui.viewmodel

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.calvafen.base.BuildConfig
import com.calvafen.base.ads.interfaces.IAdLoadCallback
import com.calvafen.base.ads.service.AdSplashService
import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.base.ui.activity.WebViewActivity
import com.calvafen.base.utils.TextBackClickUtils
import com.calvafen.home.R
import com.calvafen.home.ui.activity.HomeActivity
import com.calvafen.mvvmlazy.base.AppManager
import com.calvafen.mvvmlazy.base.BaseViewModel
import com.calvafen.mvvmlazy.base.appContext
import com.calvafen.mvvmlazy.utils.common.KLog
import com.tencent.mmkv.MMKV

/**
 * 闪屏
 */
class SplashViewModel : BaseViewModel() {

    var mAdSplashService: AdSplashService? = null

    /**
     * Target view for the splash ad, passed to showAd on load success. It is released in
     * onDestroy.
     */
    var splashContainer: ViewGroup? = null

    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val enterRunnable = Runnable {
        enterHomePage()
    }

    override fun initData() {
        super.initData()
        ARouter.getInstance().inject(this)
        // The cast allows null, and loadAd treats a null service as "no ad" and enters the home
        // page.
        mAdSplashService = ARouter.getInstance().build("/ad/SplashService").navigation() as AdSplashService?

        //模拟数据
        val mAppConfigInfo = AppConfigInfo("32350",
            "7661318924489608",
            "8211856512673036",
            "9617424189995475",
            "1726478979635901")
        // Overwrites the stored config on every launch, so the "app_config" value that loadAd
        // decodes is always this one.
        MMKV.defaultMMKV().encode("app_config", Gson().toJson(mAppConfigInfo))

        //内网包，不调取隐私政策，直接加载广告
        if (BuildConfig.IS_INTERNAL) {
            loadAd()
        } else {
            //利用MMKV记录是否已同意隐私协议
            if (!MMKV.defaultMMKV().decodeBool("enable_privacy_agreement", false)) {
                // First run, or any run before "同意" was tapped: no ad loads until the user agrees.
                showPrivacyDialog()
            } else {
                loadAd()
            }
        }
    }


    fun showPrivacyDialog() {
        val text = appContext.getString(R.string.home_welcome_dialog)

        val builder = SpannableStringBuilder()
        builder.append(text)

        XPopup.Builder(AppManager.getAppManager().currentActivity()).hasNavigationBar(false)
            .isDestroyOnDismiss(true)
            .asConfirm("隐私权政策", builder, "不同意", "同意",
                {
                    // Persisting the flag makes later launches skip the dialog and go straight to
                    // loadAd.
                    MMKV.defaultMMKV().encode("enable_privacy_agreement", true)

                    loadAd()
                }, {
                    // Refusing ends the splash without loading an ad or entering the home page.
                    finish()
                }, false)
            .apply {
                show()
                // Set after show() so that the dialog's content view exists when it is aligned to
                // the start.
                this.contentTextView.gravity = Gravity.START
                if (text.contains("《隐私权政策》", false)) {
                    // Makes only the bracketed title clickable. Its span runs from the title's
                    // index to index plus 7, the title's length with brackets. For example, a
                    // title at index 12 covers characters 12 to 18. Tapping it opens
                    // WebViewActivity with the policy title and URL.
                    TextBackClickUtils.setBackClick(
                        this.contentTextView,
                        builder,
                        "#2D6BF5",
                        text.indexOf("《隐私权政策》"),
                        text.indexOf("《隐私权政策》") + 7
                    ) { v, event ->
                        startActivity(WebViewActivity::class.java, Bundle().apply {
                            this.putString("title", "隐私权政策")
                            this.putString("url", appContext.getString(R.string.privacy_policy_url))
                        })
                    }
                }
            }
    }

    private fun enterHomePage() {
        // Internal builds open HomeActivity directly, and others route to "/game/homePage". Both
        // paths then finish the splash.
        if (BuildConfig.IS_INTERNAL) {
            startActivity(HomeActivity::class.java)
        } else {
            ARouter.getInstance().build("/game/homePage").navigation()
        }
        finish()
    }

    fun loadAd() {
        // If the key is missing, splashCodeId stays empty and the check below skips the ad.
        val jsonString = MMKV.defaultMMKV().decodeString("app_config")
        var splashCodeId = ""
        if (jsonString != null) {
            val type = object : TypeToken<AppConfigInfo>() {}.type
            splashCodeId = (Gson().fromJson(jsonString, type) as AppConfigInfo).ad_splash_code_id
        }

        if (mAdSplashService == null || TextUtils.isEmpty(splashCodeId)) {
            enterHomePage()
        } else {
            // Requires a current activity; the non-null assertion throws if AppManager has none.
            mAdSplashService!!.loadAd(
                AppManager.getAppManager().currentActivity()!!,
                splashCodeId,
                object : IAdLoadCallback {
                    override fun onAdLoadSuccess() {
                        // Showing happens only after load success, into whatever container is set
                        // at that moment.
                        mAdSplashService!!.showAd(splashContainer)
                    }

                    override fun onShowFail(errorCode: Int, message: String) {
                        KLog.d("onShowFail:${errorCode}~${message}")
                        enterHomePage()
                    }

                    override fun onSkipped() {
                    }

                    override fun onShow() {
                    }

                    override fun onClick() {
                    }

                    override fun onError() {
                        KLog.d("onError")
                        enterHomePage()
                    }

                    override fun onComplete() {
                    }

                    override fun onClosed() {
                        KLog.d("onClosed")
                        // Closing the ad is the normal way out to the home page once it has been
                        // shown.
                        enterHomePage()
                    }

                    override fun onRewardVerify(rewardAdInfo: AdRewardInfo) {
                        // Splash ads grant no reward here, so the callback only logs.
                        KLog.d("onRewardVerify:${rewardAdInfo}")
                    }

                    override fun onLoadFail(code: Int, message: String) {
                        KLog.d("onLoadFail:${code}~${message}")
                        enterHomePage()
                    }
                })
        }
    }

    override fun onDestroy() {
        // Dropped before the base cleanup so the view model no longer holds the splash view.
        splashContainer = null
        super.onDestroy()
    }

}
