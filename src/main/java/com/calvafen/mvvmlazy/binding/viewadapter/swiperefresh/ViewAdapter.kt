/*
 * Binding adapters that connect a SmartRefreshLayout's refresh and load-more callbacks to actions
 * and end a refresh or load-more from a SmartRefreshState value.
 */
package com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh

import com.scwang.smart.refresh.layout.SmartRefreshLayout

object ViewAdapter {
    @JvmStatic
    fun onRefreshCommand(layout: SmartRefreshLayout, command: (() -> Unit)?) {
        // The listener is set even when command is null, in which case it does nothing.
        layout.setOnRefreshListener { command?.invoke() }
    }

    @JvmStatic
    fun onLoadMoreCommand(layout: SmartRefreshLayout, command: (() -> Unit)?, enableLoadMore: Boolean) {
        layout.setOnLoadMoreListener { command?.invoke() }
        layout.setEnableLoadMore(enableLoadMore)
    }

    @JvmStatic
    fun setEnableRefresh(layout: SmartRefreshLayout, enable: Boolean?) {
        if (enable != null) layout.setEnableRefresh(enable)
    }

    @JvmStatic
    fun smartRefreshState(layout: SmartRefreshLayout, state: SmartRefreshState?) {
        // A null state, such as a LiveData not yet set, leaves the layout alone.
        when (state) {
            SmartRefreshState.REFRESH_FINISH -> layout.finishRefresh()
            SmartRefreshState.LOAD_MORE_FINISH -> layout.finishLoadMore()
            SmartRefreshState.NO_MORE_DATA -> layout.finishLoadMoreWithNoMoreData()
            null -> {}
        }
    }
}
