package com.calvafen

import android.widget.Button
import com.calvafen.start.descendants
import org.robolectric.shadows.ShadowDialog

/** The button of the latest dialog that reads [text]. */
fun dialogButton(text: String): Button =
    ShadowDialog.getLatestDialog().window!!.decorView.descendants().filterIsInstance<Button>().first { it.text == text }
