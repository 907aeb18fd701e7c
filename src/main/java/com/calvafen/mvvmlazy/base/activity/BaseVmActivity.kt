package com.calvafen.mvvmlazy.base.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.calvafen.mvvmlazy.base.AppManager
import com.calvafen.mvvmlazy.base.BaseViewModel
import com.gyf.immersionbar.ImmersionBar
import java.lang.reflect.ParameterizedType

/**
 * A screen with its view model of type VM: the content view comes from initContentView(), the
 * status bar from createStatusBarConfig(), then initData() runs, which starts the view model's.
 */
abstract class BaseVmActivity<VM : BaseViewModel> : FragmentActivity() {

    lateinit var viewModel: VM

    abstract fun initContentView(): Int

    /** The binding variable that holds the view model, 0 for none. */
    abstract fun initVariableId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().addActivity(this)
        @Suppress("UNCHECKED_CAST")
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        viewModel = ViewModelProvider(this)[type]
        // Attached before initView and initData, so view model actions during setup reach this
        // activity.
        viewModel.attach(this)
        initView()
        createStatusBarConfig().init()
        // Runs last, so subclasses find the content view and the view model ready.
        initData()
    }

    protected open fun initView() {
        setContentView(initContentView())
    }

    open fun initData() {
        viewModel.initData()
    }

    open fun createStatusBarConfig(): ImmersionBar = ImmersionBar.with(this)

    fun showMessage(message: String) {
        viewModel.showMessage(message)
    }

    override fun onDestroy() {
        // The view model is detached before the activity leaves AppManager.
        viewModel.onDestroy()
        AppManager.getAppManager().removeActivity(this)
        super.onDestroy()
    }
}
