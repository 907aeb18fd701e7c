/*
 * Runs device environment checks in a fixed order and returns an ExceptionInfo for the first one
 * found, or null. Which checks run, and the level each reports, come from a config string stored
 * in MMKV. The two public helpers test for a ready SIM and for any enabled accessibility service.
 */
package com.calvafen.base.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;

import com.google.gson.Gson;
import com.lahm.library.EasyProtectorLib;
import com.lahm.library.VirtualApkCheckUtil;
import com.calvafen.base.entity.AppConfigInfo;
import com.calvafen.base.entity.ExceptionInfo;
import com.snail.antifake.deviceid.AndroidDeviceIMEIUtil;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class AnomalyCheckUtils {

    public static ExceptionInfo checkAnomaly(Context context) {
        // Config is stored as JSON under "app_config"; when it is missing the built-in string
        // below is used.
        String json = MMKV.defaultMMKV().decodeString("app_config");
        // Each position is one check and each digit its level; here checks 0 to 5 report level 2
        // and the SIM check reports level 1.
        String checkAno = "2222221";
        if (json != null) {
            AppConfigInfo appConfigInfo = new Gson().fromJson(json, AppConfigInfo.class);
            checkAno = appConfigInfo.getCheck_anomaly();
        }


        // A string shorter than seven characters skips the later checks; extra characters match no
        // case and are ignored.
        for (int i = 0; i < checkAno.length(); i++) {
            // Non-digit characters count as level 1
            int val = 1;
            if (Character.isDigit(checkAno.charAt(i))) {
                val = Integer.parseInt(String.valueOf(checkAno.charAt(i)));
            }

            // A level of 0 turns that check off.
            if (val == 0) {
                continue;
            }

            // Return happens at the first hit, so a rooted emulator is reported only as root,
            // since index 0 comes first.
            switch (i) {
                case 0:
                    if (EasyProtectorLib.checkIsRoot()) {
                        return new ExceptionInfo(val, "Root environment~");
                    }
                    break;
                case 1:
                    if (AndroidDeviceIMEIUtil.isRunOnEmulator(context)) {
                        return new ExceptionInfo(val, "Emulator environment~");
                    }

                    break;
                case 2:
                    int adbEnabled = Settings.Secure.getInt(context.getContentResolver(),
                            Settings.Global.ADB_ENABLED, 0);
                    if (adbEnabled > 0) {
                        return new ExceptionInfo(val, "Adb enabled~");
                    }
                    break;
                case 3:
                    // Either test alone is enough to flag a cloned or virtualized copy of the app.
                    boolean runsInVirtualApk = EasyProtectorLib.checkIsRunningInVirtualApk(context.getPackageName(), null);
                    boolean runsInVirtualApkByPackageName = VirtualApkCheckUtil.getSingleInstance().checkByOriginApkPackageName(context, null);
                    if (runsInVirtualApk || runsInVirtualApkByPackageName) {
                        return new ExceptionInfo(val, "Multiple opening~");
                    }
                    break;
                case 4:
                    if (EasyProtectorLib.checkIsXposedExist()) {
                        return new ExceptionInfo(val, "Xposed environment~");
                    }
                    break;
                case 5:
                    if (isAccessibilityServiceEnabled(context)) {
                        return new ExceptionInfo(val, "Accessible services~");
                    }
                    break;
                case 6:
                    // This one reports the absence of a condition, unlike the others.
                    if (!hasSim(context)) {
                        return new ExceptionInfo(val, "No SIM~");
                    }
                    break;
            }
        }

        // Null means every enabled check passed.
        return null;
    }


    /**
     * 简单判断(单卡).
     *
     * @param context context
     * @return boolean
     */
    public static boolean hasSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked or unknown states all return false.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 判断无障碍是否开启
     *
     * @param context 上下文
     * @return true  开启 / false 未开启
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        // Any enabled service of any feedback type counts, not just a particular one.
        if (accessibilityServices != null && accessibilityServices.size() > 0) {
            return true;
        }
        return false;
    }

}
