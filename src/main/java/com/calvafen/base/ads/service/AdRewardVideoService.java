/*
 * Rewarded video ad provider looked up through ARouter; unlike the other ad services, its loadAd
 * also takes a uuid alongside the activity, ad code id and callback.
 */
package com.calvafen.base.ads.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvafen.base.ads.interfaces.IAdLoadCallback;

/** Rewarded video ads, reached through ARouter as "/ad/RewardVideoService". */
public interface AdRewardVideoService extends IProvider {
    void loadAd(Activity activity, String adCodeId, String uuid, IAdLoadCallback callback);

    boolean isReady();

    void showAd();

    void printInfo();

    void destroy();
}
