package com.obtetix.lib.ad.utils;

/**
 * Told what happens to an ad a screen loads: loaded, failed, opened, clicked, shown, closed.
 */
public interface MADAdLoaderCallback {

    void onAdLoaded();

    void onAdLoadFailed(String errorCode);

    void onAdOpened();

    void onAdClicked();

    void onAdImpression();

    void onAdClosed();
}
