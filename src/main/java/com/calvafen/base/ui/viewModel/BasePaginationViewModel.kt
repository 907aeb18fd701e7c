package com.calvafen.base.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.calvafen.mvvmlazy.base.BaseViewModel
import com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh.SmartRefreshState
import com.calvafen.mvvmlazy.widget.MultiStateView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * View model of a paged list (layout base_view_pagination): a subclass gives the adapter and what
 * a first load or retry and a load-more do, and reports through viewState and smartRefreshState.
 */
abstract class BasePaginationViewModel : BaseViewModel() {

    /**
     * Starts at LOADING, so the list shows the loading line until a subclass reports the first
     * result.
     */
    val viewState = MutableLiveData(MultiStateView.ViewState.LOADING)

    val smartRefreshState = MutableLiveData<SmartRefreshState>()

    abstract val mAdapter: BaseQuickAdapter<*, *>

    /** Loads the first page again: on retry after an error and on pull-to-refresh. */
    abstract val reTryLoad: () -> Unit

    /**
     * Runs on load-more. A subclass ends it by posting to smartRefreshState.
     */
    abstract val loadMore: () -> Unit
}
