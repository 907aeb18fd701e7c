package com.calvafen.base.ads.interfaces;

import com.calvafen.base.entity.AdRewardInfo;

/** What an ad service reports of one ad, from its load to its close. */
public interface IAdLoadCallback {
    void onAdLoadSuccess();

    /**
     * Loading failed. The code and message are whatever the ad service reports.
     */
    void onLoadFail(int code, String message);

    void onShow();

    void onShowFail(int errorCode, String message);

    void onClick();

    void onComplete();

    void onSkipped();

    void onClosed();

    void onError();

    void onRewardVerify(AdRewardInfo rewardAdInfo);
}
