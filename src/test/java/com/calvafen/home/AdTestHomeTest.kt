/*
 * Robolectric tests of the home module's HomeActivity: a rewarded ad's result must add its eCPM to
 * the total and today labels, kept across a restart and reset on a new day; an unverified reward
 * is refused with a toast; the interstitial button starts an activity for result; denied
 * permissions lead to an app-settings offer. Each test runs after start(), which stores a fixed
 * app_config in MMKV.
 */
package com.calvafen.home

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.base.ui.activity.AdInterstitialActivity
import com.calvafen.base.utils.UserInfoUtils
import com.calvafen.dialogButton
import com.calvafen.home.ui.activity.HomeActivity
import com.calvafen.start.AppHost
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.windmill.sdk.WindMillAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The internal ad-test home and its reward tally. */
@RunWith(RobolectricTestRunner::class)
class AdTestHomeTest {

    @Before
    fun start() {
        AppHost.startProcess()
        MMKV.defaultMMKV().encode("app_config", Gson().toJson(AppConfigInfo("app1", "s1", "b1", "i1", "r1")))
    }

    /**
     * Grants every permission; deniedPermissionOffersTheAppSettings skips this so it can answer
     * the activity's permission request itself.
     */
    private fun open(): HomeActivity {
        AppHost.grantAllPermissions()
        return AppHost.open(HomeActivity::class.java.name, Intent()) as HomeActivity
    }

    /**
     * Compares the full label text, prefix included; amounts read with two decimals, so an eCPM of
     * 1.5 shows as 1.50.
     */
    private fun HomeActivity.shows(total: String, today: String) {
        assertEquals("累计广告收益：$total", binding.tvTotalAdReward.text.toString())
        assertEquals("今日广告收益：$today", binding.tvTodayAdReward.text.toString())
    }

    @Test
    fun verifiedRewardAddsToBothTotalsKeptOverARestart() {
        // The stub reports this eCPM as the reward amount, so one reward must move both labels
        // from 0.00 to 1.50.
        WindMillAd.sharedAds().eCPM = "1.5"
        val home = open()
        home.shows("0.00", "0.00")
        home.binding.btnRewardVideo.performClick()
        AppHost.openForResult(home)
        home.shows("1.50", "1.50")
        home.finish()
        AppHost.idle()
        // A fresh HomeActivity opened after the first one finishes must still read 1.50, so the
        // tally outlives the activity.
        open().shows("1.50", "1.50")
    }

    @Test
    fun aNewDayRestartsTodaysTally() {
        UserInfoUtils.getInstance().setTotalAdReward(4.0)
        UserInfoUtils.getInstance().setTodayAdReward(2.0)
        // Exactly one day earlier: the new activity keeps the 4.00 total but shows today as 0.00,
        // and a 0.5 reward then gives 4.50 and 0.50.
        UserInfoUtils.getInstance().setTodayTime(System.currentTimeMillis() - 86_400_000L)
        val home = open()
        home.shows("4.00", "0.00")
        WindMillAd.sharedAds().eCPM = "0.5"
        home.binding.btnRewardVideo.performClick()
        AppHost.openForResult(home)
        home.shows("4.50", "0.50")
    }

    @Test
    fun unverifiedRewardIsRefused() {
        val home = open()
        home.binding.btnRewardVideo.performClick()
        // Feeds the result by hand instead of through AppHost.openForResult, with an AdRewardInfo
        // whose boolean is false; the labels must stay at 0.00.
        shadowOf(home).receiveResult(
            shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("AdRewardInfo", AdRewardInfo("t1", "net", false, "3"))
        )
        assertEquals("奖励校验失败~", ShadowToast.getTextOfLatestToast())
        home.shows("0.00", "0.00")
    }

    @Test
    fun interstitialButtonOpensTheInterstitial() {
        val home = open()
        home.binding.btnInterstitial.performClick()
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(AdInterstitialActivity::class.java.name, started.intent.component!!.className)
        assertEquals(258, started.requestCode)
    }

    @Test
    fun deniedPermissionOffersTheAppSettings() {
        val home = AppHost.open(HomeActivity::class.java.name, Intent()) as HomeActivity
        val request = shadowOf(home).lastRequestedPermission
        // Answers the activity's own pending request with every permission denied.
        home.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        AppHost.idle()
        dialogButton("是").performClick()
        val settings = shadowOf(AppHost.app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + AppHost.app.packageName, settings.dataString)
        assertTrue(home.isFinishing)
    }
}
