package com.bralerix.plugin.sms.ad;

public interface AdListener {
    void onAdLoaded();

    void onAdLoadFailed();

    void onAdOpened();

    void onAdClosed();

    void onAdStartLoad(boolean bCancel);

    void onAdClicked();
}
