/*
 * Binds the base_view_pagination layout to a BasePaginationViewModel subclass and checks what the
 * view model's state drives. The adapter and the factories set up the RecyclerView. viewState
 * switches the multi-state view, which hides the refresh layout on error. Retry and
 * pull-to-refresh both call reTryLoad, and load-more calls loadMore. smartRefreshState finishes a
 * refresh or load, and must be set before the next one can start. Timed looper idling lets the
 * refresh layout's animations reach the callbacks.
 */
package com.calvafen.base

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvafen.base.databinding.BaseViewPaginationBinding
import com.calvafen.base.ui.viewModel.BasePaginationViewModel
import com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh.SmartRefreshState
import com.calvafen.mvvmlazy.widget.MultiStateView.ViewState
import com.calvafen.start.AppHost
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The base_view_pagination layout bound to a caller's paged list. */
@RunWith(RobolectricTestRunner::class)
class PaginationBindingTest {

    /**
     * Uses a fixed two-item adapter. reTryLoad and loadMore only count their calls, so the test
     * can see which actions the layout triggered.
     */
    class Names : BasePaginationViewModel() {
        var loads = 0
        var moreLoads = 0
        override val mAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, mutableListOf("a", "b")) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(android.R.id.text1, item)
            }
        }
        override val reTryLoad: () -> Unit = { loads++ }
        override val loadMore: () -> Unit = { moreLoads++ }
    }

    @Test
    fun viewModelDrivesStateRefreshAndList() {
        AppHost.startProcess()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Inflated without a parent and then set as content, so the views are attached to a
        // window; isShown is false for detached views.
        val binding = DataBindingUtil.inflate<BaseViewPaginationBinding>(activity.layoutInflater, R.layout.base_view_pagination, null, false)
        activity.setContentView(binding.root)
        val names = Names()
        binding.lifecycleOwner = activity
        binding.setViewModel(names)
        binding.setLayoutManagerFactory { LinearLayoutManager(it.context) }
        binding.setLineManagerFactory { DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL) }
        // Applies the view model, both factories and the lifecycle owner at once; before this the
        // RecyclerView has no adapter.
        binding.executePendingBindings()

        assertSame(names.mAdapter, binding.recyclerLiveOther.adapter)
        assertTrue(binding.recyclerLiveOther.layoutManager is LinearLayoutManager)
        assertEquals(1, binding.recyclerLiveOther.itemDecorationCount)
        // With no viewState value set yet, the multi-state view is in LOADING.
        assertEquals(ViewState.LOADING, binding.multiStateView.viewState)

        names.viewState.value = ViewState.ERROR
        AppHost.idle()
        assertEquals(ViewState.ERROR, binding.multiStateView.viewState)
        assertFalse(binding.smartRefreshLayout.isShown)
        // Clicking the multi-state view's first child while in ERROR calls reTryLoad once.
        binding.multiStateView.getChildAt(0).performClick()
        assertEquals(1, names.loads)

        names.viewState.value = ViewState.CONTENT
        AppHost.idle()
        assertTrue(binding.smartRefreshLayout.isShown)
        val layout = binding.smartRefreshLayout
        // autoRefresh returns true when a refresh starts. Its callback is reTryLoad again, which
        // makes the count 2.
        assertTrue(layout.autoRefresh())
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(2, names.loads)
        // a new refresh or load-more starts only once the last one has finished
        names.smartRefreshState.value = SmartRefreshState.REFRESH_FINISH
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(layout.autoLoadMore())
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(1, names.moreLoads)
        names.smartRefreshState.value = SmartRefreshState.LOAD_MORE_FINISH
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        // Disabling refresh through the binding variable makes autoRefresh refuse and return
        // false.
        binding.setEnableRefresh(false)
        binding.executePendingBindings()
        assertFalse(layout.autoRefresh())
    }
}
