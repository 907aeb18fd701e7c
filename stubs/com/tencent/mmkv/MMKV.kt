/*
 * Replacement for MMKV (com.tencent.mmkv): the served library is native Android code that cannot
 * load on the JVM host. Each MMKV id is one SharedPreferences file of the context that
 * initialize() was last given, with the members the app calls.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import java.io.File

class MMKV private constructor(private val id: String) {

    private val prefs: SharedPreferences
        get() = context!!.getSharedPreferences("mmkv_$id", Context.MODE_PRIVATE)

    fun encode(key: String, value: String?) = prefs.edit().putString(key, value).commit()

    fun encode(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Long) = prefs.edit().putLong(key, value).commit()

    fun encode(key: String, value: Double) =
        prefs.edit().putLong(key, java.lang.Double.doubleToRawLongBits(value)).commit()

    fun decodeString(key: String): String? = prefs.getString(key, null)

    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun decodeBool(key: String, defaultValue: Boolean) = prefs.getBoolean(key, defaultValue)

    fun decodeLong(key: String, defaultValue: Long) = prefs.getLong(key, defaultValue)

    fun decodeDouble(key: String, defaultValue: Double): Double =
        if (prefs.contains(key)) java.lang.Double.longBitsToDouble(prefs.getLong(key, 0)) else defaultValue

    fun removeValueForKey(key: String) {
        prefs.edit().remove(key).commit()
    }

    companion object {
        private var context: Context? = null

        /** Must run before any MMKV is opened; returns the root folder. */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context
            return File(context.filesDir, "mmkv").path
        }

        @JvmStatic
        fun defaultMMKV() = mmkvWithID("mmkv.default")

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV {
            checkNotNull(context) { "You should Call MMKV.initialize() first." }
            return MMKV(mmapID)
        }
    }
}
