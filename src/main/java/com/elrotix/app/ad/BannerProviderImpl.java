/*
 * Loads one Audience Network native ad and places it as a small banner in the container most
 * recently passed to fill. Progress is tracked in step. fill from STEP_INIT starts a load, fill
 * during STEP_LOADING only swaps the target container, and the load callback sets STEP_LOADED and
 * inserts the view. A load error returns to STEP_INIT so the next fill retries, and an ad loaded
 * more than twelve hours earlier is reloaded instead of reused. resetToInitStep detaches the view
 * and releases the ad so the cycle can start over.
 */
package com.elrotix.app.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.obtetix.app.AppHolder;
import com.elrotix.app.R;
import com.elrotix.app.ElroTixConfig;
import com.obtetix.tracker.MUTracker;

import java.lang.ref.WeakReference;

public class BannerProviderImpl implements BannerProvider{
    /**
     * View built by the latest inflateAd; a fresh one is inflated each time the ad is added to a
     * container.
     */
    public ViewGroup mView=null;
    public static final int STEP_INIT =0;
    public static final int STEP_LOADING =1;
    public static final int STEP_LOADED =2;
    /**
     * Current phase, one of the three STEP constants; fill, resetToInitStep and the ad callbacks
     * all read or change it.
     */
    public int step = STEP_INIT;
    /**
     * Wall-clock milliseconds when the latest load started; fill uses it as the ad's age.
     */
    public long loadTime = 0;
    public long elroTixId;
    public com.facebook.ads.NativeAd nativeAd;
    /**
     * Held weakly, so the provider does not keep a discarded container alive. get can then return
     * null, and addToContainer skips the insertion.
     */
    public WeakReference<ViewGroup> container = null;
    public AdChoicesView mAdChoicesView;

    public BannerProviderImpl(long id) {
        elroTixId = id;
    }

    @Override
    public void fill(ViewGroup container) {
        // The container is replaced on every call, even while loading, so a load that finishes
        // later fills the most recent one.
        this.container = new WeakReference<>(container);

        switch (step){
            case STEP_INIT:
                step = STEP_LOADING;
                loadTime = System.currentTimeMillis();
                doLoad();
                break;
            case STEP_LOADING:
                break;
            case STEP_LOADED:
                // 12 h is 43,200,000 ms. An ad whose load started at T is re-shown until T +
                // 43,200,000; after that, a new load starts instead.
                if (loadTime > System.currentTimeMillis() - 12l * 3600l * 1000l) {
                    addToContainer();
                } else {
                    step = STEP_LOADING;
                    loadTime = System.currentTimeMillis();
                    doLoad();
                }
                break;
        }
    }

    @Override
    public void resetToInitStep() {
        if (mView != null) {
            ViewParent parent = mView.getParent();
            // Every ViewGroup is a ViewManager, so any attached view is detached here.
            if (parent instanceof ViewManager) {
                ViewManager vp = (ViewManager) parent;
                vp.removeView(mView);
            }
        }
        destroy();
        mView = null;
        step = STEP_INIT;
    }

    private Context getAppContext() {
        return AppHolder.getApplicationContext();
    }

    private void doLoad() {
        int adRes=ElroTixConfig.getInstance().getAdRes();
        // A resource id of 0 means no placement id is configured, so the provider resets and sends
        // no request.
        if(adRes==0){
            resetToInitStep();
            return;
        }
        Context context = getAppContext();
        nativeAd = new com.facebook.ads.NativeAd(context,
                context.getString(adRes));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                BannerProviderImpl.this.nativeAd = (NativeAd) ad;
                // On failure the step returns to STEP_INIT so the next fill requests again, and a
                // banner already shown is hidden rather than removed.
                step = STEP_INIT;
                if (mView != null) {
                    mView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                step = STEP_LOADED;
                addToContainer();
            }

            @Override
            public void onAdClicked(Ad ad) {
                trackAdClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    private void addToContainer() {
        ViewGroup containerVG = container.get();
        // Inflates before checking the container, so mView is rebuilt even when the container has
        // been collected.
        inflateAd(BannerProviderImpl.this.nativeAd);

        if (containerVG != null
                && mView != null) {
            ViewParent parent = mView.getParent();
            // Nothing is re-added when the view already sits in this container. Otherwise it is
            // moved there at index 0, full width and content height, and the container is made
            // visible.
            if (parent != containerVG) {
                if (parent instanceof ViewManager) {
                    ViewManager vp = (ViewManager) parent;
                    vp.removeView(mView);
                }
                containerVG.addView(mView, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            containerVG.setVisibility(View.VISIBLE);
        }
    }

    private void inflateAd(NativeAd nativeAd) {
        Context context = getAppContext();
        mView = (LinearLayout)  LayoutInflater.from(context).inflate(R.layout.facebook_ad_unit, null);
        ImageView nativeAdIcon = (ImageView) mView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) mView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdCallToAction = (TextView) mView.findViewById(R.id.nativeAdCallToAction);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Register the View object with the NativeAd instance
        nativeAd.registerViewForInteraction(mView, null, nativeAdIcon);

        // Because mView was just inflated, the existing AdChoices view cannot be its child, so a
        // new one is created and inserted at index 0 on each call.
        if (mAdChoicesView == null || mAdChoicesView.getParent() != mView) {
            mAdChoicesView = new AdChoicesView(context, nativeAd, true);
            mView.addView(mAdChoicesView, 0);
        }

    }

    /**
     * Unregisters the view before destroying the ad, then clears the field so a second call does
     * nothing.
     */
    private void destroy() {
        if(nativeAd!=null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private void trackAdClick() {
        Bundle bundle = new Bundle();
        // The click event reuses the "push_id" key, filled with the id given to the constructor.
        bundle.putString("push_id", String.valueOf(this.elroTixId));
        MUTracker.onEventRealTime(getAppContext(), "push", "ad_click", "tech",
                bundle);
    }
}
