/*
 * Loads and shows rewarded video ads through the WindMill SDK, registered as an ARouter service at
 * /ad/RewardVideoService. loadAd stores the activity, ad code id, uuid and callback, reads the ad
 * app id from the cached app config, initializes the ad module, and then calls displayAd.
 * displayAd builds a request and a new WMRewardAd whose listener forwards each SDK event to the
 * stored callback. loadAd must run before isReady or showAd, because isReady dereferences the
 * manager with !!.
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
import com.calvafen.base.ads.service.AdRewardVideoService
import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.mvvmlazy.base.appContext
import com.calvafen.mvvmlazy.utils.common.DeviceIdUtils
import com.calvafen.mvvmlazy.utils.common.KLog
import com.tencent.mmkv.MMKV
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardAdRequest
import com.windmill.sdk.reward.WMRewardInfo

@Route(path = "/ad/RewardVideoService")
class AdRewardVideoServiceImpl : AdRewardVideoService {

    /**
     * Host activity from the latest loadAd, used both to build the WMRewardAd and to show it.
     */
    var activity: Activity? = null

    var context: Context? = null

    var callback: IAdLoadCallback? = null

    /**
     * Set true when the SDK reports a successful load.
     */
    var loadSuccess = false

    /**
     * 记录广告对象
     */
    private var mAdInfo: AdInfo? = null

    /**
     * TAG
     */
    private var TAG: String = AdRewardVideoServiceImpl::class.java.simpleName

    /**
     * appAdId
     */
    var appAdId = ""

    /**
     * adCodeId
     */
    var adCodeId = ""

    /**
     * Caller-supplied id, stored by loadAd.
     */
    var uuid: String = ""

    /**
     * 记录广告对象
     */
    private var mAdManager: WMRewardAd? = null

    /**
     * Only stores the context; the loading path uses the global appContext instead.
     */
    override fun init(context: Context) {
        this.context = context
    }

    override fun loadAd(
        activity: Activity,
        adCodeId: String,
        uuid: String,
        callback: IAdLoadCallback
    ) {
        this.activity = activity
        this.adCodeId = adCodeId
        this.uuid = uuid
        this.callback = callback

        // The app_config key holds AppConfigInfo JSON; when it is absent, appAdId keeps its
        // previous value, which is "" on the first call.
        val adCache = MMKV.defaultMMKV().decodeString("app_config")
        if (adCache != null) {
            // The anonymous TypeToken supplies the full target type to Gson.
            val adCacheInfo = Gson().fromJson<AppConfigInfo>(
                adCache,
                object : TypeToken<AppConfigInfo>() {}.type
            )
            appAdId = adCacheInfo.ad_app_id
        }

        // The module is initialized again on every loadAd, before any request is built.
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
        // The device id is passed as the user id of the request; the third argument passes no
        // extra options.
        val androidId = DeviceIdUtils.getDeviceId(appContext)
        val request = WMRewardAdRequest(adCodeId, androidId, null)

        // Each load builds a new WMRewardAd for the current activity and request, and destroys the
        // previous one.
        mAdManager?.destroy()
        mAdManager = WMRewardAd(activity, request)
        mAdManager?.rewardedAdListener = object : WMRewardAdListener {
            // After this callback, the caller can call showAd, which now finds the manager ready.
            override fun onVideoAdLoadSuccess(placementId: String) {
                KLog.d(
                    TAG,
                    "onVideoAdLoadSuccess"
                )
                loadSuccess = true
                callback?.onAdLoadSuccess()
            }

            override fun onVideoAdPlayEnd(adInfo: AdInfo) {
                Log.d(TAG, "onVideoAdPlayEnd:$adInfo")
                callback?.onComplete()
            }

            override fun onVideoAdPlayStart(adInfo: AdInfo) {
                Log.d(TAG, "onVideoAdPlayStart：$adInfo")
                // Records the playing ad so printInfo has something to log.
                mAdInfo = adInfo
                callback?.onShow()
            }

            override fun onVideoAdClicked(adInfo: AdInfo?) {
                Log.d(TAG, "onVideoAdClicked:$adInfo")
                callback?.onClick()
            }

            override fun onVideoAdClosed(adInfo: AdInfo) {
                Log.d(TAG, "onVideoAdClosed:$adInfo")
                callback?.onClosed()
            }

            // Maps the SDK reward onto AdRewardInfo: isReward becomes rewardVerify and trans_id
            // becomes transId, while rewardAmount takes the ad's eCPM rather than a reward count.
            override fun onVideoRewarded(
                adInfo: AdInfo,
                rewardInfo: WMRewardInfo
            ) {
                Log.d(TAG, "adInfo:$adInfo ~:$rewardInfo")
                mAdInfo = adInfo

                val rewardAdInfo = AdRewardInfo()
                rewardAdInfo.rewardVerify = rewardInfo.isReward
                rewardAdInfo.adPlatformName = adInfo.networkName
                rewardAdInfo.transId = rewardInfo.trans_id
                rewardAdInfo.rewardAmount = adInfo.eCPM

                callback?.onRewardVerify(rewardAdInfo)
            }

            // The error code and message are passed straight through, and loadSuccess is left
            // unchanged.
            override fun onVideoAdLoadError(
                error: WindMillError,
                placementId: String
            ) {
                Log.d(TAG, "onVideoAdLoadError")
                callback?.onLoadFail(error.errorCode, error.message)
            }

            override fun onVideoAdPlayError(
                error: WindMillError,
                placementId: String
            ) {
                Log.d(TAG, "onVideoAdPlayError")
                callback?.onShowFail(error.errorCode, error.message)
            }
        }

        // mAdManager was assigned just above, so the !! cannot throw here.
        mAdManager!!.loadAd()
    }

    /**
     * Throws if called before any loadAd, since mAdManager is still null then.
     */
    override fun isReady(): Boolean {
        return mAdManager!!.isReady
    }

    /**
     * When the ad is not ready, nothing is shown and no callback fires.
     */
    override fun showAd() {
        if (isReady()) {
            mAdManager?.show(activity, null)
        }
    }

    /**
     * Logs only after a play start or a reward has recorded mAdInfo.
     */
    override fun printInfo() {
        if (mAdInfo != null) {
            KLog.d(TAG, "printInfo:$mAdInfo")
        }
    }

    override fun destroy() {
        // A later loadAd builds a new manager.
        mAdManager?.destroy()
    }
}
