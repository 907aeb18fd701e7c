/*
 * Replacement for EasyProtector (com.lahm.library), which no registry serves: small real checks
 * of the device for root, a virtual-app container and Xposed.
 */
package com.lahm.library

import android.content.Context
import java.io.File

object EasyProtectorLib {
    private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su")

    /** A su binary in one of the usual places. */
    @JvmStatic
    fun checkIsRoot() = SU_PATHS.any { File(it).exists() }

    /** The process maps this package's files from inside another app's data folder, as a virtual-app container does. */
    @JvmStatic
    fun checkIsRunningInVirtualApk(packageName: String, callback: Any?): Boolean {
        val maps = File("/proc/self/maps").takeIf { it.canRead() } ?: return false
        val dataPath = Regex("/data/(?:data|user/\\d+)/([^/]+)/\\S*")
        return maps.readLines().any { line ->
            val path = dataPath.find(line) ?: return@any false
            path.groupValues[1] != packageName && path.value.contains("/$packageName/")
        }
    }

    /** Xposed's bridge class can be loaded, or it stands in the current call stack. */
    @JvmStatic
    fun checkIsXposedExist(): Boolean {
        val bridge = "de.robv.android.xposed.XposedBridge"
        if (Throwable().stackTrace.any { it.className.startsWith(bridge) }) return true
        return try {
            Class.forName(bridge, false, ClassLoader.getSystemClassLoader())
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}

class VirtualApkCheckUtil private constructor() {
    /** This app's private data folder does not belong to its own package: it runs inside another app. */
    fun checkByOriginApkPackageName(context: Context, callback: Any?) =
        !context.filesDir.absolutePath.contains(context.packageName)

    companion object {
        private val instance = VirtualApkCheckUtil()

        @JvmStatic
        fun getSingleInstance() = instance
    }
}
