/*
 * Robolectric tests of launcher start-up through SplashActivity. On a first start, a privacy
 * dialog holds back any next activity until the user agrees. Agreeing stores
 * enable_privacy_agreement, adds a splash view and starts the game module's HomeActivity, not the
 * home module's. Refusing finishes the splash. The policy link opens WebViewActivity. A missing
 * /ad/SplashService route or a second start goes to the game at once.
 */
package com.calvafen.home

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import android.text.Spanned
import android.text.style.ClickableSpan
import com.alibaba.android.arouter.launcher.ARouter
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.dialogButton
import com.calvafen.base.ui.activity.WebViewActivity
import com.calvafen.game.ui.activity.HomeActivity
import com.calvafen.home.ui.activity.SplashActivity
import com.calvafen.start.AppHost
import com.calvafen.start.descendants
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Start-up from the launcher, the privacy dialog and the splash ad. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @Before
    fun grant() = AppHost.grantAllPermissions()

    @Test
    fun firstStartAsksForPrivacyAgreementThenShowsSplashAdAndEntersGame() {
        val splash = AppHost.launch()
        assertTrue(splash is SplashActivity)
        val config = Gson().fromJson(MMKV.defaultMMKV().decodeString("app_config"), AppConfigInfo::class.java)
        assertEquals("32350", config.ad_app_id)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // While the dialog is up, no activity has been started.
        assertNull(shadowOf(AppHost.app).peekNextStartedActivity())

        val container = splash.findViewById<FrameLayout>(R.id.splashContainer)!!
        dialogButton("同意").performClick()
        assertTrue(MMKV.defaultMMKV().decodeBool("enable_privacy_agreement", false))
        AppHost.idle()
        // After agreeing and idling the looper, the splash container holds exactly one child view.
        assertEquals(1, container.childCount)
        assertTrue(splash.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(AppHost.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusingClosesTheSplash() {
        val splash = AppHost.launch()
        dialogButton("不同意").performClick()
        AppHost.idle()
        assertTrue(splash.isFinishing)
        // False is also the default, so this holds whether refusal writes false or writes nothing.
        assertFalse(MMKV.defaultMMKV().decodeBool("enable_privacy_agreement", false))
        assertNull(shadowOf(AppHost.app).peekNextStartedActivity())
    }

    @Test
    fun policyLinkOpensWebViewWithTitleAndUrl() {
        AppHost.launch()
        // Searches every TextView in the dialog's window for the one whose text carries the policy
        // link.
        val text = ShadowDialog.getLatestDialog().window!!.decorView.descendants().filterIsInstance<TextView>()
            .first { it.text.contains("《隐私权政策》") }
        val link = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).single()
        // The one ClickableSpan covers the bracketed 《隐私权政策》, while the title extra checked below
        // drops the brackets.
        assertEquals("《隐私权政策》", text.text.subSequence((text.text as Spanned).getSpanStart(link), (text.text as Spanned).getSpanEnd(link)).toString())
        link.onClick(text)
        val intent = shadowOf(AppHost.app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("隐私权政策", intent.getStringExtra("title"))
        assertEquals(AppHost.app.getString(R.string.privacy_policy_url), intent.getStringExtra("url"))
        // Opening the started intent checks that WebViewActivity shows the title and loads that
        // exact url.
        val page = AppHost.open(intent.component!!.className, intent)
        assertEquals("隐私权政策", page.findViewById<TextView>(com.calvafen.base.R.id.tvTitle)!!.text)
        assertEquals(intent.getStringExtra("url"), shadowOf(page.findViewById<android.webkit.WebView>(com.calvafen.base.R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun withoutTheSplashAdServiceTheGameOpensAtOnce() {
        MMKV.defaultMMKV().encode("enable_privacy_agreement", true)
        // With agreement stored beforehand, no dialog is expected; the next line deletes the route
        // from the stub router's static routes map (hence get(null)), so build() yields a Postcard
        // whose navigation() returns null.
        AppHost.startProcess()
        (ARouter::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(null) as MutableMap<*, *>).remove("/ad/SplashService")
        val splash = AppHost.open(SplashActivity::class.java.name, Intent())
        assertTrue(splash.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(AppHost.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun secondStartSkipsTheDialog() {
        AppHost.launch()
        dialogButton("同意").performClick()
        AppHost.idle()
        // Drops the first start's HomeActivity so that the check below sees only the second
        // start's.
        shadowOf(AppHost.app).clearNextStartedActivities()
        val dialog = ShadowDialog.getLatestDialog()

        val splash = AppHost.launch()
        // The latest dialog is still the first start's, so the second start showed none.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        assertTrue(splash.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(AppHost.app).nextStartedActivity.component!!.className)
    }
}
