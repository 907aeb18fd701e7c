/*
 * Provides an HttpDataSource whose methods pass their arguments unchanged to a Retrofit-generated
 * PublicApiService and return that call's ApiResponse as it is. The shared instance builds its
 * client only when it is first read. It wires an OkHttp client that carries TokenInterceptor and a
 * Gson converter into Retrofit.
 */
package com.calvafen.base.entity.source.http

import com.calvafen.base.network.interceptor.TokenInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络数据源实现，请求委托给 PublicApiService
 */
class HttpDataSourceImpl(var apiService: PublicApiService) : HttpDataSource {

    override suspend fun getAppConfigInfo() = apiService.getAppConfigInfo()

    override suspend fun sendDeviceExceptionInfo(level: Int, exception: String) = apiService.sendDeviceExceptionInfo(level, exception)

    override suspend fun getUserInfo() = apiService.getUserInfo()

    override suspend fun getAppVersionInfo() = apiService.getAppVersionInfo()

    override suspend fun getGameRuleInfo() = apiService.getGameRuleInfo()

    override suspend fun sendEmailVerificationCode(
        email: String,
        event: String
    ) = apiService.sendEmailVerificationCode(email, event)

    override suspend fun homeInfo() = apiService.homeInfo()

    override suspend fun checkAdReward(ad_uuid: String) = apiService.checkAdReward(ad_uuid)

    companion object {
        /**
         * The server's base URL: a setting, the system property api.base.url, read when the
         * instance is first made.
         */
        const val BASE_URL_PROPERTY = "api.base.url"

        // by lazy runs this block once, on the first read of instance, and synchronizes that run
        // by default. The system property is therefore read only once, and all later reads share
        // one client.
        val instance: HttpDataSourceImpl by lazy {
            val client = OkHttpClient.Builder().addInterceptor(TokenInterceptor()).build()
            val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            HttpDataSourceImpl(retrofit.create(PublicApiService::class.java))
        }
    }
}
