/*
 * Holds the string keys under which user, auth, game and ad reward values are stored.
 */
package com.calvafen.base.global

/**
 * sp key集合
 */
object SPKeyGlobal {
    const val USER_ID = "user_id"
    const val AUTH = "auth"
    const val USER_INFO = "user_info"
    const val GAME_INFO = "game_info"
    const val TODAY_TIME = "today_time"
    const val TOTAL_AD_REWARD = "total_ad_reward"
    const val TODAY_AD_REWARD = "today_ad_reward"
}
