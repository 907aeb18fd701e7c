/*
 * Acts as a single gateway for network calls and for locally stored ad reward records. Each
 * HttpDataSource suspend method is forwarded unchanged to HttpDataSourceImpl.instance, and the
 * resulting ApiResponse is returned untouched. The AdRewardInfo insert, update, delete and query
 * methods are forwarded to LocalDataSourceImpl.instance. Both sources are looked up lazily on
 * first use, and the suspend methods must be called from a coroutine.
 */
package com.calvafen.base.entity.source

import androidx.lifecycle.LiveData
import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.base.entity.ApiResponse
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.base.entity.AppVersionInfo
import com.calvafen.base.entity.HomeInfo
import com.calvafen.base.entity.UserInfo
import com.calvafen.base.entity.source.http.HttpDataSource
import com.calvafen.base.entity.source.http.HttpDataSourceImpl
import com.calvafen.demo.data.source.local.LocalDataSourceImpl
import com.calvafen.mvvmlazy.base.BaseModel

class PublicRepository : BaseModel(), HttpDataSource {

    /**
     * The instance is resolved under a lock on first access, so concurrent callers share one
     * reference.
     */
    private val mHttpDataSource: HttpDataSourceImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HttpDataSourceImpl.instance }

    /**
     * A plain lazy uses the same synchronized mode by default, so this lookup also runs only once.
     */
    private val mLocalDataSource: LocalDataSourceImpl by lazy { LocalDataSourceImpl.instance }

    /**
     *  邮箱验证码
     */
    override suspend fun sendEmailVerificationCode(email: String, event: String): ApiResponse<Any> {
        return mHttpDataSource.sendEmailVerificationCode(email, event)
    }

    /**
     *  首页信息
     */
    override suspend fun homeInfo(): ApiResponse<HomeInfo> {
        return mHttpDataSource.homeInfo()
    }

    /**
     *  提交广告看完成
     */
    override suspend fun checkAdReward(ad_uuid: String): ApiResponse<AdRewardInfo> {
        return mHttpDataSource.checkAdReward(ad_uuid)
    }
    /**
     *  上报设备错误信息
     */
    override suspend fun sendDeviceExceptionInfo(level: Int, exception: String): ApiResponse<Any>{
        return mHttpDataSource.sendDeviceExceptionInfo(level, exception)
    }

    /**
     * 游戏规则
     */
    override suspend fun getGameRuleInfo(): ApiResponse<String>{
        return mHttpDataSource.getGameRuleInfo()
    }
    /**
     * 应用版本信息
     * @return ApiResponse<AppVersionInfo>
     */
    override suspend fun getAppVersionInfo(): ApiResponse<AppVersionInfo> {
        return mHttpDataSource.getAppVersionInfo();
    }

    override suspend fun getUserInfo(): ApiResponse<UserInfo> {
        return mHttpDataSource.getUserInfo()
    }

    override suspend fun getAppConfigInfo(): ApiResponse<AppConfigInfo> {
        return mHttpDataSource.getAppConfigInfo()
    }

    /**
     * The spread operator forwards the vararg array as separate arguments, and a call with no
     * arguments passes an empty array.
     */
    fun insertAdRewards(vararg adRewards: AdRewardInfo) = mLocalDataSource.insertAdRewards(*adRewards)


    fun updateAdRewards(vararg adRewards: AdRewardInfo) = mLocalDataSource.updateAdRewards(*adRewards)


    fun deleteAdRewards(vararg adRewards: AdRewardInfo) = mLocalDataSource.deleteAdRewards(*adRewards)


    fun deleteAllAdRewards() = mLocalDataSource.deleteAllAdRewards()

    /**
     * Callers should observe the returned LiveData rather than read its value at once, because the
     * value can be null before the first emission.
     */
    fun getAllAdRewardsLive(): LiveData<List<AdRewardInfo>> = mLocalDataSource.getAllAdRewardsLive()

    fun getAdRewardsLiveByPage(
        pageNumber: Int,
        pageSize: Int
    ): LiveData<List<AdRewardInfo>> {
        // pageNumber and pageSize are passed through unchanged, and the local source decides how
        // they map to rows.
        return mLocalDataSource.getAdRewardsLiveByPage(pageNumber, pageSize)
    }


}
