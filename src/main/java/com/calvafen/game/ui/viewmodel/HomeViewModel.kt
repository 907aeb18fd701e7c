/*
 * View model for the game home screen. initData only defers to the base class, while
 * checkPermissions builds a runtime permission list that depends on the Android version and
 * requests it through PermissionX.
 */
package com.calvafen.game.ui.viewmodel

import android.Manifest
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.permissionx.guolindev.PermissionX
import com.calvafen.mvvmlazy.base.AppManager
import com.calvafen.mvvmlazy.base.BaseViewModel

class HomeViewModel : BaseViewModel() {

    override fun initData() {
        super.initData()
    }

    /**
     * Phone state and fine location are always requested; on API 33 and above, the three media
     * read permissions take the place of the external storage read/write pair.
     */
    private fun checkPermissions() {
        val permissionList: MutableList<String> = ArrayList()
        //获取设备信息 权限
        permissionList.add(Manifest.permission.READ_PHONE_STATE)
        //获取定位
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        //适配安卓13 Android 13 (API 33)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //适配安卓13 媒体文件权限(图片 音频 视频) 作用域存储
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissionList.add(Manifest.permission.READ_MEDIA_AUDIO)
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            //允许应用程序读外部存储
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            //允许应用程序写外部存储
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // The request is bound to whichever activity AppManager reports as current, which must be
        // a FragmentActivity or the cast throws ClassCastException.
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
                    // Reached when some permissions stay refused after the rationale dialog; the
                    // denied names are listed, and full grants give no feedback.
                    showMessage("您拒绝了如下权限: $deniedList")
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
