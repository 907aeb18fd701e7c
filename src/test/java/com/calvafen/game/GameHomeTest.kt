/*
 * Opens HomeActivity before each test and talks to its BridgeWebView as the page's script does.
 * call sends a handler name and data through the Java object registered under
 * BridgeWebView.NATIVE, idles, and reads the reply from the last script the shadow WebView
 * evaluated. Tests cover the loaded asset URL, double-back exit, the init info, saving and reading
 * values, and the rewarded ad. For the ad, the activity result is fed back through the shadow and
 * the outcome is pushed to the page.
 */
package com.calvafen.game

import android.app.Activity
import android.content.Intent
import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.base.ui.activity.AdRewardVideoActivity
import com.calvafen.game.ui.activity.HomeActivity
import com.calvafen.start.AppHost
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The game's H5 page and its bridge handlers, as the page calls them. */
@RunWith(RobolectricTestRunner::class)
class GameHomeTest {

    private lateinit var activity: HomeActivity
    private val webView get() = activity.binding.webView

    @Before
    fun open() {
        AppHost.startProcess()
        activity = AppHost.open(HomeActivity::class.java.name, Intent()) as HomeActivity
    }

    /** Calls a handler as the page's script does and returns what its callback got, null for none. */
    private fun call(handler: String, data: String?): String? {
        // Snapshot of the last evaluated script. If it is unchanged after idling, the handler
        // answered no callback and call returns null.
        val before = shadowOf(webView).lastEvaluatedJavascript
        (shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE) as BridgeWebView.NativeEnd).send(handler, data, "cb")
        AppHost.idle()
        val js = shadowOf(webView).lastEvaluatedJavascript
        if (js == before) return null
        // The text inside _answer( … ) is wrapped in brackets and parsed as a JSON array, and its
        // second element is the payload.
        return JSONArray("[" + js.substringAfter("_answer(").substringBeforeLast(")") + "]").getString(1)
    }

    @Test
    fun loadsThePageAndBackExitsOnSecondPressWithinTwoSeconds() {
        assertEquals("file:///android_asset/dist/index.html", shadowOf(webView).lastLoadedUrl)
        // The first press leaves the activity open and toasts the press-again text followed by the
        // app name. A second press inside the window finishes it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.press_again_to_exit) + activity.getString(R.string.app_name), ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun initInfoGivesStrengthSettings() {
        val info = JSONObject(call("getGameInitInfo", null)!!)
        assertEquals("3", info.getString("initStrength"))
        assertEquals("30", info.getString("maxRewardStrength"))
        assertEquals("10", info.getString("maxExtraRewardCount"))
    }

    @Test
    fun savedValueIsReadBackAndUnknownKeyGivesEmpty() {
        call("saveValue", """{"key":"level","value":"7"}""")
        // saveValue stores under "h5" plus the page's key, so "level" lands in "h5level". getValue
        // reads it back, and an unknown key answers an empty string rather than no callback.
        assertEquals("7", MMKV.defaultMMKV().decodeString("h5level"))
        assertEquals("7", call("getValue", "level"))
        assertEquals("", call("getValue", "missing"))
    }

    @Test
    fun rewardedAdAnswersTheCallbackWithItsOutcome() {
        // The handler starts AdRewardVideoActivity for result with request code 257. The test then
        // delivers the result itself through the shadow activity.
        call("showAdRewardVideo", "strength")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AdRewardVideoActivity::class.java.name, started.intent.component!!.className)
        assertEquals(257, started.requestCode)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("AdRewardInfo", AdRewardInfo("t1")))
        AppHost.idle()
        // RESULT_OK with an AdRewardInfo extra answers code "200". The backslashes appear because
        // the JSON sits escaped inside the evaluated script.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\\\"code\\\":\\\"200\\\""))

        call("showAdRewardVideo", "strength")
        // A cancelled result with no intent answers code "500".
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        AppHost.idle()
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\\\"code\\\":\\\"500\\\""))
    }
}
