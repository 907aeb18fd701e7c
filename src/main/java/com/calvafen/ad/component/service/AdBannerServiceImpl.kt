/*
 * Loads a WindMillAd banner for one placement and puts it into a caller's container once it has
 * loaded. loadAd stores the activity, placement and callback. It then reads the ad app id from
 * JSON kept under "app_config" in MMKV, makes sure the SDK is started, and builds and loads a
 * fresh banner view. The listener sets loadSuccess and forwards events to the callback. showAd
 * attaches the view only after a successful load, and destroy releases it.
 */
package com.calvafen.ad.component.service

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvafen.ad.AdModuleInit
import com.calvafen.base.ads.interfaces.IAdLoadCallback
import com.calvafen.base.ads.service.AdBannerService
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.mvvmlazy.base.appContext
import com.calvafen.mvvmlazy.utils.common.KLog
import com.tencent.mmkv.MMKV
import com.windmill.sdk.WindMillError
import com.windmill.sdk.banner.WMBannerAdListener
import com.windmill.sdk.banner.WMBannerAdRequest
import com.windmill.sdk.banner.WMBannerView
import com.windmill.sdk.models.AdInfo

@Route(path = "/ad/BannerService")
class AdBannerServiceImpl : AdBannerService {

    private var TAG = "AdBannerServiceImpl"

    var context: Context? = null
    var activity: Activity? = null
    var bottomBanner: WMBannerView? = null
    /**
     * Kept across loads: when MMKV holds no config, the id from an earlier load is passed on
     * again.
     */
    var appAdId: String = ""
    var adCodeId: String = ""
    var callback: IAdLoadCallback? = null
    /**
     * Read by isReady and showAd. It is cleared at the start of every load and set only in
     * onAdLoadSuccess, so a failed load leaves it false.
     */
    var loadSuccess: Boolean = false
    var mAdInfo: AdInfo? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun loadAd(activity: Activity, adCodeId: String, callback: IAdLoadCallback) {
        this.activity = activity
        this.adCodeId = adCodeId
        this.callback = callback
        val appConfigJson = MMKV.defaultMMKV().decodeString("app_config")
        if (appConfigJson != null) {
            val type = object : TypeToken<AppConfigInfo>() {}.type // 使用 Kotlin 语法获取 Type
            val appConfigInfo: AppConfigInfo = Gson().fromJson(appConfigJson, type)
            appAdId = appConfigInfo.ad_app_id
        }
        // Runs before the banner view is created so the SDK is already started. After the first
        // call it does nothing.
        AdModuleInit.init(appContext, appAdId)
        displayAd()
    }

    private fun displayAd() {
        // Each load builds a new banner view and replaces the reference without destroying the old
        // one, so call destroy first when reloading. isReady waits for the new load.
        loadSuccess = false
        bottomBanner = WMBannerView(activity)
        bottomBanner!!.setAdListener(object : WMBannerAdListener {
            override fun onAdLoadSuccess(placementId: String) {
                loadSuccess = true
                callback?.onAdLoadSuccess()
            }

            override fun onAdLoadError(error: WindMillError, placementId: String) {
                callback?.onLoadFail(error.errorCode, error.message)
            }

            // Keeps the info of the latest shown ad for printInfo.
            override fun onAdShown(adInfo: AdInfo) {
                mAdInfo = adInfo
                callback?.onShow()
            }

            override fun onAdClicked(adInfo: AdInfo?) {
                callback?.onClick()
            }

            override fun onAdClosed(adInfo: AdInfo?) {
                callback?.onClosed()
            }

            // Auto-refresh results are not passed to the callback and leave loadSuccess unchanged.
            override fun onAdAutoRefreshFail(error: WindMillError, placementId: String) {

            }

            override fun onAdAutoRefreshed(adInfo: AdInfo?) {

            }
        })
        bottomBanner?.setAutoAnimation(true)

        // Built from adCodeId with an empty HashMap of extra options.
        val request = WMBannerAdRequest(adCodeId, "", HashMap())
        bottomBanner?.loadAd(request)
    }

    override fun isReady(): Boolean {
        return loadSuccess
    }

    override fun showAd(viewContainer: ViewGroup) {
        // Does nothing until onAdLoadSuccess has fired for the current view. removeAllViews
        // empties the container first, so the banner ends up as its only child.
        if (bottomBanner != null && isReady()) {
            viewContainer.removeAllViews()
            viewContainer.addView(bottomBanner)
        }
    }

    override fun printInfo() {
        if (mAdInfo != null) KLog.d(TAG, "printInfo:${mAdInfo}")
    }

    /**
     * Releases the SDK view and drops the reference, so showAd does nothing until loadAd builds a
     * new one.
     */
    override fun destroy() {
        if (bottomBanner != null) {
            bottomBanner?.destroy()
        }
        bottomBanner = null
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

}
