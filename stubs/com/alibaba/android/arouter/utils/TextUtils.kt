/* Replacement for ARouter's utils.TextUtils (see com.alibaba.android.arouter.launcher.ARouter). */
package com.alibaba.android.arouter.utils

object TextUtils {
    @JvmStatic
    fun isEmpty(cs: CharSequence?) = cs == null || cs.isEmpty()
}
