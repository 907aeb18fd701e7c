/*
 * Replacement for XPopup (com.lxj.xpopup), which no registry serves: a confirm popup is a plain
 * android.app.Dialog with a title, the content, and cancel and confirm buttons that dismiss it and
 * run their listeners.
 */
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

class XPopup {
    class Builder(private val context: Context?) {
        private var hasNavigationBar = true

        fun hasNavigationBar(hasNavigationBar: Boolean) = apply { this.hasNavigationBar = hasNavigationBar }

        /** A dismissed Dialog keeps nothing alive, so there is nothing more to release. */
        fun isDestroyOnDismiss(destroyOnDismiss: Boolean) = this

        fun asConfirm(
            title: CharSequence?, content: CharSequence?, cancelBtnText: CharSequence?, confirmBtnText: CharSequence?,
            confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?, isHideCancel: Boolean
        ) = ConfirmPopupView(
            context!!, title, content, cancelBtnText, confirmBtnText, confirmListener, cancelListener,
            isHideCancel, hasNavigationBar
        )
    }
}
