/*
 * Shows a rewarded video ad and reports the outcome to the activity that started it. Setup follows
 * the same order as the interstitial screen: the service is resolved by route, the reward video
 * code id is read from "app_config" in MMKV, and permissions are requested before the ad is loaded
 * with adCodeId and uuid. Callbacks write into one shared result Intent. onClick flags a click,
 * and onRewardVerify attaches the reward and sets RESULT_OK. Close, error and failure callbacks
 * finish the activity.
 */
package com.calvafen.base.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.calvafen.base.R
import com.calvafen.base.ads.interfaces.IAdLoadCallback
import com.calvafen.base.ads.service.AdRewardVideoService
import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.mvvmlazy.base.AppManager
import com.calvafen.mvvmlazy.base.BaseViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmActivity
import com.tencent.mmkv.MMKV

class AdRewardVideoActivity : BaseVmActivity<BaseViewModel>() {
    var mAdRewardVideoService: AdRewardVideoService? = null
    private var TAG = AdRewardVideoActivity::class.java.simpleName
    /**
     * Passed to loadAd as it stands; stays "" unless something assigns it before the permission
     * result arrives.
     */
    var uuid: String = ""
    var adCodeId: String = ""
    /**
     * Shared by onClick and onRewardVerify, so a click recorded before the reward is delivered in
     * the same result.
     */
    private val mDataIntent = Intent()
    override fun initContentView(): Int {
        return R.layout.activity_ad_reward_video
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initData() {
        super.initData()
        ARouter.getInstance().inject(this@AdRewardVideoActivity)
        // Throws on the cast if the route gives null or a service of another type.
        mAdRewardVideoService =
            ARouter.getInstance().build("/ad/RewardVideoService")
                .navigation() as AdRewardVideoService
        val appConfig = MMKV.defaultMMKV().decodeString("app_config")
        if (null != appConfig) {
            adCodeId = Gson().fromJson<AppConfigInfo>(
                appConfig,
                object : TypeToken<AppConfigInfo>() {}.type
            ).ad_reward_video_code_id
        }
        // An empty or missing reward video code id ends the activity before any permission prompt
        // or ad load.
        if (TextUtils.isEmpty(adCodeId)) {
            showMessage("AD codeId cannot be null!")
            finish()
            return
        }

        checkPermissions()
    }

    private fun checkPermissions() {
        var permissionList = ArrayList<String>()
        permissionList.add(Manifest.permission.READ_PHONE_STATE)
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissionList.add(Manifest.permission.READ_MEDIA_AUDIO)
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // Uses AppManager's current activity, which must be a FragmentActivity or the cast throws.
        PermissionX.init(AppManager.getAppManager().currentActivity() as FragmentActivity)
            .permissions(permissionList)
            .onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                scope.showRequestReasonDialog(
                    deniedList, "需要您同意以下权限才能正常使用",
                    "确认", "取消"
                )
            }
            .request { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
                if (!allGranted) {
                    showMessage("您拒绝了如下权限: " + deniedList.toString() + ",部分功能将受影响")
                }
                // Loads regardless of which permissions were granted; the callback below drives
                // everything after this.
                mAdRewardVideoService!!.loadAd(this, adCodeId, uuid, mIAdLoadCallback)
            }
    }

    private val mIAdLoadCallback = object : IAdLoadCallback {
        override fun onAdLoadSuccess() {
            showRewardAd()
        }

        override fun onShow() {

        }

        override fun onComplete() {

        }

        override fun onSkipped() {

        }

        override fun onClick() {
            // Only takes effect once setResult is called; a click without a verified reward is
            // never returned to the caller.
            mDataIntent.putExtra("AdClicked", true)
        }

        override fun onClosed() {
            finish()
        }

        override fun onError() {
            Log.d(TAG, "onError")
            finish()
        }

        override fun onLoadFail(code: Int, message: String) {
            Log.d(TAG, "onLoadFail code:$code ~ message:$message")
            showMessage("onLoadFail code:$code ~ message:$message")
            finish()
        }

        override fun onShowFail(errorCode: Int, message: String) {
            Log.d(TAG, "onShowFail code:$errorCode ~ message:$message")
            if (!isFinishing) {
                finish()
            }
        }

        // The caller sees RESULT_OK with the reward only if this fires. Otherwise the default
        // canceled result with no data stands when the activity finishes.
        override fun onRewardVerify(rewardAdInfo: AdRewardInfo) {
            mDataIntent.putExtra("AdRewardInfo", rewardAdInfo)
            setResult(RESULT_OK, mDataIntent)
        }
    }

    private fun showRewardAd() {
        // A null service or one not ready shows an error and finishes, so the caller gets the
        // canceled result.
        if (mAdRewardVideoService?.isReady() == true) {
            mAdRewardVideoService!!.showAd()
            mAdRewardVideoService!!.printInfo()
        } else {
            showMessage("AD show error!")
            finish()
        }
    }

    /**
     * Without super the back key does nothing, so the user cannot leave the video early by
     * pressing back.
     */
    override fun onBackPressed() {
        //广告展示期间屏蔽返回键
    }

}
