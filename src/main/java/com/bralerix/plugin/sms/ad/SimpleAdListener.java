/*
 * Implements AdListener with six empty callbacks, so a subclass can override only the ad events it
 * needs.
 */
package com.bralerix.plugin.sms.ad;

public class SimpleAdListener implements AdListener {
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdLoadFailed() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdStartLoad(boolean bCancel) {

    }

    @Override
    public void onAdClicked() {

    }
}
