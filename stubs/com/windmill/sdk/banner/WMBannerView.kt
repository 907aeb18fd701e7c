/* Stand-in for the WindMill ad SDK's banner (see com.windmill.sdk.WindMillAd). */
package com.windmill.sdk.banner

import android.app.Activity
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import com.windmill.sdk.AdView
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo

class WMBannerAdRequest(val placementId: String?, val userId: String?, val options: Map<String, Any>?)

interface WMBannerAdListener {
    fun onAdLoadSuccess(placementId: String)
    fun onAdLoadError(error: WindMillError, placementId: String)
    fun onAdShown(adInfo: AdInfo)
    fun onAdClicked(adInfo: AdInfo?)
    fun onAdClosed(adInfo: AdInfo?)
    fun onAdAutoRefreshFail(error: WindMillError, placementId: String)
    fun onAdAutoRefreshed(adInfo: AdInfo?)
}

/** The banner's view: empty until an ad loads, then it holds the ad and reports it shown once attached. */
class WMBannerView(activity: Activity?) : FrameLayout(activity!!) {
    private var listener: WMBannerAdListener? = null
    private var autoAnimation = false
    private var info: AdInfo? = null

    fun setAdListener(listener: WMBannerAdListener?) {
        this.listener = listener
    }

    fun setAutoAnimation(autoAnimation: Boolean) {
        this.autoAnimation = autoAnimation
    }

    fun loadAd(request: WMBannerAdRequest) {
        val placementId = request.placementId ?: ""
        WindMillAd.load(placementId, {
            info = WindMillAd.adInfo(placementId)
            removeAllViews()
            addView(AdView(context, placementId).apply {
                setOnClickListener { listener?.onAdClicked(info) }
            })
            if (autoAnimation) startAnimation(AlphaAnimation(0f, 1f).apply { duration = 300 })
            listener?.onAdLoadSuccess(placementId)
            if (isAttachedToWindow) listener?.onAdShown(info!!)
        }, { listener?.onAdLoadError(it, placementId) })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        info?.let { WindMillAd.post { listener?.onAdShown(it) } }
    }

    fun destroy() {
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        info = null
        listener = null
    }
}
