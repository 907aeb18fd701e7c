package com.calvafen.mvvmlazy.base

import android.app.Activity

/**
 * The app's open activities, in the order they were created; the screens add themselves on create
 * and leave on destroy.
 */
class AppManager private constructor() {

    /**
     * Not synchronized: add and remove come from activity onCreate and onDestroy, which run on the
     * main thread.
     */
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        // Removes one occurrence. An activity that was never added is ignored.
        activities.remove(activity)
    }

    /** The newest open activity, null when none is. */
    fun currentActivity(): Activity? = activities.lastOrNull()

    companion object {
        private val appManager = AppManager()

        @JvmStatic
        fun getAppManager() = appManager
    }
}
