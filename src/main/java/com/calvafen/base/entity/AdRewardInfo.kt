/*
 * Holds one rewarded-ad outcome with its verification, amount, time and failure details. The id
 * field sits outside the constructor, so copy and equality ignore it.
 */
package com.calvafen.base.entity

import java.io.Serializable

data class AdRewardInfo (
    //奖励验证标识
    var transId: String = "",
    //ad广告平台名
    var adPlatformName: String = "",
    //奖励是否验证通过
    var rewardVerify: Boolean = false,
    //奖励数量
    var rewardAmount: String = "",
    //记录创建时间
    var createAt: Long = 0,
    //失败时的（adn）错误码及错误信息
    val errorCode: String = "",
    val errorMsg: String = "",
    //备注
    val remark: String? = "") : Serializable {

    var id = 0

}
