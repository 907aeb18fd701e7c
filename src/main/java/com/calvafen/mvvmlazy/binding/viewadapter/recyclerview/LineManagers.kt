package com.calvafen.mvvmlazy.binding.viewadapter.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Only holds LineManagerFactory; it cannot be instantiated.
 */
class LineManagers private constructor() {
    /** Makes the divider decoration of a bound RecyclerView. */
    fun interface LineManagerFactory {
        fun create(recyclerView: RecyclerView): RecyclerView.ItemDecoration
    }
}
