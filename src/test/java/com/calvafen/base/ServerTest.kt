/*
 * Runs PublicRepository's server calls against a MockWebServer held in the companion object, so
 * one server serves every test in the JVM. For each call a test enqueues one response envelope and
 * then takes the recorded request. This leaves no queued response or unread request for the next
 * test. The tests check the method, path and form body per endpoint, envelope parsing, equality of
 * parsed records, and the token and lang headers.
 */
package com.calvafen.base

import com.calvafen.base.entity.source.PublicRepository
import com.calvafen.base.entity.source.http.HttpDataSourceImpl
import com.calvafen.base.utils.UserInfoUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server calls, against a local server at the configured base URL. */
@RunWith(RobolectricTestRunner::class)
class ServerTest {

    companion object {
        /**
         * Started lazily on first use, which also sets the system property named by
         * BASE_URL_PROPERTY to the server's root URL.
         */
        val server by lazy {
            MockWebServer().apply {
                start()
                System.setProperty(HttpDataSourceImpl.BASE_URL_PROPERTY, url("/").toString())
            }
        }
    }

    private val repository = PublicRepository()

    /**
     * The envelope is {"code":code,"msg":"done","data":data}, with data inserted as raw JSON. A
     * string payload therefore needs its own quotes, e.g. "\"rules\"", and the default gives a
     * null data.
     */
    private fun answer(data: String = "null", code: Int = 1) =
        server.enqueue(MockResponse().setBody("""{"code":$code,"msg":"done","data":$data}"""))

    /**
     * Enqueues one answer, runs the suspend call to completion, then takes the request it sent.
     * Each call must send exactly one request for answers and requests to stay paired.
     */
    private fun request(call: suspend () -> Any, data: String = "null"): RecordedRequest {
        answer(data)
        runBlocking { call() }
        return server.takeRequest()
    }

    /**
     * Formats as "METHOD path body" and trims, so a GET with an empty body ends at the path.
     */
    private fun sent(call: suspend () -> Any, data: String = "null") =
        request(call, data).let { "${it.method} ${it.path} ${it.body.readUtf8()}".trim() }

    @Test
    fun eachEndpointSendsItsPathAndFormFields() {
        // Form fields are URL-encoded, so "@" goes out as %40.
        assertEquals("POST /api/ems/send email=a%40b.c&event=register", sent({ repository.sendEmailVerificationCode("a@b.c", "register") }))
        assertEquals("GET /api/gogame/advert/info", sent({ repository.homeInfo() }))
        assertEquals("POST /api/gogame/advert/check_order custom_data=u1", sent({ repository.checkAdReward("u1") }))
        assertEquals("POST /api/gogame/user/behavior level=2&title=Root", sent({ repository.sendDeviceExceptionInfo(2, "Root") }))
        assertEquals("GET /api/gogame/home/game_text", sent({ repository.getGameRuleInfo() }, "\"rules\""))
        assertEquals("GET /api/gogame/home/version", sent({ repository.getAppVersionInfo() }))
        assertEquals("GET /api/gogame/user/getInfo", sent({ repository.getUserInfo() }))
        assertEquals("GET /api/gogame/home/app_conf", sent({ repository.getAppConfigInfo() }))
    }

    @Test
    fun envelopeParsesAndOnlyCodeOneSucceeds() = runBlocking {
        answer("\"rules\"")
        val ok = repository.getGameRuleInfo()
        assertEquals("rules", ok.getResponseData())
        assertEquals("done", ok.getResponseMsg())
        assertTrue(ok.isSuccess())
        // Code 0 parses but is not a success. Code 1 was the only value accepted above.
        answer(code = 0)
        assertFalse(repository.getGameRuleInfo().isSuccess())
        // Both requests are taken so none is left recorded for the next test.
        server.takeRequest()
        server.takeRequest()
        Unit
    }

    @Test
    fun theSameHomeInfoTwiceGivesEqualRecords() = runBlocking {
        val home = """{"money":"1","score":"2","fruit":[{"id":"a","is_view":1}],"level_name":"L","tree_name":"T","tree_image":"u","notice":"n","service_email":"e"}"""
        answer(home)
        answer(home)
        // Two separate parses of the same JSON must compare equal, including the nested fruit
        // list.
        assertEquals(repository.homeInfo().getResponseData(), repository.homeInfo().getResponseData())
        server.takeRequest()
        server.takeRequest()
        Unit
    }

    @Test
    fun tokenWhenLoggedInAndLanguageHeaders() {
        // With an empty auth no token header is sent. lang is zh-cn by default and becomes zh-en
        // once "english" is stored under "language".
        UserInfoUtils.getInstance().setAuth("")
        val anonymous = request({ repository.homeInfo() })
        assertNull(anonymous.getHeader("token"))
        assertEquals("zh-cn", anonymous.getHeader("lang"))

        UserInfoUtils.getInstance().setAuth("token1")
        MMKV.defaultMMKV().encode("language", "english")
        val signedIn = request({ repository.homeInfo() })
        assertEquals("token1", signedIn.getHeader("token"))
        assertEquals("zh-en", signedIn.getHeader("lang"))
    }
}
