/*
 * Replacement for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves. Each page that
 * the view loads gets a small script with WebViewJavascriptBridge.callHandler(name, data, callback);
 * that call reaches the native end (the page's "jsBridgeNative" object) with the handler name, the
 * data and a callback id. The named handler, or the default one, runs on the main thread, and what
 * it answers goes back to the page's callback.
 */
package com.github.lzyzsd.jsbridge

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

interface BridgeHandler {
    fun handler(data: String?, function: CallBackFunction?)
}

fun interface CallBackFunction {
    fun onCallBack(data: String?)
}

/** Handles a call whose handler is not registered: its callback gets an empty answer. */
class DefaultHandler : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        // Answers an empty string; the library's DefaultHandler answers "DefaultHandler response
        // data".
        function?.onCallBack("")
    }
}

class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    private val handlers = HashMap<String, BridgeHandler>()
    private var defaultHandler: BridgeHandler = DefaultHandler()

    init {
        addJavascriptInterface(NativeEnd(), NATIVE)
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                evaluateJavascript(PAGE_SCRIPT, null)
            }
        }
    }

    fun registerHandler(handlerName: String, handler: BridgeHandler) {
        handlers[handlerName] = handler
    }

    fun setDefaultHandler(handler: BridgeHandler) {
        defaultHandler = handler
    }

    /** The native end of the bridge, called from the page's script on a JavaScript thread. */
    inner class NativeEnd {
        @JavascriptInterface
        fun send(handlerName: String?, data: String?, callbackId: String?) {
            post {
                (handlers[handlerName] ?: defaultHandler).handler(data) { answer ->
                    if (!callbackId.isNullOrEmpty()) {
                        evaluateJavascript(
                            "WebViewJavascriptBridge._answer(${JSONObject.quote(callbackId)}, ${JSONObject.quote(answer ?: "")})",
                            null
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val NATIVE = "jsBridgeNative"

        private const val PAGE_SCRIPT = """
window.WebViewJavascriptBridge = window.WebViewJavascriptBridge || (function () {
  var callbacks = {}, next = 0;
  return {
    callHandler: function (name, data, callback) {
      var id = '';
      if (callback) { id = 'cb_' + (++next); callbacks[id] = callback; }
      if (data != null && typeof data !== 'string') data = JSON.stringify(data);
      jsBridgeNative.send(name, data == null ? null : data, id);
    },
    _answer: function (id, data) {
      var callback = callbacks[id];
      delete callbacks[id];
      if (callback) callback(data);
    }
  };
})();
document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
"""
    }
}
