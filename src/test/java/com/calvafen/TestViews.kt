package com.calvafen

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import org.robolectric.shadows.ShadowDialog

/** The view and all views under it. */
fun View.descendants(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

/** The button of the latest dialog that reads [text]. */
fun dialogButton(text: String): Button =
    ShadowDialog.getLatestDialog().window!!.decorView.descendants().filterIsInstance<Button>().first { it.text == text }
