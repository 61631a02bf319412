/*
 * Declares two argumentless callbacks reporting whether an interstitial fetch succeeded or failed.
 */
package com.obtetix.lib.ads;

public interface InterstitialFetcher {
    void onFetchSuccess();

    /**
     * No error detail is passed, so implementers cannot tell failure causes apart.
     */
    void onFetchFailure();
}
