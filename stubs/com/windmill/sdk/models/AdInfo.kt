/* Stand-in for the WindMill ad SDK's AdInfo (see com.windmill.sdk.WindMillAd). */
package com.windmill.sdk.models

class AdInfo(val placementId: String, val networkName: String, val eCPM: String) {
    override fun toString() = "AdInfo(placementId=$placementId, networkName=$networkName, eCPM=$eCPM)"
}
