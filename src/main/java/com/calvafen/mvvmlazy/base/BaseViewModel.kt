/*
 * Base of the view models: BaseVmActivity attaches its activity in onCreate and onDestroy drops
 * it, and finish and startActivity act through that weak reference, so the view model holds no
 * strong reference to the screen.
 */
package com.calvafen.mvvmlazy.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

/** Base of the view models: their screen actions act on the activity that owns them. */
open class BaseViewModel : ViewModel() {

    private var owner: WeakReference<Activity>? = null

    internal fun attach(activity: Activity) {
        owner = WeakReference(activity)
    }

    open fun initData() {}

    open fun onDestroy() {
        owner = null
    }

    fun showMessage(message: String) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
    }

    fun finish() {
        owner?.get()?.finish()
    }

    fun startActivity(clz: Class<*>, bundle: Bundle? = null) {
        // Without a live activity, it starts from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        val context = owner?.get() ?: appContext
        val intent = Intent(context, clz)
        bundle?.let { intent.putExtras(it) }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
