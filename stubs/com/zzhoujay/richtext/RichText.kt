/*
 * Replacement for RichText (com.zzhoujay.richtext), which no registry serves: only the cache
 * folder set-up that the app calls at start.
 */
package com.zzhoujay.richtext

import android.content.Context
import java.io.File

object RichText {
    /** The folder where rich text keeps the images it loads. */
    @JvmStatic
    fun initCacheDir(context: Context): File = File(context.cacheDir, "richText").apply { mkdirs() }
}
