/*
 * Declares the app's server calls as suspend functions with Retrofit annotations, and each one
 * returns its body wrapped in ApiResponse. GET calls take no parameters. POST calls are
 * form-encoded, so each @Field value goes in the request body as a name=value pair.
 * HttpDataSourceImpl implements this interface by handing every call to PublicApiService, so its
 * requests follow PublicApiService's paths and field names, not the ones here.
 */
package com.calvafen.base.entity.source.http

import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.base.entity.ApiResponse
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.base.entity.AppVersionInfo
import com.calvafen.base.entity.HomeInfo
import com.calvafen.base.entity.UserInfo

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 数据源
 */
interface HttpDataSource {

    @GET("/api/gogame/home/app_conf")
    suspend fun getAppConfigInfo(): ApiResponse<AppConfigInfo>

    @FormUrlEncoded
    @POST("/api/gogame/sendDeviceAbnormalInfo")
    suspend fun sendDeviceExceptionInfo(@Field("level") level: Int, @Field("exception") exception: String): ApiResponse<Any>

    @GET("/api/gogame/user/getInfo")
    suspend fun getUserInfo(): ApiResponse<UserInfo>

    @GET("/api/gogame/home/version")
    suspend fun getAppVersionInfo(): ApiResponse<AppVersionInfo>

    @GET("/api/gogame/home/game_text")
    suspend fun getGameRuleInfo(): ApiResponse<String>

    @FormUrlEncoded
    @POST("/api/ems/send")
    suspend fun sendEmailVerificationCode(@Field("email") email: String, @Field("event") event: String): ApiResponse<Any>

    @GET("/api/gogame/advert/info")
    suspend fun homeInfo(): ApiResponse<HomeInfo>

    /**
     * The ad_uuid argument is sent under the form name custom_data.
     */
    @FormUrlEncoded
    @POST("/api/gogame/advert/check_order")
    suspend fun checkAdReward(@Field("custom_data") ad_uuid: String): ApiResponse<AdRewardInfo>
}
