package com.calvafen.base.entity

/**
 * 异常信息
 */
data class ExceptionInfo(
    //异常等级
    var level: Int,
    //异常信息
    var message: String)
