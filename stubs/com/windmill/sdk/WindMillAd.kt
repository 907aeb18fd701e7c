/*
 * Stand-in for the WindMill ad SDK (com.windmill.sdk), which no registry serves: no ad network is
 * reached. A load succeeds only after startWithAppId was given a non-empty app id and for a
 * non-empty placement id, else the load-error callback fires; showing plays the ad's events in
 * order through its listener, each posted on the main looper.
 */
package com.windmill.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.windmill.sdk.models.AdInfo

enum class WindMillConsentStatus { UNKNOWN, ACCEPT, DENIED }

enum class WindMillUserAgeStatus { WindAgeRestrictedStatusUnknown, WindAgeRestrictedStatusYES, WindAgeRestrictedStatusNO }

class WindMillError(val errorCode: Int, val message: String) {
    override fun toString() = "WindMillError(errorCode=$errorCode, message=$message)"
}

class WindMillAd private constructor() {
    /** The app id of the first successful start, null before. */
    var appId: String? = null
        private set
    var userGDPRConsentStatus = WindMillConsentStatus.UNKNOWN

    /**
     * The eCPM that shown ads report (the reward amount of a rewarded video): a setting, taken
     * from the system property windmill.ecpm unless a run or test sets it here.
     */
    var eCPM: String = System.getProperty("windmill.ecpm", "0")

    private var adult = false
    private var personalized = false
    private var ageStatus = WindMillUserAgeStatus.WindAgeRestrictedStatusUnknown
    private var debug = false
    private var multiProcess = false

    fun setAdult(adult: Boolean) { this.adult = adult }
    fun setPersonalizedAdvertisingOn(on: Boolean) { personalized = on }
    fun setIsAgeRestrictedUser(status: WindMillUserAgeStatus) { ageStatus = status }
    fun setDebugEnable(enable: Boolean) { debug = enable }
    fun setSupportMultiProcess(support: Boolean) { multiProcess = support }

    /** Starts the SDK; an empty app id leaves it unstarted. */
    fun startWithAppId(context: Context, appId: String?): Boolean {
        if (appId.isNullOrEmpty()) return false
        this.appId = appId
        return true
    }

    companion object {
        private val shared = WindMillAd()
        private val main = Handler(Looper.getMainLooper())

        @JvmStatic
        fun sharedAds() = shared

        internal fun post(event: () -> Unit) {
            main.post(event)
        }

        /** Posts [loaded] when a load may succeed for [placementId], else [failed] with the reason. */
        internal fun load(placementId: String?, loaded: () -> Unit, failed: (WindMillError) -> Unit) {
            val error = when {
                shared.appId == null -> WindMillError(600100, "WindMill SDK is not started")
                placementId.isNullOrEmpty() -> WindMillError(600101, "placement id is empty")
                else -> null
            }
            post { if (error == null) loaded() else failed(error) }
        }

        internal fun adInfo(placementId: String?) = AdInfo(placementId ?: "", NETWORK, shared.eCPM)

        internal fun notReady(placementId: String?) = WindMillError(600102, "ad $placementId is not ready")

        private const val NETWORK = "windmill-stand-in"
    }
}
