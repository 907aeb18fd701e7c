package com.calvafen.base.entity.source.http

/**
 * 网络数据源实现，请求委托给 PublicApiService
 */
class HttpDataSourceImpl(var apiService: PublicApiService) : HttpDataSource {

    override suspend fun getAppConfigInfo() = apiService.getAppConfigInfo()

    /**
     * Forwards to PublicApiService, so the exception text goes out as the form field title on
     * user/behavior.
     */
    override suspend fun sendDeviceExceptionInfo(level: Int, exception: String) = apiService.sendDeviceExceptionInfo(level, exception)

    override suspend fun getUserInfo() = apiService.getUserInfo()

    override suspend fun getAppVersionInfo() = apiService.getAppVersionInfo()

    override suspend fun getGameRuleInfo() = apiService.getGameRuleInfo()

    override suspend fun sendEmailVerificationCode(
        email: String,
        event: String
    ) = apiService.sendEmailVerificationCode(email, event)

    override suspend fun homeInfo() = apiService.homeInfo()

    /**
     * Forwards the id unchanged; any empty or duplicate check is left to the server.
     */
    override suspend fun checkAdReward(ad_uuid: String) = apiService.checkAdReward(ad_uuid)
}
