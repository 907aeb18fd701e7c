/*
 * Thin Logcat wrapper whose calls log nothing until init(true); the one-argument d uses the tag
 * "KLog".
 */
package com.calvafen.mvvmlazy.utils.common

import android.util.Log

/** Logcat output, silent until init(true). */
object KLog {
    private const val TAG = "KLog"
    private var enabled = false

    fun init(enabled: Boolean) {
        this.enabled = enabled
    }

    fun d(message: String) = d(TAG, message)

    fun d(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        if (enabled) Log.e(tag, message)
    }
}
