/* Part of the WindMill ad SDK stand-in: the placeholder that a shown splash or banner ad puts on screen. */
package com.windmill.sdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

internal class AdView(context: Context, placementId: String) : TextView(context) {
    init {
        text = "AD $placementId"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0x2D, 0x6B, 0xF5))
        minHeight = (50 * resources.displayMetrics.density).toInt()
    }
}
