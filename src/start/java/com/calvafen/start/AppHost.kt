package com.calvafen.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The part of Android that Robolectric leaves to its user, for the start command and the tests:
 * the process start (androidx.startup's provider, which Robolectric does not create), the launcher,
 * opening the activities that the app starts, closing those that finish and handing on results.
 */
object AppHost {

    /**
     * Controllers of the activities opened here and not yet closed, in the order they were opened.
     */
    private val open = ArrayList<ActivityController<out Activity>>()

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Creates the manifest's InitializationProvider, as a new process does before any activity. */
    fun startProcess() {
        open.clear()
        // AppInitializer is a static singleton that would keep an earlier run's state.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // The authority of the startup library's provider is the package name plus
        // ".androidx-startup". Creating the provider runs the initializers.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    /** The user allows every permission that the manifest asks for. */
    fun grantAllPermissions() {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        // Throws when the manifest asks for no permission, because requestedPermissions is then
        // null.
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
    }

    /** Starts the process and opens the launcher activity that the manifest declares. */
    fun launch(): Activity {
        startProcess()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Throws when the manifest declares no launcher activity.
        return open(app.packageManager.resolveActivity(main, 0)!!.activityInfo.name, main)
    }

    fun open(className: String, intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent)
        open += controller
        // setup runs create, start, resume and visible. idle then runs posted work and closes
        // anything that finished at once.
        return controller.setup().get().also { idle() }
    }

    /** Runs what is due on the main looper, then closes the activities that finished. */
    fun idle() {
        ShadowLooper.idleMainLooper()
        // Filtered into a new list first, so removing from open does not disturb the loop.
        open.filter { it.get().isFinishing }.forEach {
            open.remove(it)
            // Pause, stop and destroy, in the order Android would call them.
            it.pause().stop().destroy()
        }
    }

    /** Opens the activity that [caller] started for a result, and hands its result back once it finished. */
    fun openForResult(caller: Activity): Activity {
        // Only the newest start for a result is taken.
        val started = shadowOf(caller).nextStartedActivityForResult
        shadowOf(app).nextStartedActivity // the same start, which followStarted must not open again
        val child = open(started.intent.component!!.className, started.intent)
        // Handed back at once, so the child must have set its result by the end of setup and idle.
        shadowOf(caller).receiveResult(started.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        idle()
        return child
    }

    /** Opens, in the order they were started, the activities of this app started since, and returns the last one opened. */
    fun followStarted(): Activity? {
        var last: Activity? = null
        // Loops because an opened activity may start further ones. It ends when a pass finds no
        // start.
        while (true) {
            // Robolectric hands the started intents back newest first
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
            if (started.isEmpty()) return last
            // Starts of other apps' activities are dropped without being opened.
            started.filter { it.component?.packageName == app.packageName }
                .forEach { last = open(it.component!!.className, it) }
        }
    }
}

/** The view and all views under it. */
fun View.descendants(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())
