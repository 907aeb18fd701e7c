package com.calvafen.home.ui.activity

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.calvafen.home.R
import com.calvafen.home.ui.viewmodel.SplashViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmActivity

/** The launcher screen: the view model shows the privacy dialog and the splash ad in its container. */
class SplashActivity : BaseVmActivity<SplashViewModel>() {

    override fun initContentView() = R.layout.home_activity_splash

    override fun initVariableId() = 0

    override fun initData() {
        // Set before super.initData(), which starts the view model's initData, which shows the
        // splash ad in this container.
        viewModel.splashContainer = findViewById(R.id.splashContainer)
        super.initData()
    }

    override fun createStatusBarConfig(): ImmersionBar {
        // Hides both the status and navigation bars for the full-screen splash.
        return super.createStatusBarConfig()
            .hideBar(BarHide.FLAG_HIDE_BAR)
    }
}
