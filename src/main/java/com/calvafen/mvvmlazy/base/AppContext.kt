package com.calvafen.mvvmlazy.base

import android.app.Application

/** The application, for code that runs outside a screen; the Application class sets it first. */
lateinit var appContext: Application
