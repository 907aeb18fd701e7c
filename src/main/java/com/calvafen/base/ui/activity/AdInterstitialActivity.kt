/*
 * Shows a full-screen interstitial ad, then closes itself. initData gets the ad service by route
 * and reads the interstitial code id from the JSON "app_config" in MMKV. It then asks for runtime
 * permissions, and the ad is loaded from the permission result whatever the user chose. When
 * loading succeeds the ad is shown if the service is ready. Closing, errors and load or show
 * failures all finish the activity, and the back key is ignored meanwhile.
 */
package com.calvafen.base.ui.activity

import android.Manifest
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
import com.calvafen.base.ads.service.AdInterstitialService
import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.mvvmlazy.base.AppManager
import com.calvafen.mvvmlazy.base.BaseViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmActivity
import com.tencent.mmkv.MMKV

class AdInterstitialActivity : BaseVmActivity<BaseViewModel>() {
    /**
     * Set in initData; the permission callback and showInterstitialAd dereference it with !!, so
     * it must be set before checkPermissions runs.
     */
    var mAdInterstitialService: AdInterstitialService? = null
    private var TAG = "InterstitialActivity"
    var appAdId: String = ""
    var adCodeId: String = ""
    lateinit var uuid: String

    override fun initContentView(): Int {
        return R.layout.activity_ad_interstitial
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initData() {
        super.initData()
        ARouter.getInstance().inject(this@AdInterstitialActivity)
        // A Kotlin cast fails with an exception if the route yields null or another type, so a
        // service must be registered under this path.
        mAdInterstitialService =
            ARouter.getInstance().build("/ad/InterstitialService").navigation() as AdInterstitialService
        // With no stored config, adCodeId stays "" and the emptiness check below ends the
        // activity.
        val appConfig = MMKV.defaultMMKV().decodeString("app_config")
        if (null != appConfig) {
            adCodeId = Gson().fromJson<AppConfigInfo>(
                appConfig,
                object : TypeToken<AppConfigInfo>() {}.type
            ).ad_interstitial_code_id
        }
        // isEmpty also covers a null that Gson may write when the JSON lacks the field.
        if (TextUtils.isEmpty(adCodeId)) {
            showMessage("AD codeId cannot be null!")
            finish()
            return
        }

        // Must come after the code id check, because the ad load is started from the permission
        // result and reads adCodeId.
        checkPermissions()
    }

    private fun checkPermissions() {
        // Five permissions either way: phone state and fine location, plus the three media
        // permissions on API 33 and up, or external storage read and write below it.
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

        // The request is bound to whatever AppManager reports as the current activity, and the
        // cast throws if that is not a FragmentActivity.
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
                // Runs even when some permissions were denied; denial only produces the message
                // above.
                mAdInterstitialService!!.loadAd(this, adCodeId, mIAdLoadCallback)
            }
    }

    /**
     * Only load success, close, error and the two failure callbacks act; every one of them except
     * success ends the activity.
     */
    private val mIAdLoadCallback = object : IAdLoadCallback {
        override fun onAdLoadSuccess() {
            showInterstitialAd()
        }

        override fun onShow() {

        }

        override fun onComplete() {

        }

        override fun onSkipped() {

        }

        override fun onClick() {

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
            // The isFinishing check avoids a second finish if another callback has already closed
            // the activity.
            if (!isFinishing) {
                finish()
            }
        }

        override fun onRewardVerify(rewardAdInfo: AdRewardInfo) {

        }
    }

    private fun showInterstitialAd() {
        // A null service compares as not ready, so it takes the error path instead of throwing.
        if (mAdInterstitialService?.isReady() == true) {
            mAdInterstitialService!!.showAd()
            mAdInterstitialService!!.printInfo()
        } else {
            showMessage("AD show error!")
            finish()
        }
    }

    /**
     * No call to super, so the key press is dropped and the activity cannot be left this way.
     */
    override fun onBackPressed() {
        //广告展示期间屏蔽返回键
    }

}
