/*
 * Replacement for the antifake library's AndroidDeviceIMEIUtil (com.snail.antifake), which no
 * registry serves: tells an emulator by its build properties.
 */
package com.snail.antifake.deviceid

import android.content.Context
import android.os.Build

object AndroidDeviceIMEIUtil {
    @JvmStatic
    fun isRunOnEmulator(context: Context?): Boolean {
        val hardware = Build.HARDWARE.lowercase()
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            hardware == "goldfish" || hardware == "ranchu" || Build.PRODUCT.contains("sdk_gphone")
    }
}
