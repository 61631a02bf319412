/*
 * Shows a single AdMob native ad inside a FrameLayout, using the ad that AdsManager cached earlier
 * when one is available. Construction inflates the container and loading indicator, decides once
 * whether AdMob is used, and then calls loadAd. A cached app-install or content ad with a headline
 * is rendered through loadNativeAppInstallAd or loadNativeContentAd and placed into the container.
 * AdsManager is then asked to fetch a new ad for later use. A separate path,
 * mAdmobNativeAdRunnable with loadAdmobNativeAd, requests an ad straight from MADAdController by
 * mAdmobNativeAdId and renders it the same way when it arrives.
 */
package com.obtetix.lib.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtetix.lib.App;
import com.obtetix.lib.Config;
import com.obtetix.lib.R;
import com.obtetix.lib.ad.controllers.MADAdController;
import com.obtetix.lib.utils.LogUtils;

import im.amomo.loading.LoadingIndicatorView;

/**
 * 提供Admob NativeAdView 的内容展示页面
 */

public class AdmobNativeBannerView extends FrameLayout {


    /**
     * Set to true only by lazyLoadAdmobNativeAdmob, when loadAd finds no cached ad that can be
     * shown.
     */
    public boolean mAdmobNativeAdInitialized = false;
    public FrameLayout mAdContainerView;
    public LoadingIndicatorView mLoadingView;
    public boolean mUseAdmobAd = false;
    /**
     * Empty by default, so mAdmobNativeAdRunnable does nothing until this holds an ad unit id.
     */
    public String mAdmobNativeAdId = "";
    /**
     * The ad currently shown, taken either from the AdsManager cache in loadAd or from
     * MADAdController in the load callback.
     */
    public NativeAd mAd;
    /**
     * The rendered ad view, added at index 0 so it sits beneath any other children of
     * mAdContainerView.
     */
    public NativeAdView mNativeAdView;

    public AdmobNativeBannerView(Context context) {
        this(context, null);
    }

    public AdmobNativeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so init runs once per instance whichever one is
     * used.
     */
    public AdmobNativeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout must provide the ad_container and loading ids, and both lookups must come before
     * loadAd, which touches both views. mUseAdmobAd is decided once here. It is true only when
     * AdsManager is not blocking ads and either the single detail-view id is non-empty or the id
     * list is non-null, so an empty list still counts.
     */
    private void init() {
        inflate(getContext(), R.layout.admob_native_banner_view, this);
        mAdContainerView = findViewById(R.id.ad_container);
        mLoadingView = findViewById(R.id.loading);

        // 是否使用 AdMob 进行广告展示
        mUseAdmobAd = !AdsManager.getInstance(App.getContext()).shouldBlockAds() && (
                !TextUtils.isEmpty(Config.getAdmobNativeIdDetailedView())
                        || Config.getDetailAdmobNativeIdList() != null);

        //load native ad
        loadAd();
    }

