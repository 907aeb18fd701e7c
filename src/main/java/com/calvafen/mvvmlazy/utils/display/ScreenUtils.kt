package com.calvafen.mvvmlazy.utils.display

import android.content.Context

/**
 * Values follow the current orientation's display metrics.
 */
object ScreenUtils {
    /** Screen width in pixels. */
    fun getWidth(context: Context) = context.resources.displayMetrics.widthPixels

    /** Screen height in pixels. */
    fun getHeight(context: Context) = context.resources.displayMetrics.heightPixels
}
