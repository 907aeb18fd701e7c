/*
 * Describes an available app update, mapped by Gson from server keys such as UpdataStatus,
 * androidCode and android_url onto clearer property names.
 */
package com.calvafen.base.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppVersionInfo(
    //升级状态
    @SerializedName("UpdataStatus")
    var updateStatus: Int,
    @SerializedName("androidCode")
    var versionCode: Int,
    @SerializedName("version_android")
    var versionName: String,
    @SerializedName("content")
    var modifyContent: String,
    @SerializedName("android_url")
    var downloadUrl: String
):Serializable{

    /**
     * Includes every constructor property, so the whole update record appears in one string.
     */
    override fun toString(): String {
        return "AppVersionInfo(updateStatus=$updateStatus, versionCode=$versionCode, versionName='$versionName', modifyContent='$modifyContent', downloadUrl='$downloadUrl')"
    }
}
