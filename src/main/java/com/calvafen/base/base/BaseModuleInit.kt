/*
 * Sets up shared base-layer libraries once at app startup through androidx.startup. The companion
 * block registers default refresh header and footer builders when the class loads, then create
 * turns on logging, routing and the rich-text cache.
 */
package com.calvafen.base.base

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.alibaba.android.arouter.launcher.ARouter
import com.calvafen.mvvmlazy.utils.common.KLog
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.zzhoujay.richtext.RichText
import java.util.ArrayList

class BaseModuleInit : Initializer<Unit> {
    override fun create(context: Context) {
        KLog.d("基础层初始化")
        //初始化日志
        KLog.init(true)
        //初始化 ARouter
        ARouter.init(context.applicationContext as Application)
        RichText.initCacheDir(context);
        //读取隐私政策同意状态
        MMKV.defaultMMKV().decodeBool("enable_privacy_agreement", false)
    }

    /**
     * Returns an empty list, so androidx.startup runs this initializer without waiting for any
     * other initializer.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return ArrayList()
    }

    /**
     * Runs once when the class is loaded, before create, so every SmartRefreshLayout built
     * afterwards uses these builders.
     */
    companion object {
        /**
         * 初始化刷新控件
         */
        init {
            //设置全局的Header构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                layout.setPrimaryColorsId(android.R.color.white, android.R.color.black)
                ClassicsHeader(context).setEnableLastTime(false)
            }
            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                ClassicsFooter(context).setDrawableSize(20f)
            }
        }
    }

}
