/*
 * Wraps a server reply as code, msg and data and exposes them through the BaseResponse accessors.
 */
package com.calvafen.base.entity

import com.calvafen.mvvmlazy.http.BaseResponse

data class ApiResponse<T>(val code: Int, val msg: String, val data: T) : BaseResponse<T>() {
    //获取请求返回的code
    override fun getResponseCode(): Int {
        return code
    }

    //获取请求返回的data
    override fun getResponseData(): T {
        return data
    }

    //获取请求返回的msg
    override fun getResponseMsg(): String {
        return msg
    }

    //判断请求业务是否成功
    override fun isSuccess(): Boolean {
        // Only code 1 counts as success; any other value, such as 0, is a business failure.
        return code == 1
    }

}
