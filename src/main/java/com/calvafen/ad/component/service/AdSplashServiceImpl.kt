/*
 * Loads splash ads through the WindMill SDK and shows them in a caller-supplied container,
 * registered as an ARouter service at /ad/SplashService. loadAd reads the ad app id from the
 * cached app config, initializes the ad module, and calls displayAd. displayAd builds a request
 * that carries the device id and screen size as extras, clears loadSuccess, and creates a
 * WMSplashAd whose listener forwards events to the stored callback. Loading only fetches the ad;
 * showAd renders it later, once the load has set loadSuccess.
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
import com.calvafen.base.ads.service.AdSplashService
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.mvvmlazy.base.appContext
import com.calvafen.mvvmlazy.utils.common.DeviceIdUtils
import com.calvafen.mvvmlazy.utils.common.KLog
import com.calvafen.mvvmlazy.utils.display.ScreenUtils
import com.tencent.mmkv.MMKV
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.splash.IWMSplashEyeAd
import com.windmill.sdk.splash.WMSplashAd
import com.windmill.sdk.splash.WMSplashAdListener
import com.windmill.sdk.splash.WMSplashAdRequest

@Route(path = "/ad/SplashService")
class AdSplashServiceImpl : AdSplashService {

    var activity: Activity? = null

    var context: Context? = null

    var callback: IAdLoadCallback? = null

    /**
     * The only readiness signal: it is cleared at the start of each load and set when the SDK
     * reports success.
     */
    var loadSuccess = false

    /**
     * 记录广告对象
     */
    private var mAdInfo: AdInfo? = null

    /**
     * TAG
     */
    private var TAG: String = AdSplashServiceImpl::class.java.simpleName

    /**
     * appAdId
     */
    var appAdId = ""

    /**
     * adCodeId
     */
    var adCodeId = ""

    /**
     * 记录广告对象
     */
    private var mAdSplashManager: WMSplashAd? = null

    /**
     * Only stores the context; loading uses the global appContext.
     */
    override fun init(context: Context) {
        this.context = context
    }

    override fun loadAd(
        activity: Activity,
        adCodeId: String,
        callback: IAdLoadCallback
    ) {
        this.activity = activity
        this.adCodeId = adCodeId
        this.callback = callback

        // Same config read as the reward service; a missing entry leaves appAdId unchanged.
        val adCache = MMKV.defaultMMKV().decodeString("app_config")
        if (adCache != null) {
            val adCacheInfo = Gson().fromJson<AppConfigInfo>(
                adCache,
                object : TypeToken<AppConfigInfo>() {}.type
            )
            appAdId = adCacheInfo.ad_app_id
        }

        // Re-initialized on every loadAd, before the splash request is built.
        AdModuleInit.init(
            appContext,
            appAdId
        )

        displayAd()
    }

    /**
     * displayAd
     */
    private fun displayAd() {
        // Extras passed to the SDK with the request.
        val map: MutableMap<String, Any> = HashMap()
        val androidId: String = DeviceIdUtils.getDeviceId(appContext)
        map["user_id"] = androidId //用户ID
        //添加开屏广告尺寸
        map["ad_key_width"] = ScreenUtils.getWidth(appContext)
        // Width and height come from the app context's screen and describe the size of the splash.
        map["ad_key_height"] = ScreenUtils.getHeight(appContext)
        // The device id travels in the extras map under user_id, not in the second constructor
        // argument.
        val request = WMSplashAdRequest(adCodeId, "userId", map)
        // Turns off the SDK's own hiding of the ad view.
        request.disableAutoHideAd = true
        // A new splash manager is built on every load, and the previous one is destroyed; isReady
        // waits for the new load.
        mAdSplashManager?.destroy()
        loadSuccess = false
        mAdSplashManager =
            WMSplashAd(activity, request, object : WMSplashAdListener {
                // Records the shown ad for printInfo before notifying the caller.
                override fun onSplashAdSuccessPresent(adInfo: AdInfo) {
                    mAdInfo = adInfo
                    callback?.onShow()
                }

                override fun onSplashAdSuccessLoad(s: String) {
                    loadSuccess = true
                    callback?.onAdLoadSuccess()
                }

                // loadSuccess stays false here, so a later showAd does nothing.
                override fun onSplashAdFailToLoad(
                    windMillError: WindMillError,
                    s: String
                ) {
                    callback?.onLoadFail(windMillError.errorCode, windMillError.message)
                }

                override fun onSplashAdClicked(adInfo: AdInfo) {
                    callback?.onClick()
                }

                // Only onClosed is forwarded; the eye-ad object is not used.
                override fun onSplashClosed(
                    adInfo: AdInfo,
                    iwmSplashEyeAd: IWMSplashEyeAd?
                ) {
                    callback?.onClosed()
                }
            })

        // Fetches the ad without displaying it; display waits for showAd with a container.
        mAdSplashManager?.loadAdOnly()
    }

    override fun isReady(): Boolean {
        // Readiness is only the local flag, set by the latest load's success.
        return loadSuccess
    }

    /**
     * If the latest load has not succeeded, nothing is shown and no callback fires.
     */
    override fun showAd(splashContainer: ViewGroup) {
        if (isReady()) {
            mAdSplashManager?.showAd(splashContainer)
        }
    }

    /**
     * Logs only after onSplashAdSuccessPresent has recorded mAdInfo.
     */
    override fun printInfo() {
        if (mAdInfo != null) {
            KLog.d(TAG, "printInfo:$mAdInfo")
        }
    }

    override fun destroy() {
        mAdSplashManager?.destroy()
    }
}
