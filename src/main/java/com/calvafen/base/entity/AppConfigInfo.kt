/*
 * Carries app settings mapped by Gson: the ad app and placement ids, a service email, and
 * check_anomaly, which is filled from the JSON key eStatus.
 */
package com.calvafen.base.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppConfigInfo(
    var ad_app_id: String,
    var ad_splash_code_id: String,
    var ad_banner_code_id: String,
    var ad_interstitial_code_id: String,
    var ad_reward_video_code_id: String,
    var service_email:String = "",
    @SerializedName("eStatus")
    var check_anomaly:String = ""
):Serializable{
    /**
     * Lists the ad ids and the service email; check_anomaly is not included.
     */
    override fun toString(): String {
        return "AppVersionInfo(ad_app_id='$ad_app_id', ad_splash_code_id='$ad_splash_code_id', ad_banner_code_id='$ad_banner_code_id', ad_interstitial_code_id='$ad_interstitial_code_id', ad_reward_video_code_id='$ad_reward_video_code_id', service_email='$service_email')"
    }
}
