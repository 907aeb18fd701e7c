/* Stand-in for the WindMill ad SDK's splash ad (see com.windmill.sdk.WindMillAd). */
package com.windmill.sdk.splash

import android.app.Activity
import android.view.ViewGroup
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.AdView

class WMSplashAdRequest(val placementId: String?, val userId: String?, val options: Map<String, Any>?) {
    /** When set, the ad view stays in its container after the ad closes. */
    var disableAutoHideAd = false
}

/** The follow-up ("eye") ad of a closed splash; this stand-in has none. */
interface IWMSplashEyeAd

interface WMSplashAdListener {
    fun onSplashAdSuccessLoad(s: String)
    fun onSplashAdFailToLoad(windMillError: WindMillError, s: String)
    fun onSplashAdSuccessPresent(adInfo: AdInfo)
    fun onSplashAdClicked(adInfo: AdInfo)
    fun onSplashClosed(adInfo: AdInfo, iwmSplashEyeAd: IWMSplashEyeAd?)
}

class WMSplashAd(
    private val activity: Activity?,
    private val request: WMSplashAdRequest,
    private var listener: WMSplashAdListener?
) {
    private var ready = false
    private val placementId get() = request.placementId ?: ""

    fun loadAdOnly() {
        WindMillAd.load(request.placementId, {
            ready = true
            listener?.onSplashAdSuccessLoad(placementId)
        }, { listener?.onSplashAdFailToLoad(it, placementId) })
    }

    /** Puts the ad into [container], then reports it presented and closed. */
    fun showAd(container: ViewGroup) {
        if (!ready) return
        ready = false
        val info = WindMillAd.adInfo(placementId)
        val view = AdView(container.context, placementId)
        container.removeAllViews()
        container.addView(view)
        WindMillAd.post { listener?.onSplashAdSuccessPresent(info) }
        // This stub closes right after presenting and never passes an eye ad; the real splash
        // waits for a skip or countdown.
        WindMillAd.post {
            if (!request.disableAutoHideAd) container.removeView(view)
            listener?.onSplashClosed(info, null)
        }
    }

    fun destroy() {
        ready = false
        listener = null
    }
}
