/*
 * Base for an item detail screen, where each subclass supplies the item type T, its layout data
 * and its package info. onCreate reads the source and push id from the intent and chooses the
 * AdMob or plain layout. It then finds the views and ties the function button and designer row to
 * onClick. buildUi fills the preview, the author and the button, whose tag holds Apply or Download
 * depending on whether the package is installed. onPostCreate runs after the views exist. It plays
 * the enter animation and calls loadAd, which shows a cached native ad or fetches one, directly or
 * in parallel, and inserts it into the ad container. Lifecycle and click events go to listeners
 * taken from Config, and onDestroy destroys the held ad and releases the loader.
 */
package com.obtetix.lib.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtetix.lib.App;
import com.obtetix.lib.BuildConfig;
import com.obtetix.lib.Config;
import com.obtetix.lib.R;
import com.obtetix.lib.ad.controllers.MADAdController;
import com.obtetix.lib.ad.utils.MADAdLoaderCallback;
import com.obtetix.lib.ads.AdsManager;
import com.obtetix.lib.ads.NativeAdParallelLoader;
import com.obtetix.lib.nxn.utils.MNXNGlideImageResultListener;
import com.obtetix.lib.kika.model.Designer;
import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.widget.SwipeBackLayout;
import com.obtetix.lib.kika.widget.transformations.CropCircleTransformation;
import com.obtetix.lib.ui.base.BaseActivity;
import com.obtetix.lib.utils.AnimUtils;
import com.obtetix.lib.utils.LogUtils;
import com.obtetix.lib.utils.PackageUtils;
import com.obtetix.lib.nxn.widget.MNXNRatioImageView;

