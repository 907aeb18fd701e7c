/*
 * Tests AnomalyCheckUtils.checkAnomaly against device state set through Robolectric shadows and
 * Settings. The check string is stored as check_anomaly inside an app_config record in MMKV. Each
 * test starts with a ready SIM and adb off. check reduces the result to a level and message pair,
 * or null when no check fails.
 */
package com.calvafen.base

import android.accessibilityservice.AccessibilityServiceInfo
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.accessibility.AccessibilityManager
import com.calvafen.base.entity.AppConfigInfo
import com.calvafen.base.utils.AnomalyCheckUtils
import com.calvafen.start.AppHost
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device checks, in the order and levels of app_config's eStatus. */
@RunWith(RobolectricTestRunner::class)
class AnomalyCheckTest {

    private val app get() = AppHost.app

    @Before
    fun cleanDevice() {
        setSim(TelephonyManager.SIM_STATE_READY)
        Settings.Secure.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 0)
    }

    private fun setSim(state: Int) = shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(state)

    private fun eStatus(value: String) = MMKV.defaultMMKV().encode(
        "app_config", Gson().toJson(AppConfigInfo("a", "s", "b", "i", "r", check_anomaly = value))
    )

    /**
     * The safe call keeps a null result as null, which is how a passing device shows up in the
     * assertions.
     */
    private fun check() = AnomalyCheckUtils.checkAnomaly(app)?.let { it.level to it.message }

    @Test
    fun aCleanDevicePassesEveryCheck() {
        assertNull(check())
    }

    @Test
    fun theFirstFailingCheckIsReportedWithItsLevel() {
        Settings.Secure.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        setSim(TelephonyManager.SIM_STATE_ABSENT)
        // With no check string stored, adb is reported at level 2 even though the SIM is also
        // absent. Each stored string then changes which failure is reported or its level, and "22"
        // reports none.
        assertEquals(2 to "Adb enabled~", check())
        eStatus("2202223")
        assertEquals(3 to "No SIM~", check())
        eStatus("22x")
        assertEquals(1 to "Adb enabled~", check())
        eStatus("22")
        assertNull(check())
    }

    @Test
    fun enabledAccessibilityServiceFailsItsCheck() {
        shadowOf(app.getSystemService(AccessibilityManager::class.java))
            .setEnabledAccessibilityServiceList(listOf(AccessibilityServiceInfo()))
        // A single enabled service in the shadow's list is enough for the check to return true.
        assertTrue(AnomalyCheckUtils.isAccessibilityServiceEnabled(app))
        eStatus("0000040")
        assertEquals(4 to "Accessible services~", check())
    }
}
