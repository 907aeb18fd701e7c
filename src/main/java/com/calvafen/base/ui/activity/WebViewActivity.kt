/*
 * Screen that, after the base activity sets the plain content view, shows the "title" extra in the
 * title view and loads the "url" extra in the WebView.
 */
package com.calvafen.base.ui.activity

import android.webkit.WebView
import android.widget.TextView
import com.calvafen.base.R
import com.calvafen.mvvmlazy.base.BaseViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmActivity

/** Shows the page of extra "url" under the title of extra "title". */
class WebViewActivity : BaseVmActivity<BaseViewModel>() {

    override fun initContentView() = R.layout.activity_web_view

    /**
     * 0 means no variable; the plain setContentView path never reads it.
     */
    override fun initVariableId() = 0

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitle)!!.text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.webView)!!.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
