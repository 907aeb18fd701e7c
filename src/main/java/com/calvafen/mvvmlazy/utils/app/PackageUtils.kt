package com.calvafen.mvvmlazy.utils.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PackageUtils {
    /** Opens the system's details screen of the installed app [packageName]. */
    fun startInstalledAppDetails(context: Context, packageName: String) {
        // NEW_TASK, so any Context, not just an activity, can start it.
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
