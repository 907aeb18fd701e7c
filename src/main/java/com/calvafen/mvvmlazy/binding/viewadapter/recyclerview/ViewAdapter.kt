/*
 * Binding adapters that give a RecyclerView its adapter, plus a layout manager and a divider
 * decoration that factories build from the view itself.
 */
package com.calvafen.mvvmlazy.binding.viewadapter.recyclerview

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

object ViewAdapter {
    @JvmStatic
    fun bindAdapter(recyclerView: RecyclerView, adapter: BaseQuickAdapter<*, *>?) {
        recyclerView.adapter = adapter
    }

    @JvmStatic
    fun layoutManager(recyclerView: RecyclerView, factory: LayoutManagers.LayoutManagerFactory?) {
        if (factory != null) recyclerView.layoutManager = factory.create(recyclerView)
    }

    @JvmStatic
    fun lineManager(recyclerView: RecyclerView, factory: LineManagers.LineManagerFactory?) {
        // A null factory leaves the view as it is; each non-null call adds one more decoration.
        if (factory != null) recyclerView.addItemDecoration(factory.create(recyclerView))
    }
}
