/*
 * Splash ad provider looked up through ARouter: an implementation loads an ad for an activity and
 * ad code id and reports through the callback, and showAd takes the container view to show it in.
 */
package com.calvafen.base.ads.service;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvafen.base.ads.interfaces.IAdLoadCallback;

/** Splash ads, reached through ARouter as "/ad/SplashService". */
public interface AdSplashService extends IProvider {
    void loadAd(Activity activity, String adCodeId, IAdLoadCallback callback);

    boolean isReady();

    void showAd(ViewGroup splashContainer);

    void printInfo();

    void destroy();
}
