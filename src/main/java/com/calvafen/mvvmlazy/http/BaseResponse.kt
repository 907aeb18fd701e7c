package com.calvafen.mvvmlazy.http

/** A server answer: its code, data and message, and whether the call succeeded. */
abstract class BaseResponse<T> {
    abstract fun getResponseCode(): Int
    abstract fun getResponseData(): T
    abstract fun getResponseMsg(): String
    /**
     * Each subclass decides success from its own response code.
     */
    abstract fun isSuccess(): Boolean
}
