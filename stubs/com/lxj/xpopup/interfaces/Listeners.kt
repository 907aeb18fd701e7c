/* Replacement for XPopup's listeners (see com.lxj.xpopup.XPopup). */
package com.lxj.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}

fun interface OnCancelListener {
    fun onCancel()
}
