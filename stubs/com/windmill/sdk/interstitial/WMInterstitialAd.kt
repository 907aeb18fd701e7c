/* Stand-in for the WindMill ad SDK's interstitial (see com.windmill.sdk.WindMillAd). */
package com.windmill.sdk.interstitial

import android.app.Activity
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo

class WMInterstitialAdRequest(val placementId: String?, val userId: String?, val options: Map<String, Any>?)

interface WMInterstitialAdListener {
    fun onInterstitialAdLoadSuccess(placementId: String)
    fun onInterstitialAdLoadError(error: WindMillError, placementId: String)
    fun onInterstitialAdPlayStart(adInfo: AdInfo)
    fun onInterstitialAdPlayEnd(adInfo: AdInfo)
    fun onInterstitialAdClicked(adInfo: AdInfo)
    fun onInterstitialAdClosed(adInfo: AdInfo)
    fun onInterstitialAdPlayError(error: WindMillError, placementId: String)
}

class WMInterstitialAd(private val activity: Activity?, private val request: WMInterstitialAdRequest) {
    private var listener: WMInterstitialAdListener? = null
    private var ready = false
    private val placementId get() = request.placementId ?: ""

    fun setInterstitialAdListener(listener: WMInterstitialAdListener?) {
        this.listener = listener
    }

    fun loadAd() {
        WindMillAd.load(request.placementId, {
            ready = true
            listener?.onInterstitialAdLoadSuccess(placementId)
        }, { listener?.onInterstitialAdLoadError(it, placementId) })
    }

    /** Plays the loaded ad once: play start, play end, closed. */
    fun show(activity: Activity?, options: HashMap<String, String>?) {
        if (!ready) {
            WindMillAd.post { listener?.onInterstitialAdPlayError(WindMillAd.notReady(placementId), placementId) }
            return
        }
        ready = false
        // Nothing is shown and activity and options go unused; the three callbacks are simply
        // posted, and onInterstitialAdClicked never fires, whereas the real SDK presents the ad in
        // the activity and reports clicks.
        val info = WindMillAd.adInfo(placementId)
        WindMillAd.post { listener?.onInterstitialAdPlayStart(info) }
        WindMillAd.post { listener?.onInterstitialAdPlayEnd(info) }
        WindMillAd.post { listener?.onInterstitialAdClosed(info) }
    }

    fun destroy() {
        ready = false
        listener = null
    }
}
