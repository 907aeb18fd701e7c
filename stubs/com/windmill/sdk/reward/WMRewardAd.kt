/* Stand-in for the WindMill ad SDK's rewarded video (see com.windmill.sdk.WindMillAd). */
package com.windmill.sdk.reward

import android.app.Activity
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import java.util.UUID

class WMRewardAdRequest(val placementId: String?, val userId: String?, val options: Map<String, Any>?)

class WMRewardInfo(val isReward: Boolean, val trans_id: String) {
    override fun toString() = "WMRewardInfo(isReward=$isReward, trans_id=$trans_id)"
}

interface WMRewardAdListener {
    fun onVideoAdLoadSuccess(placementId: String)
    fun onVideoAdLoadError(error: WindMillError, placementId: String)
    fun onVideoAdPlayStart(adInfo: AdInfo)
    fun onVideoAdPlayEnd(adInfo: AdInfo)
    fun onVideoAdClicked(adInfo: AdInfo?)
    fun onVideoRewarded(adInfo: AdInfo, rewardInfo: WMRewardInfo)
    fun onVideoAdClosed(adInfo: AdInfo)
    fun onVideoAdPlayError(error: WindMillError, placementId: String)
}

class WMRewardAd(private val activity: Activity?, private val request: WMRewardAdRequest) {
    var rewardedAdListener: WMRewardAdListener? = null

    var isReady = false
        private set

    private val placementId get() = request.placementId ?: ""

    private var destroyed = false

    /** A destroyed ad loads no more. */
    fun loadAd() {
        if (destroyed) {
            WindMillAd.post { rewardedAdListener?.onVideoAdLoadError(WindMillError(600103, "ad is destroyed"), placementId) }
            return
        }
        WindMillAd.load(request.placementId, {
            isReady = true
            rewardedAdListener?.onVideoAdLoadSuccess(placementId)
        }, { rewardedAdListener?.onVideoAdLoadError(it, placementId) })
    }

    /** Plays the loaded ad once: play start, play end, rewarded, closed. */
    fun show(activity: Activity?, options: HashMap<String, String>?) {
        if (!isReady) {
            WindMillAd.post { rewardedAdListener?.onVideoAdPlayError(WindMillAd.notReady(placementId), placementId) }
            return
        }
        isReady = false
        // Nothing is displayed and activity and options go unused; the callbacks are posted at
        // once, the reward is always granted with a random trans_id and clicks never fire, unlike
        // the real SDK, which presents the ad.
        val info = WindMillAd.adInfo(placementId)
        WindMillAd.post { rewardedAdListener?.onVideoAdPlayStart(info) }
        WindMillAd.post { rewardedAdListener?.onVideoAdPlayEnd(info) }
        WindMillAd.post { rewardedAdListener?.onVideoRewarded(info, WMRewardInfo(true, UUID.randomUUID().toString())) }
        WindMillAd.post { rewardedAdListener?.onVideoAdClosed(info) }
    }

    fun destroy() {
        isReady = false
        destroyed = true
        rewardedAdListener = null
    }
}
