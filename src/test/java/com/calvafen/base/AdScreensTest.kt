/*
 * Tests the reward-video and interstitial screens, and the reward, interstitial and banner
 * services reached by ARouter path. Before each test the SDK flags are reset, permissions are
 * granted, the process is started and an app_config record is written to MMKV. Tests that need a
 * different appId or codeId rewrite that record before opening a screen. Screen tests open an
 * activity and then read its finishing state, result code, result extra and latest toast. Service
 * tests collect callback method names through a reflective proxy and compare their order.
 */
package com.calvafen.base

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.calvafen.ad.AdModuleInit
import com.calvafen.base.ads.interfaces.IAdLoadCallback
import com.calvafen.base.ads.service.AdBannerService
import com.calvafen.base.ads.service.AdInterstitialService
import com.calvafen.base.ads.service.AdRewardVideoService
import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.base.ui.activity.AdInterstitialActivity
import com.calvafen.base.ui.activity.AdRewardVideoActivity
import com.calvafen.start.AppHost
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.banner.WMBannerView
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The ad screens and services over the WindMill stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdScreensTest {

    @Before
    fun start() {
        // unstartSdk also runs here, not only after each test, so every test starts with the SDK
        // unstarted whatever ran before it in the process.
        unstartSdk()
        AppHost.grantAllPermissions()
        AppHost.startProcess()
        storeConfig()
    }

    /** AdModuleInit starts the SDK once per process; a test's process ends here. */
    @After
    fun unstartSdk() {
        // Reflection resets AdModuleInit's private sInit flag and clears appId on the shared
        // WindMillAd. Without this, the first test's start would carry over, and a later init
        // would keep the earlier appId.
        AdModuleInit::class.java.getDeclaredField("sInit").apply { isAccessible = true }.set(null, false)
        WindMillAd::class.java.getDeclaredField("appId").apply { isAccessible = true }.set(WindMillAd.sharedAds(), null)
    }

    private fun storeConfig(appId: String = "app1", codeId: String = "code1") {
        // appId is followed by the same codeId in all four remaining positions, so an empty codeId
        // empties every ad type at once.
        MMKV.defaultMMKV().encode("app_config", Gson().toJson(AppConfigInfo(appId, codeId, codeId, codeId, codeId)))
    }

    /**
     * Opens the screen with an empty Intent. The returned activity is checked after the ad flow
     * has run inside open, with no extra idle.
     */
    private fun open(screen: Class<out Activity>) = AppHost.open(screen.name, Intent())

    @Test
    fun rewardedVideoReturnsTheRewardAndFinishes() {
        // The eCPM set on the shared SDK object comes back as the reward's rewardAmount, as the
        // "2.5" check shows.
        WindMillAd.sharedAds().eCPM = "2.5"
        val screen = open(AdRewardVideoActivity::class.java)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val reward = shadowOf(screen).resultIntent.getSerializableExtra("AdRewardInfo") as AdRewardInfo
        assertTrue(reward.rewardVerify)
        assertEquals("2.5", reward.rewardAmount)
        assertTrue(reward.transId.isNotEmpty() && reward.adPlatformName.isNotEmpty())
    }

    @Test
    fun interstitialFinishesWhenTheAdCloses() {
        val screen = open(AdInterstitialActivity::class.java)
        assertTrue(screen.isFinishing)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyCodeIdEndsEitherScreenAtOnce() {
        // One empty-codeId config covers both screen types in the loop. Each screen toasts the
        // same text and finishes with RESULT_CANCELED.
        storeConfig(codeId = "")
        for (type in listOf(AdRewardVideoActivity::class.java, AdInterstitialActivity::class.java)) {
            val screen = open(type)
            assertTrue(screen.isFinishing)
            assertEquals("AD codeId cannot be null!", ShadowToast.getTextOfLatestToast())
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        }
    }

    @Test
    fun loadFailureEndsTheScreenWithoutReward() {
        // Here codeId is present but appId is empty, so the screen gets past the codeId check and
        // fails on load. The toast is the load-failure message and no reward is returned.
        storeConfig(appId = "")
        val screen = open(AdRewardVideoActivity::class.java)
        assertTrue(screen.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onLoadFail code:"))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }

    /**
     * The proxy answers every IAdLoadCallback method by appending the method's name and returning
     * null. It therefore only suits methods with no primitive return type.
     */
    private fun recorder(events: MutableList<String>) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAdLoadCallback::class.java)) { _, method, _ ->
            events += method.name
            null
        } as IAdLoadCallback

    @Test
    fun rewardServiceLoadsTheLatestCodeIdAndLoadsAgainAfterDestroy() {
        val events = ArrayList<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val reward = ARouter.getInstance().build("/ad/RewardVideoService").navigation() as AdRewardVideoService
        // Two loads are made before any idling. The play-start log must name placementId r2, so
        // the later load is the one shown.
        reward.loadAd(activity, "r1", "", recorder(events))
        reward.loadAd(activity, "r2", "", recorder(events))
        AppHost.idle()
        reward.showAd()
        AppHost.idle()
        assertTrue(ShadowLog.getLogsForTag("AdRewardVideoServiceImpl").any { it.msg.startsWith("onVideoAdPlayStart") && "placementId=r2" in it.msg })
        reward.destroy()
        // Events from the first two loads are dropped, so only the load made after destroy is
        // compared, and it must succeed exactly once.
        events.clear()
        reward.loadAd(activity, "r3", "", recorder(events))
        AppHost.idle()
        assertEquals(listOf("onAdLoadSuccess"), events)
    }

    @Test
    fun interstitialServiceShowsEachLoadedAdOnce() {
        val events = ArrayList<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val interstitial = ARouter.getInstance().build("/ad/InterstitialService").navigation() as AdInterstitialService
        interstitial.loadAd(activity, "i1", recorder(events))
        AppHost.idle()
        interstitial.showAd()
        AppHost.idle()
        // The second showAd has no loaded ad left and adds nothing. The third runs before the new
        // load has been idled, so it also shows nothing and only a load success follows. Result:
        // one show cycle, between two successes.
        interstitial.showAd()
        interstitial.loadAd(activity, "i1", recorder(events))
        interstitial.showAd()
        AppHost.idle()
        assertEquals(listOf("onAdLoadSuccess", "onShow", "onComplete", "onClosed", "onAdLoadSuccess"), events)
    }

    @Test
    fun bannerFillsTheContainerUntilDestroyed() {
        val events = ArrayList<String>()
        val callback = recorder(events)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val banner = ARouter.getInstance().build("/ad/BannerService").navigation() as AdBannerService
        banner.loadAd(activity, "banner1", callback)
        AppHost.idle()
        assertEquals("onAdLoadSuccess", events.first())
        // showAd puts a WMBannerView in the container as its first child, and destroy removes it,
        // leaving no children.
        banner.showAd(container)
        assertTrue(container.getChildAt(0) is WMBannerView)
        banner.destroy()
        assertEquals(0, container.childCount)
    }

    @Test
    fun sdkStartsOncePerProcessWithTheFirstAppId() {
        // The flag was reset in start, so the first init takes effect and the second is ignored.
        AdModuleInit.init(AppHost.app, "first")
        AdModuleInit.init(AppHost.app, "second")
        assertEquals("first", WindMillAd.sharedAds().appId)
    }
}
