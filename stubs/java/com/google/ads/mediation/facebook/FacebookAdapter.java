package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the AdMob Facebook mediation adapter (com.google.ads.mediation:facebook), which no
 * registry here serves. The app only uses its class as the key of addNetworkExtrasBundle.
 */
public class FacebookAdapter implements MediationExtrasReceiver {
}
