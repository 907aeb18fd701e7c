/*
 * Banner ad provider looked up through ARouter: an implementation loads an ad for an activity and
 * ad code id, reports through the callback, and shows it in a given container.
 */
package com.calvafen.base.ads.service;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvafen.base.ads.interfaces.IAdLoadCallback;

/** Banner ads, reached through ARouter as "/ad/BannerService". */
public interface AdBannerService extends IProvider {
    void loadAd(Activity activity, String adCodeId, IAdLoadCallback callback);

    boolean isReady();

    void showAd(ViewGroup viewContainer);

    void printInfo();

    void destroy();

    void onPause();

    void onResume();
}
