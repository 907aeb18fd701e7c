/*
 * Adds headers to every outgoing request before passing it down the chain. A "token" header is
 * sent only when the stored auth value is non-empty, and a "lang" header is always sent, picked
 * from the "language" entry in the default MMKV store. The response is returned untouched. A
 * private helper can read a response body in full and parse it as an ApiResponse.
 */
package com.calvafen.base.network.interceptor

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvafen.base.entity.ApiResponse
import com.calvafen.base.utils.UserInfoUtils
import com.tencent.mmkv.MMKV
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.Request

class TokenInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //获取request的创建者builder
        val builder: Request.Builder = chain.request().newBuilder()

        val token = UserInfoUtils.getInstance().getAuth()
        //token不为空时添加到请求头
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token!!)
        }
        // Exact, case-sensitive match on "english" gives "zh-en"; an absent key falls back to
        // "simplified_chinese", so any other value sends "zh-cn".
        if (MMKV.defaultMMKV().decodeString("language", "simplified_chinese")
                .equals("english", false)
        ) {
            builder.addHeader("lang", "zh-en")
        } else {
            builder.addHeader("lang", "zh-cn")
        }

        return chain.proceed(builder.build())
    }

    /**
     * Returns null only when the body reports length 0; an unknown length (-1) is still read and
     * parsed.
     */
    private fun isTokenExpired(response: Response): ApiResponse<*>? {
        val body = response.body!!
        val contentLength = body.contentLength()
        val source = body.source()
        try {
            source.request(Long.MAX_VALUE) // 请求整个主体。
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val buffer = source.buffer // 获取请求响应数据与缓存数据。
        // UTF-8 stays in use unless the content type declares a charset that can be resolved.
        var charset = Charset.forName("UTF-8")
        val contentType = body.contentType()
        if (contentType != null) {
            try {
                charset = contentType.charset(charset)
            } catch (e: UnsupportedCharsetException) {
                e.printStackTrace()
            }
        }
        if (contentLength != 0L) {
            // Reading from a copy leaves the source buffer's bytes unconsumed, so the body can
            // still be read by whoever receives the response.
            val clone = buffer.clone()
            val result = clone.readString(charset)
            return Gson().fromJson(result, object : TypeToken<ApiResponse<*>>() {}.type)
        }
        return null
    }
}
