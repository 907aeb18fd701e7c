/* Replacement for XPopup's ConfirmPopupView (see com.lxj.xpopup.XPopup). */
package com.lxj.xpopup.impl

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

class ConfirmPopupView(
    context: Context, title: CharSequence?, content: CharSequence?, cancelBtnText: CharSequence?,
    confirmBtnText: CharSequence?, confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?,
    isHideCancel: Boolean, private val hasNavigationBar: Boolean
) {
    private val dialog = Dialog(context)
    private val pad = (16 * context.resources.displayMetrics.density).toInt()

    val contentTextView = TextView(context).apply {
        text = content
        setPadding(0, pad, 0, pad)
    }

    init {
        val buttons = LinearLayout(context)
        if (!isHideCancel) buttons.addView(button(context, cancelBtnText) { cancelListener?.onCancel() })
        buttons.addView(button(context, confirmBtnText) { confirmListener?.onConfirm() })
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(TextView(context).apply {
                text = title
                textSize = 18f
            })
            addView(contentTextView)
            addView(buttons)
        })
        // Back presses and outside touches never dismiss this popup, unlike XPopup, whose popups
        // by default dismiss on both.
        dialog.setCancelable(false)
    }

    private fun button(context: Context, text: CharSequence?, action: () -> Unit) = Button(context).apply {
        this.text = text
        setOnClickListener {
            dismiss()
            action()
        }
    }

    fun show(): ConfirmPopupView {
        dialog.show()
        if (!hasNavigationBar) {
            @Suppress("DEPRECATION")
            dialog.window?.decorView?.let { it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION }
        }
        return this
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
