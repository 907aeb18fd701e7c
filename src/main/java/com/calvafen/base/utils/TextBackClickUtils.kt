package com.calvafen.base.utils

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

object TextBackClickUtils {

    /**
     * Shows [builder] in [textView] with start..end as a link in [color] (e.g. "#2D6BF5"); tapping
     * the link calls [listener] with the view and the link's text.
     */
    fun setBackClick(
        textView: TextView, builder: SpannableStringBuilder, color: String, start: Int, end: Int,
        listener: (View, CharSequence) -> Unit
    ) {
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link. start..end must
        // lie within builder.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener(widget, builder.subSequence(start, end))
            }

            override fun updateDrawState(ds: TextPaint) {
                // color is parsed at each draw, so a string that Color.parseColor rejects throws
                // only then.
                ds.color = Color.parseColor(color)
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = builder
        // Without LinkMovementMethod the span gets no taps. The transparent highlight hides the
        // press tint.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }
}
