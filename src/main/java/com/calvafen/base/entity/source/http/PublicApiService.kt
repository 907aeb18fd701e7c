/*
 * Describes the endpoints that Retrofit turns into a working client inside
 * HttpDataSourceImpl.instance. Each suspend call sends one request, and Gson decodes the body into
 * ApiResponse of the declared type. The paths and field names match HttpDataSource for every call
 * except the device exception call.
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
interface PublicApiService {

    @GET("/api/gogame/home/app_conf")
    suspend fun getAppConfigInfo(): ApiResponse<AppConfigInfo>

    /**
     * The exception text is posted to /api/gogame/user/behavior under the form name "title",
     * together with "level".
     */
    @FormUrlEncoded
    @POST("/api/gogame/user/behavior")
    suspend fun sendDeviceExceptionInfo(@Field("level") level: Int, @Field("title") exception: String): ApiResponse<Any>

    @GET("/api/gogame/user/getInfo")
    suspend fun getUserInfo(): ApiResponse<UserInfo>

    @GET("/api/gogame/home/version")
    suspend fun getAppVersionInfo(): ApiResponse<AppVersionInfo>

    @GET("/api/gogame/home/game_text")
    suspend fun getGameRuleInfo(): ApiResponse<String>

    @FormUrlEncoded
    @POST("/api/ems/send")
    suspend fun sendEmailVerificationCode(@Field("email") email: String, @Field("event") event : String): ApiResponse<Any>

    @GET("/api/gogame/advert/info")
    suspend fun homeInfo(): ApiResponse<HomeInfo>

    /**
     * Posts ad_uuid as the form field custom_data and decodes the reply as AdRewardInfo.
     */
    @FormUrlEncoded
    @POST("/api/gogame/advert/check_order")
    suspend fun checkAdReward(@Field("custom_data") ad_uuid: String): ApiResponse<AdRewardInfo>
}