    /**
     * 懒加载AdMob 初始化完成
     */
    private void lazyLoadAdmobNativeAdmob() {
        // Only flips the flag and loads nothing, unlike the AdsManager method of the same name.
        if (!mAdmobNativeAdInitialized) {
            mAdmobNativeAdInitialized = true;
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // The indicator is shown first, and each path that renders an ad hides it again.
        mLoadingView.setVisibility(View.VISIBLE);
        // When AdMob is not used, only the ad container is hidden.
        if (mUseAdmobAd) {
            // hasNoTitle starts true, so a missing cached ad, a NativeAd of any other type, or an
            // empty headline all reach the fallback below.
            boolean hasNoTitle = true;
            NativeAd saveDetailAd = AdsManager.getInstance(App.getContext()).getSaveDetailAd();
            // Reading the cached ad does not remove it from AdsManager; it changes only when a
            // later load succeeds.
            if (saveDetailAd != null) {//load the save ads first
                mAd = saveDetailAd;
                //Step1: 判断是否是广告数据类型(用于判断展示形式)
                if (mAd instanceof NativeAppInstallAd) {
                    NativeAppInstallAd appInstallAd = (NativeAppInstallAd) mAd;
                    hasNoTitle = TextUtils.isEmpty(appInstallAd.getHeadline());
                    if (!hasNoTitle) {
                        mNativeAdView = loadNativeAppInstallAd(appInstallAd);
                    }
                } else if (mAd instanceof NativeContentAd) {
                    NativeContentAd contentAd = (NativeContentAd) mAd;
                    hasNoTitle = TextUtils.isEmpty(contentAd.getHeadline());
                    if (!hasNoTitle) {
                        mNativeAdView = loadNativeContentAd(contentAd);
                    }
                }
                // Once the view is added, AdsManager schedules a new load after 100 ms to refill
                // its cache.
                if (!hasNoTitle) {
                    mLoadingView.setVisibility(View.GONE);
                    mAdContainerView.addView(mNativeAdView, 0);
                    AdsManager.getInstance(App.getContext()).lazyLoadAdmobNativeAdmob();
                }
            }
            // With nothing to show, any pending AdsManager load is cancelled and only the local
            // flag is set; the loading indicator stays visible.
            if (hasNoTitle) {
                AdsManager.getInstance(App.getContext()).removeAdmobNativeAdRunnableCallbacks();
                lazyLoadAdmobNativeAdmob();
            }

        } else {
            mAdContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载 Admob 的广告
     */
    private void loadAdmobNativeAd(Context context, final String id) {
        // Returns silently while MADApp reports AdMob as not initialized; no callback fires, so
        // the indicator is left as it is.
        if (!AdsManager.getInstance(App.getContext()).isAdMobInited()) {
            return;
        }
        // ADCHOICES_TOP_LEFT places the AdChoices icon in the ad's top-left corner; the false flag
        // is passed to MADAdController unchanged.
        MADAdController.getInstance().loadAdmobNativeAd(context, id, new MADAdController.AdLoadCallBack() {
            @Override
            public void AdLoaded(Object obj) {
                // The callback's obj is ignored, and the ad is read back from MADAdController by
                // id. Nothing happens if the controller reports it as not loaded, and types other
                // than content and app-install leave the indicator showing.
                if (MADAdController.getInstance().isAdmobNativeAdLoaded(id)) {
                    mAd = MADAdController.getInstance().getAdmobNativeAd(id);
                    if (mAd instanceof NativeContentAd) {
                        NativeContentAd contentAd = (NativeContentAd) mAd;
                        // An empty headline makes the ad unusable: the indicator is hidden, an
                        // error is logged and nothing is added to the container.
                        if (TextUtils.isEmpty(contentAd.getHeadline())) {
                            mLoadingView.setVisibility(View.GONE);
                            LogUtils.error(new Exception("onContentAdLoaded! no title!"));
                        } else {
                            mNativeAdView = loadNativeContentAd(contentAd);
                            mLoadingView.setVisibility(View.GONE);
                            mAdContainerView.addView(mNativeAdView, 0);
                            // As in loadAd, a rendered ad makes AdsManager refill its cache.
                            AdsManager.getInstance(App.getContext()).lazyLoadAdmobNativeAdmob();
                        }
                    } else if (mAd instanceof NativeAppInstallAd) {
                        NativeAppInstallAd appInstallAd = (NativeAppInstallAd) mAd;
                        if (TextUtils.isEmpty(appInstallAd.getHeadline())) {
                            mLoadingView.setVisibility(View.GONE);
                            LogUtils.error(new Exception("onAppInstallAdLoaded! no title!"));
                        } else {
                            mNativeAdView = loadNativeAppInstallAd(appInstallAd);
                            mLoadingView.setVisibility(View.GONE);
                            mAdContainerView.addView(mNativeAdView, 0);
                            AdsManager.getInstance(App.getContext()).lazyLoadAdmobNativeAdmob();
                        }
                    }
                }
            }

            @Override
            public void AdFailed(String errorId) {
                // A failure only hides the indicator and logs the error id, with no retry.
                mLoadingView.setVisibility(View.GONE);
                LogUtils.error(new Exception("onAdFailedToLoad! errorCode: " + errorId));

            }

            // The remaining lifecycle callbacks are left empty.
            @Override
            public void AdOpened() {

            }

            @Override
            public void AdClicked() {

            }

            @Override
            public void AdClosed() {

            }

            @Override
            public void AdImpression() {

            }

            @Override
            public void AdStart() {

            }

        }, false, NativeAdOptions.ADCHOICES_TOP_LEFT);
    }

    /**
     * Reads mAdmobNativeAdId when it runs, so the id can be set after construction as long as it
     * is set before the runnable executes.
     */
    public Runnable mAdmobNativeAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(mAdmobNativeAdId)) {
                loadAdmobNativeAd(App.getContext(), mAdmobNativeAdId);
            }
        }
    };

