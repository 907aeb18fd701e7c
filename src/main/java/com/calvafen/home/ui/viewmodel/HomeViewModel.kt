/*
 * Loads the lifetime ad reward and today's ad reward from UserInfoUtils into two LiveData fields
 * when the view model initialises, then asks for runtime permissions. Today's figure is tied to a
 * stored day stamp, so it is reset to zero whenever that stamp is not today. The permission
 * request and its follow-up dialog both run on the activity that AppManager reports as current.
 * Any denial shows the denied list as a message and then offers to open this app's system settings
 * page.
 */
package com.calvafen.home.ui.viewmodel

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.permissionx.guolindev.PermissionX
import com.calvafen.base.ads.service.AdSplashService
import com.calvafen.base.utils.UserInfoUtils
import com.calvafen.mvvmlazy.base.AppManager
import com.calvafen.mvvmlazy.base.BaseViewModel
import com.calvafen.mvvmlazy.base.appContext
import com.calvafen.mvvmlazy.utils.app.PackageUtils
import com.calvafen.mvvmlazy.utils.data.DateUtils

/**
 * 主页
 */
class HomeViewModel : BaseViewModel() {

    var mAdSplashService: AdSplashService? = null

    //总金额
    var totalAdReward = MutableLiveData(0.0)

    //今日收入
    var todayAdReward = MutableLiveData(0.0)

    override fun initData() {
        super.initData()
        ARouter.getInstance().inject(this)
        totalAdReward.value = UserInfoUtils.getInstance().getTotalAdReward()
        // The stored day stamp decides the rollover. If it was saved yesterday, today's reward is
        // set to 0.0 and the stamp is moved to now before it is read. The first launch of a new
        // day therefore shows 0.0.
        val todayTime: Long = UserInfoUtils.getInstance().getTodayTime()
        if (!DateUtils.isToday(todayTime)) {
            UserInfoUtils.getInstance().setTodayAdReward(0.0)
            UserInfoUtils.getInstance().setTodayTime(System.currentTimeMillis())
        }
        todayAdReward.value = UserInfoUtils.getInstance().getTodayAdReward()

        // Runs after both LiveData values are set, so the displayed figures do not wait on the
        // permission result.
        checkPermissions()

    }

    private fun checkPermissions() {
        val permissionList = ArrayList<String>()
        permissionList.add(Manifest.permission.READ_PHONE_STATE)
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        // From Android 13 (TIRAMISU), storage reading is split into per-media permissions. Older
        // versions get the external storage read and write pair instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissionList.add(Manifest.permission.READ_MEDIA_AUDIO)
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // The current activity must be a FragmentActivity, or this cast throws before any request
        // is made.
        PermissionX.init(AppManager.getAppManager().currentActivity() as FragmentActivity)
            .permissions(permissionList)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "需要您同意以下权限才能正常使用",
                    "确认",
                    "取消"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (!allGranted) {
                    // Reached whenever at least one permission was refused, including after the
                    // explanation dialog was shown.
                    showMessage("您拒绝了如下权限: $deniedList")
                    showGoAppDetailsDialog()
                }
            }
    }

    private fun showGoAppDetailsDialog() {
        XPopup.Builder(AppManager.getAppManager().currentActivity()).hasNavigationBar(false)
            .isDestroyOnDismiss(true)
            .asConfirm("温馨提示",
                "为了保证软件正常运行请同意相关权限,是否前去开启", "否", "是",
                {
                    // The "是" button opens the system details page for this package and then calls
                    // finish(). The "否" button does nothing.
                    PackageUtils.startInstalledAppDetails(appContext, appContext.packageName);
                    finish()
                }, {

                }, false)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
