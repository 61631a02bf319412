package com.bralerix.plugin.sms.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtetix.lib.ad.controllers.MADAdController.AdLoadCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdParallelLoaderTest {

    private final List<AdLoadCallBack> loads = new ArrayList<>();
    private final List<String> results = new ArrayList<>();

    private void load() {
        BannerAdParallelLoader loader = new BannerAdParallelLoader(Arrays.asList("high", "medium", "low"));
        loader.setBannerAdParallelLoaderCallback(new BannerAdParallelLoader.BannerAdParallelLoaderCallback() {
            @Override
            public void startLoading(String adId, AdLoadCallBack callBack) {
                loads.add(callBack);
            }

            @Override
            public void onSuccess(Object adObject, String adId) {
                results.add(adId + ":" + adObject);
            }

            @Override
            public void onFail(String errorCode) {
                results.add("fail:" + errorCode);
            }
        });
        loader.loadAd();
        assertEquals(3, loads.size());
    }

    @Test
    public void aLowerPricedAdWaitsForTheHigherPricedOnesToFail() {
        load();
        loads.get(1).AdLoaded("M");
        assertTrue(results.isEmpty());
        loads.get(0).AdFailed("3");
        assertEquals(Arrays.asList("medium:M"), results);
    }

    @Test
    public void onlyTheLastFailureOfAllThreeIsReported() {
        load();
        loads.get(0).AdFailed("1");
        loads.get(2).AdFailed("2");
        assertTrue(results.isEmpty());
        loads.get(1).AdFailed("3");
        assertEquals(Arrays.asList("fail:3"), results);
    }

    @Test
    public void bannerUnitsThatAllFailToLoadEndInOneFailure() throws Exception {
        AdsManager.getAdLoaderInstances(RuntimeEnvironment.getApplication(), new BannerAdParallelLoader.BannerAdParallelLoaderCallback() {
            @Override
            public void startLoading(String adId, AdLoadCallBack callBack) {
            }

            @Override
            public void onSuccess(Object adObject, String adId) {
                results.add(adId);
            }

            @Override
            public void onFail(String errorCode) {
                results.add("fail");
            }
        }, Arrays.asList("high", "medium", "low"));
        AdManagerTest.waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("fail"), results);
    }
}
