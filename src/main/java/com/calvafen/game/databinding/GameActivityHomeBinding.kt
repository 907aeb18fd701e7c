/*
 * Binding of game_activity_home that DataBinderMapperImpl creates: it finds the BridgeWebView in
 * the root and stores a viewModel variable, but has no observed fields and binds nothing.
 */
package com.calvafen.game.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.calvafen.game.BR
import com.calvafen.game.R
import com.calvafen.game.ui.viewmodel.HomeViewModel
import com.github.lzyzsd.jsbridge.BridgeWebView

/** The binding of layout game_activity_home (written by hand; nothing in it is bound to data). */
class GameActivityHomeBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {

    @JvmField
    val webView = root.findViewById<BridgeWebView>(R.id.webView)!!

    var viewModel: HomeViewModel? = null

    init {
        // Tags the root so that DataBindingUtil can find this binding from the view.
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Other ids return false; the cast throws for a value that is not a HomeViewModel.
        if (variableId != BR.viewModel) return false
        viewModel = variable as HomeViewModel?
        return true
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false
}
