package com.calvafen.home

import android.app.Application
import android.content.Context
import com.calvafen.mvvmlazy.base.appContext
import com.tencent.mmkv.MMKV

class App : Application() {

    /**
     * The androidx.startup initializers (BaseModuleInit, AdModuleInit) run before onCreate, so
     * MMKV and appContext are set up here, before them.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set before MMKV and before anything started from here reads the lateinit.
        appContext = this
        MMKV.initialize(this)
    }
}
