/*
 * Holds a startup Initializer whose create only logs, plus a process-wide guard that configures
 * and starts the WindMillAd SDK. The ad services call init before every load, so the first load
 * starts the SDK and later calls return at once.
 */
package com.calvafen.ad

import android.content.Context
import androidx.startup.Initializer
import com.calvafen.mvvmlazy.utils.common.KLog
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillConsentStatus
import com.windmill.sdk.WindMillUserAgeStatus

class AdModuleInit : Initializer<Unit> {

    override fun create(context: Context) {
        KLog.d("Sigmob AdModuleInit")
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()

    companion object {

        // Set once startWithAppId returns and never cleared, so a later init with another appId
        // keeps the first one.
        private var sInit = false

        // Both arguments are unwrapped with !!, so a null context or appId throws
        // NullPointerException before any SDK call.
        fun init(context: Context?, appId: String?) {
            doInit(context!!, appId!!)
        }

        // Configures and starts the Sigmob SDK only once per process
        private fun doInit(context: Context, appId: String) {
            if (!sInit) {
                val windMillkit = WindMillAd.sharedAds()
                windMillkit.setAdult(true)
                windMillkit.setPersonalizedAdvertisingOn(true)
                windMillkit.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO)
                windMillkit.userGDPRConsentStatus = WindMillConsentStatus.ACCEPT
                windMillkit.setDebugEnable(false)
                windMillkit.setSupportMultiProcess(true)
                windMillkit.startWithAppId(context, appId)
                sInit = true
            }
        }
    }
}
