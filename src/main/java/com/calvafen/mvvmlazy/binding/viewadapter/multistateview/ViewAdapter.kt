/*
 * Binding adapters for MultiStateView: a null state keeps the current one, while the retry action,
 * null included, replaces onRetry.
 */
package com.calvafen.mvvmlazy.binding.viewadapter.multistateview

import com.calvafen.mvvmlazy.widget.MultiStateView

object ViewAdapter {
    @JvmStatic
    fun bindViewState(view: MultiStateView, state: MultiStateView.ViewState?) {
        if (state != null) view.viewState = state
    }

    @JvmStatic
    fun retryClick(view: MultiStateView, retry: (() -> Unit)?) {
        view.onRetry = retry
    }
}
