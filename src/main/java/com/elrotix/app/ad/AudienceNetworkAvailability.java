package com.elrotix.app.ad;

/**
 * checkAudienceNetworkAvailable returns false if the Audience Network classes are not on the classpath.
 */

public class AudienceNetworkAvailability {

    public static boolean checkAudienceNetworkAvailable() {
        boolean isAudienceNetworkAvailable=false;
        Class<?> audienceNetworkNativeAd = null;
        try {
            audienceNetworkNativeAd = Class.forName("com.facebook.ads.NativeAd");
            if(audienceNetworkNativeAd!=null){
                isAudienceNetworkAvailable=true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return isAudienceNetworkAvailable;
    }
}
