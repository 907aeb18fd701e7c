package com.calvafen.mvvmlazy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Shows its content children in the CONTENT state; in the others it hides them and shows one line
 * that tells the state, which in ERROR runs the retry action when tapped.
 */
class MultiStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class ViewState { CONTENT, LOADING, EMPTY, ERROR }

    /**
     * Added first in init, so it is the first child, before any children inflated from XML.
     */
    private val stateView = TextView(context).apply { gravity = Gravity.CENTER }

    var onRetry: (() -> Unit)? = null

    var viewState = ViewState.CONTENT
        set(value) {
            field = value
            applyState()
        }

    init {
        addView(stateView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Taps in states other than ERROR do nothing.
        stateView.setOnClickListener { if (viewState == ViewState.ERROR) onRetry?.invoke() }
    }

    /**
     * Children from XML exist only now, so the state is applied again to show or hide them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        applyState()
    }

    private fun applyState() {
        val content = viewState == ViewState.CONTENT
        for (i in 0 until childCount) {
            // Content children show only in CONTENT, and the state line only in the other states.
            getChildAt(i).visibility = if (content == (getChildAt(i) !== stateView)) VISIBLE else GONE
        }
        stateView.text = when (viewState) {
            ViewState.CONTENT -> ""
            ViewState.LOADING -> "加载中…"
            ViewState.EMPTY -> "暂无数据"
            ViewState.ERROR -> "加载失败，点击重试"
        }
    }
}
