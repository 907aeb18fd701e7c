/*
 * Binding of home_activity_home: executeBindings observes the view model's totalAdReward and
 * todayAdReward LiveData in local field slots 0 and 1 and writes each value into its formatted
 * string. A change in either LiveData arrives in onFieldChange, which marks the binding dirty and
 * returns true so that ViewDataBinding schedules a rebind; setVariable and invalidateAll mark it
 * dirty and request the rebind themselves.
 */
package com.calvafen.home.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.calvafen.home.BR
import com.calvafen.home.R
import com.calvafen.home.ui.viewmodel.HomeViewModel

/**
 * The binding of layout home_activity_home (written by hand): the total and today's ad reward
 * follow the view model's LiveData.
 */
class HomeActivityHomeBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 2) {

    @JvmField
    val tvTotalAdReward = root.findViewById<TextView>(R.id.tvTotalAdReward)!!

    @JvmField
    val tvTodayAdReward = root.findViewById<TextView>(R.id.tvTodayAdReward)!!

    @JvmField
    val btnRewardVideo = root.findViewById<Button>(R.id.btnRewardVideo)!!

    @JvmField
    val btnInterstitial = root.findViewById<Button>(R.id.btnInterstitial)!!

    private var viewModel: HomeViewModel? = null
    private var dirty = false

    init {
        setRootTag(root)
        // Forces a first bind, which shows 0.0 for both totals until a view model is set.
        invalidateAll()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        viewModel = variable as HomeViewModel?
        invalidateAll()
        return true
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // LiveData listeners report field id 0, which is BR._all.
        if (fieldId != BR._all) return false
        synchronized(this) { dirty = true }
        return true
    }

    override fun executeBindings() {
        // Cleared before reading, so a change during the bind marks it dirty again.
        synchronized(this) { dirty = false }
        val viewModel = viewModel
        updateLiveDataRegistration(0, viewModel?.totalAdReward)
        updateLiveDataRegistration(1, viewModel?.todayAdReward)
        val context = root.context
        // A missing view model or a null value shows 0.0.
        tvTotalAdReward.text = context.getString(R.string.home_total_ad_reward, viewModel?.totalAdReward?.value ?: 0.0)
        tvTodayAdReward.text = context.getString(R.string.home_today_ad_reward, viewModel?.todayAdReward?.value ?: 0.0)
    }

    override fun invalidateAll() {
        synchronized(this) { dirty = true }
        requestRebind()
    }

    override fun hasPendingBindings() = synchronized(this) { dirty }
}
