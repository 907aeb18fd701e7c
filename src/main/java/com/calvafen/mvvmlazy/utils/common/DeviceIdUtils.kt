/*
 * Reads the device's ANDROID_ID through Settings.Secure, giving an empty string when the lookup
 * returns null.
 */
package com.calvafen.mvvmlazy.utils.common

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceIdUtils {
    /** The device's ANDROID_ID, "" where it has none. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
