/* Replacement for ARouter's Postcard (see com.alibaba.android.arouter.launcher.ARouter). */
package com.alibaba.android.arouter.facade

import com.alibaba.android.arouter.launcher.ARouter

/** One route: [destination] is the class routed to [path], null when none is. */
class Postcard(val path: String, val destination: String?) {
    /** Starts an activity route (null back), or returns a provider route's single instance. */
    fun navigation(): Any? = ARouter.getInstance().navigation(this)
}
