package com.calvafen.mvvmlazy.base

/** Base of the app's data repositories. */
open class BaseModel
