package com.calvafen.mvvmlazy.binding.viewadapter.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Only holds LayoutManagerFactory; it cannot be instantiated.
 */
class LayoutManagers private constructor() {
    /** Makes the layout manager of a bound RecyclerView. */
    fun interface LayoutManagerFactory {
        fun create(recyclerView: RecyclerView): RecyclerView.LayoutManager
    }
}
