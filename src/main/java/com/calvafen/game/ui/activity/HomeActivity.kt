/*
 * Hosts an HTML5 game loaded from bundled assets in a WebView, and gives its JavaScript native
 * services through named bridge handlers: initial game settings, rewarded-video playback and
 * string storage in MMKV. A rewarded-video request keeps the page's callback in
 * adRewardVideoCallBack and launches AdRewardVideoActivity with request code 257. onActivityResult
 * then answers that stored callback with a success or failure JSON and clears it. saveValue and
 * getValue both add an "h5" prefix to keys, so they read and write the same entries. Back presses
 * step through WebView history first, and only then use a two-press exit window.
 */
package com.calvafen.game.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.calvafen.base.ui.activity.AdRewardVideoActivity
import com.calvafen.game.BR
import com.calvafen.game.R
import com.calvafen.game.databinding.GameActivityHomeBinding
import com.calvafen.game.ui.viewmodel.HomeViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity
import com.calvafen.mvvmlazy.utils.common.KLog
import com.tencent.mmkv.MMKV

import org.json.JSONException
import org.json.JSONObject

@Route(path = "/game/homePage")
class HomeActivity : BaseVmDbActivity<HomeViewModel, GameActivityHomeBinding>() {

    /** 广告播放模式  */
    var showAdRewardForType: String? = null
    /**
     * Holds the JavaScript callback from the latest showAdRewardVideo call until onActivityResult
     * answers it; a second request before the result arrives replaces it, so only the latest
     * caller gets a reply.
     */
    var adRewardVideoCallBack: CallBackFunction? = null

    override fun initContentView(): Int {
        return R.layout.game_activity_home
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initData() {
        super.initData()
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.allowFileAccess = true
        // Messages the page sends without naming a registered handler go to DefaultHandler.
        binding.webView.setDefaultHandler(DefaultHandler())
        binding.webView.loadUrl("file:///android_asset/dist/index.html")
        /**
         * 获取游戏基本信息
         */
        binding.webView.registerHandler("getGameInitInfo",
            object : BridgeHandler {
                override fun handler(data: String?, function: CallBackFunction?) {
                    KLog.d("TAG", "getGameInitInfo：$data")
                    val jsonObject = JSONObject()
                    try {
                        // Values are put as strings, not numbers, so the page receives
                        // {"initStrength":"3","maxRewardStrength":"30","maxExtraRewardCount":"10"}.
                        jsonObject.put("initStrength", "3")//初始体力
                        jsonObject.put("maxRewardStrength", "30")//激励视频奖励体力
                        jsonObject.put("maxExtraRewardCount", "10")//激励视频最大次数
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The reply is sent even if a put failed, carrying whichever fields were added
                    // before the exception.
                    function?.onCallBack(jsonObject.toString())
                }
            })

        /**
         * 展示广告请求
         */
        binding.webView.registerHandler(
            "showAdRewardVideo",
            object : BridgeHandler {
                override fun handler(data: String?, function: CallBackFunction?) {
                    KLog.e("TAG", "showAdRewardVideo：$data")
                    showAdRewardForType = data;
                    adRewardVideoCallBack = function
                    val intent = Intent(binding.webView.context, AdRewardVideoActivity::class.java)
                    // Request code 257 is what onActivityResult matches to route the ad outcome
                    // back to adRewardVideoCallBack.
                    startActivityForResult(intent, 257)
                }
            })

        /**
         * 存储数据
         */
        binding.webView.registerHandler("saveValue",
            object : BridgeHandler {
                override fun handler(data: String?, function: CallBackFunction?) {
                    KLog.e("TAG", "saveValue：$data")
                    // data must be a JSON object with string fields key and value; malformed data
                    // or a missing field makes JSONObject or getString throw JSONException.
                    val jsonObject = JSONObject(data)
                    val key = jsonObject.getString("key")
                    val value = jsonObject.getString("value")
                    // The key gets an "h5" prefix, e.g. key "score" is stored as "h5score",
                    // matching the lookup in getValue.
                    MMKV.defaultMMKV().encode("h5$key", value)
                }
            })

        /**
         * 获取存储数据
         */
        binding.webView.registerHandler("getValue",
            object : BridgeHandler {
                override fun handler(data: String?, function: CallBackFunction?) {
                    KLog.e("TAG", "getValue：$data")
                    // Here the page passes the bare key as data, and the same "h5" prefix is
                    // added; a key never saved returns an empty string.
                    function?.onCallBack(MMKV.defaultMMKV().decodeString("h5$data", ""))
                }
            })

    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            .hideBar(BarHide.FLAG_HIDE_BAR)
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    var mPressedTime: Long = 0
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            val mNowTime = System.currentTimeMillis() //获取第一次按键时间
            // Example: a press at t=10000 shows the hint and stores 10000; a press at 11500 (1500
            // ms later) exits, while one at 12500 shows the hint again.
            if (mNowTime - mPressedTime > 2000) { //比较两次按键时间差
                showMessage(getString(R.string.press_again_to_exit) + getString(R.string.app_name))
                mPressedTime = mNowTime
            } else {    //退出程序
                super.onBackPressed()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; success depends only on whether the returned Intent carries
        // the AdRewardInfo extra.
        if (requestCode == 257) {
            val jsonObject = JSONObject()
            try {
                if (data != null && data.hasExtra("AdRewardInfo")) {
                    jsonObject.put("code", "200")
                    jsonObject.put("message", "成功~")

                } else {
                    jsonObject.put("code", "500")
                    jsonObject.put("message", "失败~")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Posting to the WebView runs the callback after onActivityResult returns, and
            // clearing it afterwards means a later result is not delivered to the same caller
            // twice.
            binding.webView.post {
                adRewardVideoCallBack?.onCallBack(jsonObject.toString())
                adRewardVideoCallBack = null
            }
        }
    }
}
