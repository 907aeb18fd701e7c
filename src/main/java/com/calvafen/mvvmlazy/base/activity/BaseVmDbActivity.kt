package com.calvafen.mvvmlazy.base.activity

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calvafen.mvvmlazy.base.BaseViewModel

/** A BaseVmActivity whose content is a data binding, with the view model in initVariableId(). */
abstract class BaseVmDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmActivity<VM>() {

    lateinit var binding: DB

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, initContentView())
        binding.setVariable(initVariableId(), viewModel)
        // Lets the binding observe the view model's LiveData while this activity is started.
        binding.lifecycleOwner = this
    }
}
