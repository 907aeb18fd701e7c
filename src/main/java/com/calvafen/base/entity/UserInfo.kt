/*
 * Holds the user profile built by Gson, with @SerializedName mapping keys such as "avatar",
 * "money" and "createtime" onto differently named properties. It is a plain Serializable class
 * without an equals override, so two instances compare by reference.
 */
package com.calvafen.base.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 用户信息
 */
class UserInfo(
    var id: String,
    var email: String,
    @SerializedName("avatar")
    var avatar_url: String,
    var level_name: String,
    @SerializedName("money")
    var coin: String,
    var score: String,
    var invite_code: String,
    @SerializedName("share_img")
    var share_img_url: String,
    @SerializedName("createtime")
    var create_time: String,
): Serializable {

    override fun toString(): String {
        return "UserInfoEntity(id='$id', email='$email', avatar_url='$avatar_url', level_name='$level_name', coin='$coin', score='$score', invite_code='$invite_code', share_img_url='$share_img_url', create_time='$create_time')"
    }
}
