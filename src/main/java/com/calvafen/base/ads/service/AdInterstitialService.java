/*
 * Interstitial ad provider looked up through ARouter: an implementation loads an ad for an
 * activity and ad code id and reports through the callback, and its showAd takes no container
 * view.
 */
package com.calvafen.base.ads.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvafen.base.ads.interfaces.IAdLoadCallback;

/** Interstitial ads, reached through ARouter as "/ad/InterstitialService". */
public interface AdInterstitialService extends IProvider {
    void loadAd(Activity activity, String adCodeId, IAdLoadCallback callback);

    boolean isReady();

    void showAd();

    void printInfo();

    void destroy();
}