import im.amomo.loading.LoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailActivity<T> extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding a list of extra keys; getIntentExtrasBundle copies the parcelable extra
     * stored under each key into the bundle passed to the listeners.
     */
    public static final String EXTRA_BY_PASS_DATA_KEY_LIST = "extra_by_pass_data_key_list";

    /**
     * Fallback for the "key_push" extra, used both by setIntent and by onCreate; it is not
     * assigned here, so it is 0 until other code sets it.
     */
    public static int DEFAULT_PUSH_ID;

    public Bundle facebookParams;
    /**
     * Read from the "key_source" extra in onCreate and replaced by "unknown" when absent or empty.
     */
    public String source;
    public int pushId;
    public @Nullable
    AppCompatImageView mImageAvatar;
    public @Nullable
    AppCompatTextView textAuthor;
    /**
     * Its tag holds the BtnType set by setBtnFunction; onClick and onResume read that tag back
     * through getTaggedBtnType.
     */
    public AppCompatButton mBtnFunction;
    public LoadingIndicatorView mLoadingView;
    public @Nullable
    View layoutDesigner;
    public String itemName;
    public @Nullable
    MNXNRatioImageView mImagePreview;
    public View mLayoutContainer;
    public View mLayoutInfo;
    public CoordinatorLayout mRootLayout;
    public FrameLayout mAdContainerView;
    /**
     * Native ad currently held by the screen, whether cached or freshly loaded; onDestroy destroys
     * it when it is an app-install or content ad.
     */
    public NativeAd mAd;
    public NativeAdView mNativeAdView;
    /**
     * Guard so lazyLoadAdmobNativeAdmob hands the load runnable to postDelay at most once per
     * activity instance.
     */
    public boolean mAdmobNativeAdInitialized = false;
    /**
     * Prefers the unit id list when Config returns a non-null one, which selects the
     * parallel-loader overload; otherwise it loads the single detail unit id.
     */
    public Runnable mAdmobNativeAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (Config.getDetailAdmobNativeIdList() != null) {
                loadAdmobNativeAd(getApplicationContext(), Config.getDetailAdmobNativeIdList());
            } else {
                loadAdmobNativeAd(getApplicationContext(), Config.getAdmobNativeIdDetailedView());
            }
        }
    };
    /**
     * Decided in onCreate before setContentView; it selects the AdMob layout and makes loadAd
     * fetch ads instead of hiding the container.
     */
    public boolean mUseAdmobAd = false;
    /**
     * Kept in a field only when the list overload is used, so that onDestroy can release it.
     */
    public NativeAdParallelLoader mAdLoader;

    /**
     * Writes the "key_source" and "key_push" extras that onCreate reads back, using
     * DEFAULT_PUSH_ID as the push id.
     */
    public static void setIntent(@NonNull Intent intent, String source) {
        setIntent(intent, source, DEFAULT_PUSH_ID);
    }

    public static void setIntent(@NonNull Intent intent, String source, int pushId) {
        intent.putExtra("key_source", source);
        intent.putExtra("key_push", pushId);
    }

    /**
     * Also stores the Item under "key_item"; the source and push id are written by the overloads
     * above.
     */
    public static void setIntent(@NonNull Intent intent, @NonNull Item item, String source) {
        intent.putExtra("key_item", item);
        setIntent(intent, source);
    }

    public static void setIntent(@NonNull Intent intent, @NonNull Item item, String source, int pushId) {
        intent.putExtra("key_item", item);
        setIntent(intent, source, pushId);
    }

    /**
     * Slides mLayoutInfo in from the bottom; onPostCreate calls it only when Config enables
     * activity transitions.
     */
    private synchronized void enterAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        mLayoutInfo.setAnimation(anim);
        anim.start();
    }

    /**
     * A view whose tag is missing or is not a BtnType counts as DOWNLOAD, so an untagged clicked
     * view goes down the download path in onClick.
     */
    private @NonNull
    BtnType getTaggedBtnType(View v) {
        Object o = v.getTag();
        BtnType btnType = BtnType.DOWNLOAD;
        if (o instanceof BtnType) {
            btnType = (BtnType) o;
        }
        return btnType;
    }

    private void lazyLoadAdmobNativeAdmob() {
        if (!mAdmobNativeAdInitialized) {
            mAdmobNativeAdInitialized = true;
            // onDestroy removes this same runnable with removeCallbacks, so a pending load is
            // dropped when the activity goes away.
            postDelay(mAdmobNativeAdRunnable, 100);
        }
    }

    /**
     * Shows the loading indicator, then tries the detail ad cached in AdsManager. The cached ad is
     * used only if it is an app-install or content ad with a non-empty headline. In that case the
     * ad view is inserted, the spinner is hidden and AdsManager is asked to preload the next ad.
     * If no ad is cached, the subtype is unknown or the headline is empty, hasError stays true.
     * The activity then cancels AdsManager's pending task and loads an ad itself.
     */
    private void loadAd() {
        mLoadingView.setVisibility(View.VISIBLE);
        if (mUseAdmobAd) {
            boolean hasError = true;
            NativeAd previewNativeAd = AdsManager.getInstance(getApplicationContext()).getSaveDetailAd();
            if (previewNativeAd != null) {
                // mAd is set even when the ad is rejected below, so onDestroy still destroys it.
                mAd = previewNativeAd;

                if (mAd instanceof NativeAppInstallAd) {
                    NativeAppInstallAd ad = (NativeAppInstallAd) previewNativeAd;
                    if (!TextUtils.isEmpty(ad.getHeadline())) {
                        hasError = false;
                        mNativeAdView = loadNativeAppInstallAd(ad);
                    }
                } else if (mAd instanceof NativeContentAd) {
                    NativeContentAd ad = (NativeContentAd) previewNativeAd;
                    if (!TextUtils.isEmpty(ad.getHeadline())) {
                        hasError = false;
                        mNativeAdView = loadNativeContentAd(ad);
                    }
                }

                if (!hasError) {
                    mLoadingView.setVisibility(View.GONE);
                    // Index 0 makes the ad the first child of the FrameLayout, so any later
                    // children such as the ad label are drawn on top of it.
                    mAdContainerView.addView(mNativeAdView, 0);
                    // 懒加载广告
                    AdsManager.getInstance(App.getContext()).lazyLoadAdmobNativeAdmob();
                }
            }

            // Reached with hasError true, for example when getSaveDetailAd returns null; the
            // cached-ad branch never runs and the ad is fetched instead.
            if (hasError){
                // 移除等待任务
                AdsManager.getInstance(App.getContext()).removeAdmobNativeAdRunnableCallbacks();
                // 拉取广告
                lazyLoadAdmobNativeAdmob();
            }
        } else {
            // Without AdMob the container is hidden, but the loading indicator made visible above
            // stays visible.
            mAdContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one AdMob unit through MADAdController. If AdMob is not initialised it only hides the
     * spinner and returns, so no callbacks fire. The ad is shown only if it is an app-install or
     * content ad with a headline. The other callbacks just forward to getAdLoaderCallback when a
     * subclass supplies one.
     */
    private void loadAdmobNativeAd(final Context context, final String unitId) {
        AdsManager adsManager = AdsManager.getInstance(getApplicationContext());
        if (!adsManager.isAdMobInited()) {
            mLoadingView.setVisibility(View.GONE);
            return;
        }

        MADAdController.getInstance().loadAdmobNativeAd(context, unitId, new MADAdController.AdLoadCallBack() {
            @Override
            public void AdStart() {

            }

            @Override
            public void AdLoaded(Object o) {
                // The controller is asked again whether this unit is loaded; if not, nothing
                // happens, not even hiding the spinner or notifying the loader callback.
                if (MADAdController.getInstance().isAdmobNativeAdLoaded(unitId)) {
                    NativeAd nativeAd = MADAdController.getInstance().getAdmobNativeAd(unitId);
                    if (nativeAd instanceof NativeAppInstallAd) {

                        NativeAppInstallAd ad = (NativeAppInstallAd) nativeAd;

                        // Stored before the headline check so that an ad rejected for its empty
                        // headline is still destroyed in onDestroy.
                        mAd = ad;

                        if (!TextUtils.isEmpty(ad.getHeadline())) {
                            // Show the ad.
                            mNativeAdView = loadNativeAppInstallAd(ad);
                            mLoadingView.setVisibility(View.GONE);
                            mAdContainerView.addView(mNativeAdView, 0);
                            // 懒加载广告
                            AdsManager.getInstance(App.getContext()).lazyLoadAdmobNativeAdmob();
                        } else {
                            // An ad with an empty headline is not shown; the spinner is hidden and
                            // the case is logged as an error.
                            mLoadingView.setVisibility(View.GONE);
                            String error = "onAppInstallAdLoaded! no title!";
                            LogUtils.error(new Exception(error));
                        }
                    } else if (nativeAd instanceof NativeContentAd) {
                        NativeContentAd ad = (NativeContentAd) nativeAd;

                        mAd = ad;

                        if (!TextUtils.isEmpty(ad.getHeadline())) {
                            // Show the ad.
                            mNativeAdView = loadNativeContentAd(ad);
                            mLoadingView.setVisibility(View.GONE);
                            mAdContainerView.addView(mNativeAdView, 0);
                            // 懒加载广告
                            AdsManager.getInstance(App.getContext()).lazyLoadAdmobNativeAdmob();
                        } else {
                            mLoadingView.setVisibility(View.GONE);
                            String error = "onContentAdLoaded! no title!";
                            LogUtils.error(new Exception(error));
                        }
                    }
                    // onAdLoaded is reported whenever the unit is loaded, even if the ad was
                    // rejected for an empty headline or was neither subtype.
                    if (getAdLoaderCallback() != null) {
                        getAdLoaderCallback().onAdLoaded();
                    }
                }
            }

            @Override
            public void AdFailed(String errorCode) {
                mLoadingView.setVisibility(View.GONE);
                String error = "onAdFailedToLoad! errorCode: " + errorCode;
                LogUtils.error(new Exception(error));
                if (getAdLoaderCallback() != null) {
                    // Concatenation turns a null code into the text "null" instead of passing null
                    // to the callback.
                    getAdLoaderCallback().onAdLoadFailed("" + errorCode);
                }
            }

            @Override
            public void AdOpened() {
                if (getAdLoaderCallback() != null) {
                    getAdLoaderCallback().onAdOpened();
                }
            }

            @Override
            public void AdClicked() {
                if (getAdLoaderCallback() != null) {
                    getAdLoaderCallback().onAdClicked();
                }
            }

            @Override
            public void AdImpression() {
                if (getAdLoaderCallback() != null) {
                    getAdLoaderCallback().onAdImpression();
                }
            }

            @Override
            public void AdClosed() {
                if (getAdLoaderCallback() != null) {
                    getAdLoaderCallback().onAdClosed();
                }
            }
        }, false, 0);
    }

    /**
     * Same handling as the single-unit overload, but the units are raced through a
     * NativeAdParallelLoader. The loader reports which unit id succeeded, and that id is used to
     * fetch the ad from MADAdController. The loader is stored in mAdLoader before loading starts,
     * so onDestroy can release it.
     */
    private void loadAdmobNativeAd(final Context context, final List<String> unitIdList) {
        AdsManager adsManager = AdsManager.getInstance(getApplicationContext());
        if (!adsManager.isAdMobInited()) {
            mLoadingView.setVisibility(View.GONE);
            return;
        }

        mAdLoader = new NativeAdParallelLoader(unitIdList);
        mAdLoader.setLauncherAdLoaderCallback(new NativeAdParallelLoader.LauncherAdLoaderCallback() {
            @Override
            public void onSuccess(Object o, String adUnitId) {
                // adUnitId is the unit the parallel loader reports, not a fixed id, so the lookup
                // follows whichever unit won.
                if (MADAdController.getInstance().isAdmobNativeAdLoaded(adUnitId)) {
                    NativeAd nativeAd = MADAdController.getInstance().getAdmobNativeAd(adUnitId);
                    if (nativeAd instanceof NativeAppInstallAd) {

                        NativeAppInstallAd ad = (NativeAppInstallAd) nativeAd;

                        mAd = ad;

                        if (!TextUtils.isEmpty(ad.getHeadline())) {
                            // Show the ad.
                            mNativeAdView = loadNativeAppInstallAd(ad);
                            mLoadingView.setVisibility(View.GONE);
                            mAdContainerView.addView(mNativeAdView, 0);
                            // 懒加载广告
                            AdsManager.getInstance(App.getContext()).lazyLoadAdmobNativeAdmob();
                        } else {
                            mLoadingView.setVisibility(View.GONE);
                            String error = "onAppInstallAdLoaded! no title!";
                            LogUtils.error(new Exception(error));
                        }
                    } else if (nativeAd instanceof NativeContentAd) {
                        NativeContentAd ad = (NativeContentAd) nativeAd;

                        mAd = ad;

                        if (!TextUtils.isEmpty(ad.getHeadline())) {
                            // Show the ad.
                            mNativeAdView = loadNativeContentAd(ad);
                            mLoadingView.setVisibility(View.GONE);
                            mAdContainerView.addView(mNativeAdView, 0);
                            // 懒加载广告
                            AdsManager.getInstance(App.getContext()).lazyLoadAdmobNativeAdmob();
                        } else {
                            mLoadingView.setVisibility(View.GONE);
                            String error = "onContentAdLoaded! no title!";
                            LogUtils.error(new Exception(error));
                        }
                    }
                    if (getAdLoaderCallback() != null) {
                        getAdLoaderCallback().onAdLoaded();
                    }
                }
            }

            @Override
            public void onFail(String errorCode) {
                // A failure here means the loader gave up as a whole; the spinner is hidden, the
                // code is logged and forwarded to the optional callback.
                mLoadingView.setVisibility(View.GONE);
                String error = "onAdFailedToLoad! errorCode: " + errorCode;
                LogUtils.error(new Exception(error));
                if (getAdLoaderCallback() != null) {
                    getAdLoaderCallback().onAdLoadFailed("" + errorCode);
                }
            }
        });

        // Called only after the callback is set, so no result can arrive before it is registered.
        mAdLoader.loadAd();
    }

    /**
     * Loads the GIF preview with the static image as a Glide thumbnail request, so the still image
     * can show while the GIF loads. dontAnimate drops Glide's crossfade. An
     * IllegalArgumentException thrown while building or starting the main request is swallowed,
     * leaving the view as it was. The thumbnail request is built outside the try.
     */
    private void loadDetailGifPreview(String gifUrl, String imgUrl) {
        if (mImagePreview != null) {
            DrawableTypeRequest<String> thumbnailReq = Glide.with(this).load(imgUrl);
            try {
                Glide.with(this).load(gifUrl)
                        .placeholder(R.color.image_place_holder)
                        .dontAnimate()
                        .thumbnail(thumbnailReq)
                        .centerCrop()
                        .listener(new MNXNGlideImageResultListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return super.onException(e, model, target, isFirstResource);
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                            }
                        })
                        .into(mImagePreview);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * The placeholder colour is used both while loading and on error, so a failed load looks the
     * same as an empty slot.
     */
    private void loadDetailImagePreview(String imgUrl) {
        if (mImagePreview != null) {
            Glide.with(this).load(imgUrl)
                    .centerCrop()
                    .placeholder(R.color.image_place_holder)
                    .error(R.color.image_place_holder)
                    .into(mImagePreview);
        }
    }

    /**
     * The tag must be set along with the text, because onClick and onResume read the mode from the
     * tag and not from the label. APPLY shows the submit string, and any other type shows
     * download.
     */
    private void setBtnFunction(@NonNull BtnType btnType) {
        mBtnFunction.setTag(btnType);
        if (btnType == BtnType.APPLY) {
            mBtnFunction.setText(R.string.submit);
        } else {
            mBtnFunction.setText(R.string.download);
        }
    }

    /**
     * Lighter variant for an Item: a null item does nothing. Otherwise it records the name and
     * sets the button from the package's install state, without loading a preview or author info.
     */
    public synchronized void buildUi(Context context, Item item) {
        if (item == null) {
            return;
        }

        itemName = item.name;

        String pkgName = item.pkgName;
        boolean isAppInstalled = PackageUtils.isPackageInstalled(context, pkgName);
        setBtnFunction(isAppInstalled ? BtnType.APPLY : BtnType.DOWNLOAD);
    }

    public abstract void buildUi(T obj);

    /**
     * Chains with a null designer, so no author info is shown.
     */
    public void buildUi(Context context, String name, String imgUrl, String pkgName) {
        buildUi(context, name, imgUrl, pkgName, null);
    }

    /**
     * Chains with a null GIF URL, so the static image path is taken.
     */
    public void buildUi(Context context, String name, String imgUrl, String pkgName, Designer designer) {
        buildUi(context, name, imgUrl, null, pkgName, designer);
    }

    /**
     * Full builder that the shorter overloads reach with null values.
     */
    public void buildUi(Context context, String name, String imgUrl, String previewGifUrl, String pkgName, Designer designer) {

        itemName = name;

        // 是否需要显示详情图片
        if (showDetailImage() && mImagePreview != null) {
            if (TextUtils.isEmpty(previewGifUrl)) {
                loadDetailImagePreview(imgUrl);
            } else {
                loadDetailGifPreview(previewGifUrl, imgUrl);
            }
        }

        // Needs both showAuthor and a designer; the name text and the circular avatar are then
        // each filled only when their view exists and the value is non-empty.
        if (showAuthor() && designer != null) {
            if (textAuthor != null && !TextUtils.isEmpty(designer.name))
                textAuthor.setText(getString(R.string.theme_designer_name, designer.name));
            if (mImageAvatar != null && !TextUtils.isEmpty(designer.icon)) {
                Glide.with(this).load(designer.icon).asBitmap()
                        .placeholder(R.color.image_place_holder)
                        .centerCrop().transform(new CropCircleTransformation(this))
                        .into(mImageAvatar);
            }
        }

        // Run last in every overload, so the button mode always matches the install state at build
        // time.
        boolean isAppInstalled = PackageUtils.isPackageInstalled(context, pkgName);
        setBtnFunction(isAppInstalled ? BtnType.APPLY : BtnType.DOWNLOAD);
    }

    /**
     * Slides the container down by mLayoutInfo's height over the platform's medium animation time.
     * It finishes the activity only when the animation ends, so a cancelled animation never
     * finishes it. Called from onBackPressed when transitions are enabled.
     */
    public synchronized void exitAnimation() {
        mLayoutContainer.animate()
                .translationY(mLayoutInfo.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        supportFinishAfterTransition();
                    }
                })
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    public abstract void fetchItem(String objId);

    /**
     * 用于通知 layout 更新布局
     *
     * @return 如果返回 true 则显示作者信息, 否则不显示
     */
    public abstract boolean showAuthor();

    /**
     * Layout used when mUseAdmobAd is false; subclasses may override. Both layouts must contain
     * the views onCreate dereferences without a null check.
     */
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.activity_base_category_item_detail;
    }

    /**
     * Layout used when mUseAdmobAd is true; it is expected to contain ad_container and loading.
     */
    @LayoutRes
    public int getAdmobLayoutResId() {
        return R.layout.activity_base_category_item_detail_admob;
    }

    /**
     * Returning false hides mImagePreview in onCreate and stops buildUi from loading any preview.
     */
    public boolean showDetailImage() {
        return true;
    }

    public abstract String getKoalaOid();

    public abstract String getAdId();

    public abstract String getDetailFacebookAdId();

    public abstract String getKAEFrom();

    public abstract String getKAEDetail();

    /**
     * Default is null, and every ad callback checks for null before forwarding, so subclasses opt
     * in by overriding.
     */
    public @Nullable
    MADAdLoaderCallback getAdLoaderCallback() {
        return null;
    }

    public @NonNull
    abstract DetailType getDetailType();

    public @Nullable
    abstract String getDetailPackageName();

    public @Nullable
    abstract String getDetailPackageKey();

    /**
     * Turns the product name into a lower-case id with underscores, for example "My App" becomes
     * "my_app"; any exception, such as a null name, yields "".
     */
    public String getAppName() {
        try {
            return Config.getProductName().replace(" ", "_").toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null when there is no intent, no key list, or an empty list. Otherwise it builds a
     * new bundle on each call, skipping empty keys and storing null for keys with no parcelable
     * extra. It is called anew for every lifecycle and click event.
     */
    public @Nullable
    Bundle getIntentExtrasBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<String> keys = intent.getStringArrayListExtra(EXTRA_BY_PASS_DATA_KEY_LIST);
            if (keys != null && keys.size() > 0) {
                Bundle bundle = new Bundle();
                for (String key : keys) {
                    if (!TextUtils.isEmpty(key)) {
                        bundle.putParcelable(key, intent.getParcelableExtra(key));
                    }
                }
                return bundle;
            }
        }
        return null;
    }

    /**
     * Finishes the screen before notifying the click listener, so the listener runs while the
     * activity is finishing. Overrides must call super, or the screen stays open and the listener
     * never hears of the click.
     */
    @CallSuper
    public void onApplyClicked(int btnId) {
        supportFinishAfterTransition();
        ClickEventListener clickEventListener = Config.getDetailClickEventListener();
        if (clickEventListener != null) {
            clickEventListener.onApplyClicked(getDetailType(), getDetailPackageName());
        }

    }

    /**
     * Unlike apply, download leaves the screen open and passes the bypass bundle along with the
     * type and package.
     */
    @CallSuper
    public void onDownloadClicked(int btnId) {
        ClickEventListener clickEventListener = Config.getDetailClickEventListener();
        if (clickEventListener != null) {
            clickEventListener.onDownloadClicked(getDetailType(), getDetailPackageName(), getIntentExtrasBundle());
        }
    }

    @Override
    public @Nullable
    View getRootLayout() {
        return mRootLayout;
    }

    /**
     * btnBack also routes here, so both exits share the animated or plain finish.
     */
    @Override
    public void onBackPressed() {
        if (Config.isEnableActivityTransition()) {
            exitAnimation();
        } else {
            finish();
        }
    }

    /**
     * Chooses apply or download from the clicked view's tag, not from its id; the id is only
     * passed on to the handler.
     */
    @Override
    public void onClick(View view) {
        if (getTaggedBtnType(view) == BtnType.APPLY) {
            onApplyClicked(view.getId());
        } else {
            onDownloadClicked(view.getId());
        }
    }

    /**
     * The lifecycle listener is notified before super.onCreate and setContentView. getDetailType
     * and the package getters therefore must not depend on views. Portrait is forced on every API
     * level except exactly API 26.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LifecycleListener listener = Config.getDetailLifecycleListener();
        if (listener != null) {
            listener.onCreate(getDetailType(), getDetailPackageName(), getIntentExtrasBundle());
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // mUseAdmobAd stays false when ads are blocked or FUNC_PREINSTALL is set. Otherwise it is
        // true if the single detail unit id is non-empty or a unit id list exists.
        if (!AdsManager.getInstance(getApplicationContext()).shouldBlockAds()) {
            if (BuildConfig.FUNC_PREINSTALL) {
                mUseAdmobAd = false;
            } else {
                mUseAdmobAd = !TextUtils.isEmpty(Config.getAdmobNativeIdDetailedView()) || Config.getDetailAdmobNativeIdList() != null;
            }
        }
        if (mUseAdmobAd) {
            setContentView(getAdmobLayoutResId());
        } else {
            setContentView(getLayoutResId());
        }

        // The ad label and the close button share the same flag, and both are optional in the
        // layout.
        boolean showAdLabel = Config.getShowAdLabelInDetail();
        View adLabel = findViewById(R.id.ad_label);
        if (adLabel != null) {
            adLabel.setVisibility(showAdLabel ? View.VISIBLE : View.GONE);
        }
        View closeAdBtn = findViewById(R.id.close_ad);
        if (closeAdBtn != null) {
            closeAdBtn.setVisibility(showAdLabel ? View.VISIBLE : View.GONE);
        }

        source = getIntent().getStringExtra("key_source");
        pushId = getIntent().getIntExtra("key_push", DEFAULT_PUSH_ID);
        if (TextUtils.isEmpty(source)) {
            source = "unknown";
        }

        mRootLayout = (CoordinatorLayout) findViewById(R.id.root_layout);

        // backLayout, btnBack and mBtnFunction are used below without null checks, so every chosen
        // layout must define these ids.
        final SwipeBackLayout backLayout = (SwipeBackLayout) findViewById(R.id.layout_main);
        mLayoutContainer = findViewById(R.id.container);
        mLayoutInfo = findViewById(R.id.layout_info);
        final View btnBack = findViewById(R.id.btn_back);
        mImagePreview = (MNXNRatioImageView) findViewById(R.id.image_preview);
        if (mImagePreview != null) {
            mImagePreview.setVisibility(showDetailImage() ? View.VISIBLE : View.GONE);
        }
        layoutDesigner = findViewById(R.id.layout_designer);

        mImageAvatar = (AppCompatImageView) findViewById(R.id.image_avatar);
        textAuthor = (AppCompatTextView) findViewById(R.id.text_author);
        mBtnFunction = (AppCompatButton) findViewById(R.id.button_download);
        mAdContainerView = (FrameLayout) findViewById(R.id.ad_container);
        // mLoadingView and mAdContainerView are later used unchecked by loadAd, onPostCreate and
        // onDestroy.
        mLoadingView = (LoadingIndicatorView) findViewById(R.id.loading);

        backLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        mBtnFunction.setOnClickListener(this);

        // The designer row also calls onClick; as it has no BtnType tag set in this code, a click
        // on it counts as download.
        if (showAuthor()) {
            if (layoutDesigner != null) {
                layoutDesigner.setVisibility(View.VISIBLE);
                layoutDesigner.setOnClickListener(this);
            }
        } else {
            if (layoutDesigner != null) {
                layoutDesigner.setVisibility(View.GONE);
            }
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Notifies the listener first, then destroys any held app-install or content ad. Errors during
     * destroy are only printed. When FUNC_PREINSTALL is set, this cleanup and the runnable removal
     * are skipped. The parallel loader is released in both cases, and super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        LifecycleListener listener = Config.getDetailLifecycleListener();
        if (listener != null) {
            listener.onDestroy(getDetailType(), getDetailPackageName(), getIntentExtrasBundle());
        }
        if (!BuildConfig.FUNC_PREINSTALL) {
            try {
                if (mAd instanceof NativeAppInstallAd) {
                    ((NativeAppInstallAd) mAd).destroy();
                } else if (mAd instanceof NativeContentAd) {
                    ((NativeContentAd) mAd).destroy();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            removeCallbacks(mAdmobNativeAdRunnable);
        }
        mLoadingView.setVisibility(View.GONE);
        if (mAdLoader != null) {
            mAdLoader.release();
        }
        super.onDestroy();
    }

    /**
     * The fade transition is set before super.onPause, and the listener is told after it.
     */
    @Override
    public void onPause() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onPause();
        LifecycleListener listener = Config.getDetailLifecycleListener();
        if (listener != null) {
            listener.onPause(getDetailType(), getDetailPackageName(), getIntentExtrasBundle());
        }
    }

    /**
     * Runs after onCreate has found the views, which loadAd relies on. The enter animation starts
     * first, then the ad. When ads are blocked the container is hidden. OEM builds skip loadAd
     * entirely, leaving the container as the layout defines it.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (Config.isEnableActivityTransition()) {
            enterAnimation();
        }
        // 设置广告
        if (AdsManager.getInstance(getApplicationContext()).shouldBlockAds()) {
            mAdContainerView.setVisibility(View.GONE);
        } else {
            if (!BuildConfig.IS_OEM) {
                loadAd();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LifecycleListener listener = Config.getDetailLifecycleListener();
        if (listener != null) {
            // Only onResume passes the package key and the current button mode, read from the tag
            // that buildUi set.
            listener.onResume(getDetailType(), getDetailPackageName(), getDetailPackageKey(), getTaggedBtnType(mBtnFunction), getIntentExtrasBundle());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LifecycleListener listener = Config.getDetailLifecycleListener();
        if (listener != null) {
            listener.onStart(getDetailType(), getDetailPackageName(), getIntentExtrasBundle());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LifecycleListener listener = Config.getDetailLifecycleListener();
        if (listener != null) {
            listener.onStop(getDetailType(), getDetailPackageName(), getIntentExtrasBundle());
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void supportFinishAfterTransition() {
        super.supportFinishAfterTransition();
    }

    /**
     * Inflates the app-install ad view with the application context and no parent, since the
     * caller adds it to the container. The headline, body, button and icon views are registered
     * before setNativeAd binds the ad. The icon is loaded only if the ad has one, and the button
     * uses the ad's own call-to-action text.
     */
    public NativeAppInstallAdView loadNativeAppInstallAd(NativeAppInstallAd ad) {
        // Assign native ad object to the native view.

        NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.detail_ad_admob_app_install_ad_view, null, false);

        AppCompatTextView adTitle = (AppCompatTextView) adView.findViewById(R.id.ad_title);
        AppCompatTextView adDesc = (AppCompatTextView) adView.findViewById(R.id.ad_desc);
        AppCompatButton adButton = (AppCompatButton) adView.findViewById(R.id.ad_button);
        AppCompatImageView adIcon = (AppCompatImageView) adView.findViewById(R.id.ad_icon);

        adView.setCallToActionView(adButton);
        adView.setHeadlineView(adTitle);
        adView.setBodyView(adDesc);
        adView.setIconView(adIcon);

        // 是否加载广告图片
        if (ad.getIcon() != null) {
            Glide.with(adIcon.getContext()).load(ad.getIcon().getUri()).into(adIcon);
        }

        adTitle.setText(ad.getHeadline());
        adButton.setText(ad.getCallToAction());
        adDesc.setText(ad.getBody());

        if (Config.getAdButtonWithAnimation()) {
            AnimUtils.registerFloatingViewAnimator(adButton, true);
        }

        // The button colour comes from Config in place of the layout's own background.
        adButton.setBackgroundColor(Config.getAdInstallButtonColor());

        adView.setNativeAd(ad);

        return adView;
    }

    /**
     * Same steps as the app-install version with three differences. No icon view is registered
     * with the ad view. The ad's logo, if any, is drawn into the icon view. The button always
     * shows a fixed string instead of the ad's call to action.
     */
    public NativeContentAdView loadNativeContentAd(NativeContentAd ad) {
        // Assign native ad object to the native view.

        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.detail_ad_admob_content_ad_view, null, false);

        AppCompatTextView adTitle = (AppCompatTextView) adView.findViewById(R.id.ad_title);
        AppCompatTextView adDesc = (AppCompatTextView) adView.findViewById(R.id.ad_desc);
        AppCompatButton adButton = (AppCompatButton) adView.findViewById(R.id.ad_button);
        AppCompatImageView adIcon = (AppCompatImageView) adView.findViewById(R.id.ad_icon);

        adView.setCallToActionView(adButton);
        adView.setHeadlineView(adTitle);
        adView.setBodyView(adDesc);

        // 是否加载广告图片
        if (ad.getLogo() != null) {
            Glide.with(adIcon.getContext()).load(ad.getLogo().getUri()).into(adIcon);
        }

        adTitle.setText(ad.getHeadline());
        adButton.setText(R.string.label_go_key);
        adDesc.setText(ad.getBody());

        if (Config.getAdButtonWithAnimation()) {
            AnimUtils.registerFloatingViewAnimator(adButton, true);
        }

        adButton.setBackgroundColor(Config.getAdInstallButtonColor());

        adView.setNativeAd(ad);

        return adView;
    }

    /**
     * Stored as the function button's tag; it decides whether a click applies or downloads.
     */
    public enum BtnType {
        APPLY,
        DOWNLOAD
    }

    /**
     * Passed to every Config listener to say which kind of detail screen raised the event.
     */
    public enum DetailType {
        LAUNCHER,
        FONT,
        LOCKER,
        WALLPAPER,
        THEME
    }

    /**
     * Set through Config. Download calls also receive the bundle from getIntentExtrasBundle, but
     * apply calls do not.
     */
    public interface ClickEventListener {
        void onDownloadClicked(@NonNull DetailType type, @Nullable String packageName, @Nullable Bundle bundle);

        void onApplyClicked(@NonNull DetailType type, @Nullable String packageName);
    }

    /**
     * Set through Config and called from the matching activity callbacks. onCreate is called
     * before the layout exists, and onResume also receives the package key and the button mode.
     */
    public interface LifecycleListener {
        void onCreate(@NonNull DetailType type, @Nullable String packageName, @Nullable Bundle bundle);

        void onStart(@NonNull DetailType type, @Nullable String packageName, @Nullable Bundle bundle);

        void onResume(@NonNull DetailType type, @Nullable String packageName, @Nullable String packageKey, @NonNull BtnType btnType, @Nullable Bundle bundle);

        void onPause(@NonNull DetailType type, @Nullable String packageName, @Nullable Bundle bundle);

        void onStop(@NonNull DetailType type, @Nullable String packageName, @Nullable Bundle bundle);

        void onDestroy(@NonNull DetailType type, @Nullable String packageName, @Nullable Bundle bundle);
    }
}
