/*
 * Loads and shows a full-screen WindMillAd interstitial for one placement. loadAd stores the
 * activity, placement and callback, reads the ad app id from the "app_config" JSON in MMKV, makes
 * sure the SDK is started, and then creates and loads a new ad object. Listener events update
 * loadSuccess and mAdInfo and are passed on to the callback. Load failures arrive as onLoadFail
 * and playback failures as onShowFail. showAd plays a loaded ad once; each further showing needs
 * another loadAd.
 */
package com.calvafen.ad.component.service

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvafen.ad.AdModuleInit
import com.calvafen.base.ads.interfaces.IAdLoadCallback
import com.calvafen.base.ads.service.AdInterstitialService
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.mvvmlazy.base.appContext
import com.calvafen.mvvmlazy.utils.common.KLog
import com.tencent.mmkv.MMKV
import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo

@Route(path = "/ad/InterstitialService")
class AdInterstitialServiceImpl : AdInterstitialService {

    private var TAG = "AdInterstitialServiceImpl"

    var context: Context? = null
    var activity: Activity? = null
    private var mAdInterstitialManager: WMInterstitialAd? = null
    var appAdId: String = ""
    var adCodeId: String = ""
    var callback: IAdLoadCallback? = null
    /**
     * Gate for showAd. It is set by onInterstitialAdLoadSuccess and cleared both when a load
     * starts and when showAd plays the ad, so one load allows at most one showing.
     */
    var loadSuccess: Boolean = false
    private var mAdInfo: AdInfo? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun loadAd(activity: Activity, adCodeId: String, callback: IAdLoadCallback) {
        this.activity = activity
        this.adCodeId = adCodeId
        this.callback = callback
        // With no stored config, appAdId keeps the value from the previous call.
        val appConfigJson = MMKV.defaultMMKV().decodeString("app_config")
        if (appConfigJson != null) {
            val type = object : TypeToken<AppConfigInfo>() {}.type // 使用 Kotlin 语法获取 Type
            val appConfigInfo: AppConfigInfo = Gson().fromJson(appConfigJson, type)
            appAdId = appConfigInfo.ad_app_id
        }
        // Must come before the ad object is built so the SDK is started. Repeated calls return at
        // once.
        AdModuleInit.init(appContext, appAdId)
        displayAd()
    }

    private fun displayAd() {
        // The request names only the placement and passes null for extra options.
        val mWindMillAdRequest = WMInterstitialAdRequest(adCodeId, "", null)
        // A new ad object replaces the previous one, which is destroyed; isReady waits for its load.
        mAdInterstitialManager?.destroy()
        loadSuccess = false
        // Built with the stored activity; the same activity is later handed to show.
        mAdInterstitialManager = WMInterstitialAd(activity, mWindMillAdRequest)
        mAdInterstitialManager!!.setInterstitialAdListener(object : WMInterstitialAdListener {
            override fun onInterstitialAdLoadSuccess(placementId: String) {
                KLog.d(TAG, "------onInterstitialAdLoadSuccess------$placementId")
                // Set back to false when the ad is shown or a new load starts.
                loadSuccess = true
                callback?.onAdLoadSuccess()
            }

            override fun onInterstitialAdPlayStart(adInfo: AdInfo) {
                KLog.d(TAG, "------onInterstitialAdPlayStart------$adInfo")
                // Updated here and again at play end, so printInfo logs the info of the latest ad
                // that started or finished.
                mAdInfo = adInfo
                callback?.onShow()
            }

            override fun onInterstitialAdPlayEnd(adInfo: AdInfo) {
                KLog.d(TAG, "------onInterstitialAdPlayEnd------$adInfo")
                mAdInfo = adInfo
                callback?.onComplete()
            }

            override fun onInterstitialAdClicked(adInfo: AdInfo) {
                KLog.d(TAG, "------onInterstitialAdClicked------$adInfo")
                callback?.onClick()
            }

            override fun onInterstitialAdClosed(adInfo: AdInfo) {
                KLog.d(TAG, "------onInterstitialAdClosed------$adInfo")
                callback?.onClosed()
            }

            override fun onInterstitialAdLoadError(error: WindMillError, placementId: String) {
                Log.d(TAG, "------onInterstitialAdLoadError------$error")
                callback?.onLoadFail(error.errorCode, error.message)
            }

            // Failures during playback go to onShowFail, kept apart from load failures sent to
            // onLoadFail.
            override fun onInterstitialAdPlayError(error: WindMillError, placementId: String) {
                Log.d(TAG, "------onInterstitialAdPlayError------$error")
                callback?.onShowFail(error.errorCode, error.message)
            }
        })
        // Loading is asynchronous. The result arrives through the listener, not as a return value.
        mAdInterstitialManager!!.loadAd()
    }

    override fun isReady(): Boolean {
        return loadSuccess
    }

    override fun showAd() {
        // Clearing loadSuccess before show means a second call with no new load does nothing. For
        // example, loadAd, then success, then showAd twice plays the ad only once.
        if (isReady()) {
            loadSuccess = false
            mAdInterstitialManager?.show(activity, null)
        }
    }

    override fun printInfo() {
        if (mAdInfo != null) KLog.d(TAG, "printInfo:${mAdInfo}")
    }

    /**
     * Frees the SDK object and drops the reference, so showAd's call to show is skipped until
     * loadAd makes a new one.
     */
    override fun destroy() {
        if (mAdInterstitialManager != null) {
            mAdInterstitialManager?.destroy()
        }
        mAdInterstitialManager = null
    }

}
