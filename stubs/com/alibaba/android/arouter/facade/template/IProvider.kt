/* Replacement for ARouter's IProvider (see com.alibaba.android.arouter.launcher.ARouter). */
package com.alibaba.android.arouter.facade.template

import android.content.Context

/** A service reached by its route: created once, then init is called with the application. */
interface IProvider {
    fun init(context: Context)
}
