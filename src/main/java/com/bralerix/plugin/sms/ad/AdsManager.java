/*
 * Gates every AdMob request behind two flags: isAdMobInit, set by initAdMobAd, and isAdBlocked,
 * which is checked first. A unified native "detail" ad can be loaded after a 100 ms delay on the
 * main looper. The newest one is kept in saveDetailAd, and a failed detail unit is retried once
 * with a separate "_def" unit. Per-placement native ads are kept in a map under "placement_index"
 * keys together with the time of the first save, and they can be destroyed all together or by key.
 * getAdLoaderInstances connects a BannerAdParallelLoader to the same native load path and hands
 * back bound small-card views.
 */
package com.bralerix.plugin.sms.ad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.obtetix.lib.ad.controllers.MADAdController;
import com.bralerix.plugin.sms.App;
import com.bralerix.plugin.sms.R;
import com.obtetix.lib.utils.LogUtils;
import com.bralerix.plugin.sms.utils.ResUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsManager {
	
	public final static String TAG = LogUtils.tag("AdsM");
	
	/**
	 * Set only by initAdMobAd; every loadAdMobAd overload refuses to load while it is false.
	 */
	public boolean isAdMobInit = false;
	
	/**
	 * Checked before the init flag in every loadAdMobAd overload; the constructor sets it to
	 * false.
	 */
	public boolean isAdBlocked = false;
	
	/**
	 * Created on the main looper the first time lazyLoadAdmobNativeAdmob runs.
	 */
	public Handler mHandler;

	/**
	 * Newest unified detail ad; each successful load overwrites it without destroying the old one.
	 */
	public UnifiedNativeAd saveDetailAd;
	
	/**
	 * Reads the detail unit id from resources each time it runs, so it always uses the current
	 * resource value.
	 */
	public Runnable mAdmobNativeAdRunnable = new Runnable() {
		@Override
		public void run() {
			loadAdmobNativeAd(App.getAppContext()
					, ResUtils.getString(App.getAppContext(), "admob_ad_unit_id_native_detail"));
		}
	};

	public static AdsManager sInstance;

	/**
	 * The context matters only for the first creation, and the constructor ignores it; later calls
	 * return the same instance whatever context they pass.
	 */
	public static AdsManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (AdsManager.class) {
				if (sInstance == null) {
					sInstance = new AdsManager(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Keyed by placement id plus "_" plus index, for example "home" and 2 give "home_2".
	 */
	public Map<String, NativeAd> savedFragmentAds = new HashMap<>();

	/**
	 * Zero means nothing has been saved since the last destroyAdmobNativeAds.
	 */
	public long savedFragmentAdsStartTime = 0;

	public AdsManager(Context applicationContext) {
		isAdBlocked = false;
	}

	/**
	 * Each call posts another delayed run, so repeated calls within 100 ms queue several loads.
	 */
	public void lazyLoadAdmobNativeAdmob() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		mHandler.postDelayed(mAdmobNativeAdRunnable, 100);
	}

	/**
	 * Handler.removeCallbacks drops every pending post of the runnable; before the handler exists
	 * there is nothing to remove.
	 */
	public void removeAdmobNativeAdRunnableCallbacks() {
		if (mHandler == null) {
			return;
		}
		mHandler.removeCallbacks(mAdmobNativeAdRunnable);
	}
	
	public boolean initAdMobAd(final @NonNull Context context) {
		try {
			// Catching Throwable lets an SDK error leave the flag false and return false instead
			// of crashing.
			MobileAds.initialize(context.getApplicationContext());
			isAdMobInit = true;
		} catch (Throwable e) {
			LogUtils.error(TAG, "Init MobileAds failed!", e, true);

			isAdMobInit = false;
		}
		return isAdMobInit;
	}
	
	
	public boolean isAdMobInited() {
		return isAdMobInit;
	}
	
	
	public boolean shouldBlockAds() {
		return isAdBlocked;
	}

	public boolean loadAdMobAd(final @NonNull AdLoader.Builder ad, final @NonNull PublisherAdRequest.Builder builder) {
		// Defaults to adding the Facebook adapter extras and no test device.
		return loadAdMobAd(ad, builder, true, false);
	}
	
	/**
	 * Each call builds a new AdLoader from the given builder and starts it. The false return tells
	 * the caller no request was sent, and no listener is notified.
	 */
	public boolean loadAdMobAd(final @NonNull AdLoader.Builder ad, final @NonNull PublisherAdRequest.Builder builder, final boolean useFacebookAdapter, final boolean addTestDevice) {
		if (isAdBlocked) {
			if (LogUtils.verbose(TAG)) {
				Log.e(TAG, "AdMob[MobileAds] should be blocked!");
			}
			return false;
		}
		
		if (!isAdMobInit) {
			if (LogUtils.verbose(TAG)) {
				Log.e(TAG, "AdMob[MobileAds] has NOT init!");
			}
			return false;
		}

		Bundle extras = new Bundle();
		// The same bundle object is attached to each adapter below, so both adapters receive the
		// same background colour extra.
		extras.putString("color_bg", "FFFFFF");

		if (useFacebookAdapter) {
			builder.addNetworkExtrasBundle(FacebookAdapter.class, extras);
		}
		builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

		if (addTestDevice) {
			builder.addTestDevice(FB_TEST_ID);
		}

		ad.build().loadAd(builder.build());

		return true;
	}
	
	/**
	 * Unlike the builder overload, this one notifies the view's listener on refusal: blocked gives
	 * onAdClosed, and not initialised gives onAdFailedToLoad with ERROR_CODE_NO_FILL, so a
	 * listener waiting on the view is released.
	 */
	public boolean loadAdMobAd(final @NonNull PublisherAdView ad, final @NonNull PublisherAdRequest.Builder builder, final boolean useFacebookAdapter, final boolean addTestDevice) {
		if (isAdBlocked) {
			if (LogUtils.verbose(TAG)) {
				Log.e(TAG, "AdMob[MobileAds] should be blocked!");
			}
			if (ad.getAdListener() != null) {
				ad.getAdListener().onAdClosed();
			}
			return false;
		}
		
		if (!isAdMobInit) {
			if (LogUtils.verbose(TAG)) {
				Log.e(TAG, "AdMob[MobileAds] has NOT init!");
			}
			if (ad.getAdListener() != null) {
				ad.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
			return false;
		}

		Bundle extras = new Bundle();
		extras.putString("color_bg", "FFFFFF");

		if (useFacebookAdapter) {
			builder.addNetworkExtrasBundle(FacebookAdapter.class, extras);
		}
		builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

		if (addTestDevice) {
			builder.addTestDevice(FB_TEST_ID);
		}

		ad.loadAd(builder.build());

		return true;
	}
	
/**
     * AdMob[FB] Test ID
     * E.g.
     * "B3EEABB8EE11C2BE770B684D95219ECB"
     */
    private static final String FB_TEST_ID = "B3EEABB8EE11C2BE770B684D95219ECB";

	/**
	 * Sends a plain AdRequest with no network extras; test devices are added only on request.
	 */
	public boolean loadAdMobAd(final @NonNull AdLoader.Builder ad, final boolean addTestDevice) {
		if (isAdBlocked) {
			if (LogUtils.verbose(TAG)) {
				Log.e(TAG, "AdMob[MobileAds] should be blocked!");
			}
			return false;
		}

		if (!isAdMobInit) {
			if (LogUtils.verbose(TAG)) {
				Log.e(TAG, "AdMob[MobileAds] has NOT init!");
			}
			return false;
		}
		
		AdRequest.Builder builder = new AdRequest.Builder();
		
        if (addTestDevice) {
            builder.addTestDevice(FB_TEST_ID);
            builder.addTestDevice("1CB9AB91B6BD9E8A26916F9C494D2CC9");// test device
            
            builder.addTestDevice("43A66C236AAFE139DF3C474BB5A05FD6");// test device
        }
        ad.build().loadAd(builder.build());
        return true;
	}

	public void loadAdmobNativeAd(final Context context, final String unitId) {
		loadAdmobNativeAd(context, unitId, null);
	}

	/**
	 * Loads a unified native ad. The init check goes through the singleton and an empty unit
	 * returns silently, in both cases without calling the callback.
	 */
	private void loadAdmobNativeAd(final Context context, final String unitId,
								   MADAdController.AdLoadCallBack adLoaderCallback) {
		if (!AdsManager.getInstance(App.getAppContext()).isAdMobInited()) {
			return;
		}
		if (TextUtils.isEmpty(unitId)) {
			return;
		}


		AdLoader.Builder builder = new AdLoader.Builder(context, unitId);

		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				// Stored before the callback, so getSaveDetailAd already returns this ad inside
				// AdLoaded.
				saveDetailAd = unifiedNativeAd;

				if (adLoaderCallback != null) {
					adLoaderCallback.AdLoaded(unifiedNativeAd);
				}


			}
		}).withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Retries only when the failing unit is the detail unit. For example, if the
				// detail unit fails, the retry uses the "_def" unit; if that one also fails, it no
				// longer matches the detail unit, so the callback receives AdFailed. The callback
				// is not told about the first failure.
				String unitIdDef = null;
				String savedDetailAdUnitId = ResUtils.getString(context, "admob_ad_unit_id_native_detail");
				if (!TextUtils.isEmpty(savedDetailAdUnitId)
						&& savedDetailAdUnitId.equals(unitId)) {
					unitIdDef = "admob_ad_unit_id_native_detail_def";
				}
				if (!TextUtils.isEmpty(unitIdDef)) {
					AdsManager.this.loadAdmobNativeAd(context, ResUtils.getString(context, unitIdDef), adLoaderCallback);
				} else if (adLoaderCallback != null) {
					adLoaderCallback.AdFailed(String.valueOf(errorCode));
				}
				// Logged for every failure, including the one that triggers the retry.
				LogUtils.error(new Exception("preload onAdFailedToLoad! errorCode: " + errorCode));
			}

			// Left empty because success is delivered through the unified ad listener above.
			@Override
			public void onAdLoaded() {
			}
		}).withNativeAdOptions(new NativeAdOptions.Builder()
				.setRequestMultipleImages(false)
				.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)

				.build());

		// Repeats the block and init checks and sends no test devices; the boolean result is not
		// used.
		loadAdMobAd(builder, false);
	}


	/**
	 * A second save under the same key replaces the earlier ad without destroying it. The start
	 * time is set only by the first save after a reset.
	 */
	public void saveFragmentAd(final String adPlacementId, final int index, final NativeAd nativeAd) {
		if (savedFragmentAdsStartTime == 0) {
			savedFragmentAdsStartTime = System.currentTimeMillis();
		}
		savedFragmentAds.put(adPlacementId + "_" + index, nativeAd);
	}

	/**
	 * Only app-install and content ads are destroyed, but clear removes every entry, and the start
	 * time goes back to zero.
	 */
	public void destroyAdmobNativeAds() {
		savedFragmentAdsStartTime = 0;
		for (NativeAd nativeAd : savedFragmentAds.values()) {
			if (nativeAd instanceof NativeAppInstallAd) {
				((NativeAppInstallAd) nativeAd).destroy();
			} else if (nativeAd instanceof NativeContentAd) {
				((NativeContentAd) nativeAd).destroy();
			}
		}
		savedFragmentAds.clear();
	}

	/**
	 * The key is matched as given, so a caller must pass the full "placement_index" key that
	 * saveFragmentAd built, not the bare placement id.
	 */
	public void destroyAdmobNativeAdsById(String adPlacementId) {
		if (TextUtils.isEmpty(adPlacementId)
				|| savedFragmentAds == null
				|| !savedFragmentAds.containsKey(adPlacementId)) {
			return;
		}
		NativeAd nativeAd = savedFragmentAds.get(adPlacementId);
		if (nativeAd instanceof NativeAppInstallAd) {
			((NativeAppInstallAd) nativeAd).destroy();
		} else if (nativeAd  instanceof NativeContentAd) {
			((NativeContentAd) nativeAd).destroy();
		}
		savedFragmentAds.remove(adPlacementId);
	}

	public UnifiedNativeAd getSaveDetailAd() {
		return saveDetailAd;
	}

	public NativeAd getSavedFragmentAd(final String adPlacementId, final int index) {
		// Builds the key the same way as saveFragmentAd.
		return savedFragmentAds.get(adPlacementId + "_" + index);
	}

	public long getSavedFragmentAdsStartTime() {
		return savedFragmentAdsStartTime;
	}

	/**
	 * Binds the ad into the given container and returns that same view, or returns null if any
	 * step throws, for example when the layout lacks one of the looked-up ids.
	 */
	public static View wrapAdView(Context context, UnifiedNativeAd nativeAppInstallAd, final UnifiedNativeAdView adView) {
		try {
			adView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// The holder looks up its views inside adView, so the ids must exist within the
			// UnifiedNativeAdView, not only in an outer layout.
			AdsManager.AdView adViewWrapper = new AdsManager.AdView(adView);
			adView.setCallToActionView(adViewWrapper.action);
			adView.setHeadlineView(adViewWrapper.title);
			adView.setBodyView(adViewWrapper.subtitle);
			adView.setIconView(adViewWrapper.icon);
			// Only the icon is null-checked; Glide loads it from its URI with a centre crop.
			if (nativeAppInstallAd.getIcon() != null) {
				Glide.with(adViewWrapper.icon.getContext()).load(nativeAppInstallAd.getIcon().getUri()).centerCrop().into(adViewWrapper.icon);
			}
			adViewWrapper.title.setText(nativeAppInstallAd.getHeadline());
			adViewWrapper.action.setText(nativeAppInstallAd.getCallToAction());
			adViewWrapper.subtitle.setText(nativeAppInstallAd.getBody());
			adView.setBackgroundResource(R.color.white);

			adView.setMediaView(adViewWrapper.ad_media);
			adView.setNativeAd(nativeAppInstallAd);

			return adView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Holds views found by id in an inflated ad layout; the constructor looks up title, subtitle,
	 * action and icon only.
	 */
	public static class AdView {
		public MediaView ad_media;
		public AppCompatImageView icon;
		public AppCompatTextView title;
		public AppCompatTextView subtitle;
		public AppCompatButton action;
		public AppCompatImageView cover;

		public AdView(View view) {
			this.title = view.findViewById(R.id.ad_title);
			this.subtitle = view.findViewById(R.id.ad_desc);
			this.action = view.findViewById(R.id.ad_button);
			this.icon = view.findViewById(R.id.ad_icon);
		}
	}

	/**
	 * Creates a parallel loader over the unit sequence. Its success and failure are forwarded to
	 * the caller's callback, and each unit it starts goes through loadAdmobNativeAd.
	 */
	public static BannerAdParallelLoader getAdLoaderInstances(
			Context context, BannerAdParallelLoader.BannerAdParallelLoaderCallback bannerAdLoaderCallback,
			List<String> bannerAdUnitListSequence) {

		BannerAdParallelLoader adLoaderInstances = new BannerAdParallelLoader(bannerAdUnitListSequence);

		adLoaderInstances.setBannerAdParallelLoaderCallback(new BannerAdParallelLoader.BannerAdParallelLoaderCallback() {
			@Override
			public void onSuccess(Object obj, @Nullable String adNetworkName) {
				bannerAdLoaderCallback.onSuccess(obj, adNetworkName);
			}

			@Override
			public void onFail(String errorMsg) {
				bannerAdLoaderCallback.onFail(errorMsg);
			}

			@Override
			public void startLoading(@Nullable String unitID, @Nullable MADAdController.AdLoadCallBack adLoaderCallback) {
				// An empty unit id starts nothing and calls neither AdLoaded nor AdFailed for that
				// unit.
				if (!TextUtils.isEmpty(unitID)) {
					AdsManager.getInstance(App.getAppContext())
							.loadAdmobNativeAd(App.getAppContext(),
									unitID, new MADAdController.AdLoadCallBack() {
								@Override
								public void AdFailed(String err) {
									super.AdFailed(err);
									adLoaderCallback.AdFailed(err);
								}

								@Override
								public void AdLoaded(Object o) {
									super.AdLoaded(o);
									// Each loaded ad gets a fresh small card, with its empty and
									// loading placeholders hidden before binding.
									CardView rootView = (CardView) View.inflate(
											context, R.layout.item_ad_mob_small, null);
									UnifiedNativeAdView adView = rootView.findViewById(R.id.UnifiedNativeAdView);
									rootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
									rootView.findViewById(R.id.loading).setVisibility(View.GONE);
									// The object is cast to UnifiedNativeAd because
									// loadAdmobNativeAd passes the ad from its unified native
									// listener.
									View view = wrapAdView(rootView.getContext(), (UnifiedNativeAd) o, adView);

									// Reports the bound UnifiedNativeAdView, which still sits
									// inside its CardView, or null if wrapAdView caught an
									// exception.
									adLoaderCallback.AdLoaded(view);
								}
							});
				}
			}
		});

		// Loading starts before the loader is returned, so callbacks may arrive while the caller
		// still holds the result.
		adLoaderInstances.loadAd();

		return adLoaderInstances;
	}
	
}