    /**
     * 加载 AppInstall
     */
    public NativeAppInstallAdView loadNativeAppInstallAd(NativeAppInstallAd nativeAppInstallAd) {
        // Inflating with a null parent drops the XML root's layout params, so addView later gives
        // the view the container's defaults. The layout root must be a NativeAppInstallAdView or
        // the cast throws ClassCastException.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(App.getContext())
                .inflate(R.layout.detail_ad_admob_app_install_ad_view, null, false);

        AppCompatTextView titleView = adView.findViewById(R.id.ad_title);
        AppCompatTextView descView = adView.findViewById(R.id.ad_desc);
        AppCompatButton actionView = adView.findViewById(R.id.ad_button);
        AppCompatImageView logoView = adView.findViewById(R.id.ad_icon);

        // The asset views are registered and filled before setNativeAd is called last, so the SDK
        // binds the ad to views that are already populated.
        adView.setCallToActionView(actionView);
        adView.setHeadlineView(titleView);
        adView.setBodyView(descView);
        adView.setIconView(logoView);

        // The icon is optional; Glide loads it asynchronously, and without one the image view
        // keeps whatever the layout gives it.
        if (nativeAppInstallAd.getIcon() != null) {
            Glide.with(logoView.getContext())
                    .load(nativeAppInstallAd.getIcon().getUri())
                    .into(logoView);
        }
        titleView.setText(nativeAppInstallAd.getHeadline());
        actionView.setText(nativeAppInstallAd.getCallToAction());
        descView.setText(nativeAppInstallAd.getBody());
        adView.setNativeAd(nativeAppInstallAd);
        return adView;
    }

    /**
     * 加载 Admob Content
     */
    public NativeContentAdView loadNativeContentAd(NativeContentAd nativeContentAd) {
        // Uses the same inflation and cast rule as the app-install view, here with the content-ad
        // layout.
        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(App.getContext())
                .inflate(R.layout.detail_ad_admob_content_ad_view, null, false);
        AppCompatTextView titleView = adView.findViewById(R.id.ad_title);
        AppCompatTextView descView = adView.findViewById(R.id.ad_desc);
        AppCompatButton actionView = adView.findViewById(R.id.ad_button);
        AppCompatImageView logoView = adView.findViewById(R.id.ad_icon);
        // Only the action, headline and body views are registered; the image view shows the logo
        // but is not registered as an asset view.
        adView.setCallToActionView(actionView);
        adView.setHeadlineView(titleView);
        adView.setBodyView(descView);

        if (nativeContentAd.getLogo() != null) {
            Glide.with(logoView.getContext())
                    .load(nativeContentAd.getLogo().getUri())
                    .into(logoView);
        }
        titleView.setText(nativeContentAd.getHeadline());
        // The button always shows the label_go_key string rather than the ad's own call-to-action
        // text.
        actionView.setText(R.string.label_go_key);
        descView.setText(nativeContentAd.getBody());
        adView.setNativeAd(nativeContentAd);
        return adView;
    }


}
