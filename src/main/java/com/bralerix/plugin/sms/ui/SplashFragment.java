/*
 * Runs the loading screen: a spinning loading image that cycles frames, a progress bar that counts
 * up to 100, and a timed jump to Main2Activity. onViewCreated picks the timings from network
 * state. When online, it also starts a native ad load whose success or failure navigates early,
 * passing the ad id on success. All timers share one Handler and are torn down by
 * removeAllHandleCallbacks, which both gotoMain and onDestroyView call. A receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS finishes the activity and blocks any later navigation.
 */
package com.bralerix.plugin.sms.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralerix.plugin.sms.App;
import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.ad.NativeAdParallelLoader;
import com.bralerix.plugin.sms.utils.PackageUtils;

import java.util.Random;

public class SplashFragment extends Fragment {

    /**
     * Milliseconds between loading image frame changes.
     */
    public static final int UPDATE_EMOJI_INTERVAL = 600;

    /**
     * Fallback navigation delays in milliseconds: the large one when the network is connected, the
     * small one otherwise.
     */
    public static final int GOTO_MAIN_DELAY_SMALL = 3000;
    public static final int GOTO_MAIN_DELAY_LARGE = 7000;
    /**
     * Delay in milliseconds per progress step; each step adds 1, so reaching 100 takes about 7 s
     * at 70 and 3 s at 30, in line with the matching navigation delay.
     */
    public static final int UPDATE_PROGRESS_INTERVAL_LARGE = 70;
    public static final int UPDATE_PROGRESS_INTERVAL_SMALL = 30;
    public static final int MAX_PROGRESS = 100;
    /**
     * Thresholds where the status text changes, picked once when the class loads: PROGRESS1 falls
     * in 20..54 and PROGRESS2 in 55..79, so PROGRESS1 is always reached first.
     */
    public static final int PROGRESS1 = new Random().nextInt(35) + 20;
    public static final int PROGRESS2 = new Random().nextInt(25) + 55;

    public ImageView loadingIV;
    public TextView statusTV;
    public ProgressBar loadingPB;
    public TextView progressTV;
    public ValueAnimator valueAnimator;

    public int curEmojiIndex = 0;
    public int[] emojiIds = new int[]{R.drawable.loading1, R.drawable.loading2, R.drawable.loading3
            , R.drawable.loading4, R.drawable.loading5};

    public int progress = 0;

    public Handler handler = new Handler();
    public Runnable updateEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            updateEmoji();
        }
    };

    public Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public Runnable gotoMainRunnable = new Runnable() {
        @Override
        public void run() {
            gotoMain();
        }
    };

    public LocalBroadcastManager localBroadcastManager;
    public AdLoadReceiver mAdLoadReceiver;
    public BroadcastReceiver mNavigationKeyEventReceiver;
    public NativeAdParallelLoader mSplashAdLoader;

    public int gotoMainDelay;
    public int updateProgressInterval;

    /**
     * Set when the system-dialog broadcast arrives; gotoMain then returns at once, so no
     * navigation follows.
     */
    public boolean checkHomeKeyClicked;

    public SplashFragment() {
        mNavigationKeyEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                // The platform sends this broadcast for Home and recent-apps presses, so leaving
                // that way finishes the splash activity instead of navigating later.
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    checkHomeKeyClicked = true;
                    getActivity().finish();
                }
            }
        };
    }

    private void registerAdLoadReceiver() {
        if (mAdLoadReceiver == null) {
            mAdLoadReceiver = new AdLoadReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ad_loaded");
        intentFilter.addAction("ad_failed_to_load");
        // Uses the local manager obtained in onCreateView, so this must run after the view is
        // created.
        localBroadcastManager.registerReceiver(mAdLoadReceiver, intentFilter);
    }

    private void unRegisterAdLoadReceiver() {
        if (mAdLoadReceiver != null) {
            try {
                // Unregistering an unknown receiver throws; the field is cleared only on success,
                // so a failed attempt is retried on the next call.
                localBroadcastManager.unregisterReceiver(mAdLoadReceiver);
                mAdLoadReceiver = null;
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    public class AdLoadReceiver extends BroadcastReceiver {
        private AdLoadReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private void registerReceiver() {
        if (mNavigationKeyEventReceiver != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Registered on the application context, so unregisterReceiver must remove it through
            // the same context.
            App.getAppContext().registerReceiver(mNavigationKeyEventReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (mNavigationKeyEventReceiver != null) {
            try {
                App.getAppContext().unregisterReceiver(mNavigationKeyEventReceiver);
                // The receiver is built only in the constructor, so once nulled it is never
                // registered again for this instance, and later calls do nothing.
                mNavigationKeyEventReceiver = null;
            } catch (Exception exception) {
                // Do nothing
            }
        }
    }

    /**
     * Receivers and timers are torn down before the lifecycle check, so nothing fires again even
     * when navigation is skipped. adId is attached only when non-empty; the timer and onFail pass
     * null.
     */
    private void gotoMain(String adId) {
        if (checkHomeKeyClicked) {
            return;
        }
        unregisterReceiver();
        unRegisterAdLoadReceiver();
        removeAllHandleCallbacks();
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(), Main2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(adId)) {
            intent.putExtra("adId", adId);
        }
        if (getActivity() != null) {
            Intent activityIntent = getActivity().getIntent();
            // Forwards the launch data only when all three extras are present; openType is set to
            // a fixed value rather than copied.
            if (activityIntent.hasExtra("data") && activityIntent.hasExtra("openType") && activityIntent
                    .hasExtra("showAlert")) {
                intent.putExtra("data", activityIntent.getStringExtra("data"));
                intent.putExtra("openType", "ElroTix");
                intent.putExtra("showAlert", activityIntent.getBooleanExtra("showAlert", true));
            }
        }
        startActivity(intent);
        // Finishing the host takes the splash screen out of the back stack once Main2Activity is
        // started.
        getActivity().finish();
    }

    private void gotoMain() {
        gotoMain(null);
    }

    private void initEmojiAnim() {
        // Turns the image around its vertical axis once every 1.2 s, repeating until
        // removeAllHandleCallbacks cancels it.
        valueAnimator = ObjectAnimator.ofFloat(loadingIV, "rotationY", 0.0F, 360.0F)
                .setDuration(1200);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
    }

    private void postEmojiUpdateTask() {
        // Removing first keeps at most one pending copy of the runnable, so repeated posts never
        // speed up the loop.
        handler.removeCallbacks(updateEmojiRunnable);
        handler.postDelayed(updateEmojiRunnable, UPDATE_EMOJI_INTERVAL);
    }

    private void postProgressTask() {
        handler.removeCallbacks(updateProgressRunnable);
        handler.postDelayed(updateProgressRunnable, updateProgressInterval);
    }

    private void postGotoMainTask() {
        handler.removeCallbacks(gotoMainRunnable);
        handler.postDelayed(gotoMainRunnable, gotoMainDelay);
    }

    private void updateEmoji() {
        // Cycles through the five frames; index 4 wraps to 0.
        curEmojiIndex = (curEmojiIndex + 1) % emojiIds.length;
        loadingIV.setImageResource(emojiIds[curEmojiIndex]);
        postEmojiUpdateTask();
    }

    private void updateProgress() {
        // Stops rescheduling at 100, which ends the progress loop.
        if (progress >= MAX_PROGRESS) {
            return;
        }
        progress += 1;
        loadingPB.setProgress(progress);
        progressTV.setText(progress + "%");
        // Equality works because progress rises by exactly 1, so each threshold is hit exactly
        // once.
        if (progress == PROGRESS1) {
            statusTV.setText(R.string.check_progress_2);
        } else if (progress == PROGRESS2) {
            statusTV.setText(R.string.check_progress_3);
        }
        postProgressTask();
    }

    private void removeAllHandleCallbacks() {
        // Nulling each runnable after removal makes a second call skip it;
        // removeCallbacksAndMessages(null) then clears anything else still queued on the handler.
        if (updateEmojiRunnable != null) {
            handler.removeCallbacks(updateEmojiRunnable);
            updateEmojiRunnable = null;
        }
        if (updateProgressRunnable != null) {
            handler.removeCallbacks(updateProgressRunnable);
            updateProgressRunnable = null;
        }
        if (gotoMainRunnable != null) {
            handler.removeCallbacks(gotoMainRunnable);
            gotoMainRunnable = null;
        }
        handler.removeCallbacksAndMessages(null);
        valueAnimator.cancel();
        loadingIV.clearAnimation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        loadingIV = view.findViewById(R.id.iv_loading);
        statusTV = view.findViewById(R.id.tv_status);
        loadingPB = view.findViewById(R.id.pb_loading);
        progressTV = view.findViewById(R.id.tv_progress);

        initEmojiAnim();
        // Obtained here because registerAdLoadReceiver, called from onViewCreated, relies on it.
        localBroadcastManager = LocalBroadcastManager.getInstance(App.getAppContext());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceiver();
        unRegisterAdLoadReceiver();
        removeAllHandleCallbacks();
        // The ad loader exists only if the network was connected in onViewCreated.
        if (mSplashAdLoader != null) {
            mSplashAdLoader.release();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Records in a static PackageUtils field whether a given package is installed.
        PackageUtils.isFbInstalled =
                PackageUtils.isPackageInstalled(this.getContext(), "com.facebook.katana");

        registerReceiver();
        // Online means slower progress and a 7 s fallback, while the ad callback may navigate
        // sooner; the first navigation clears the handler timers.
        if (PackageUtils.isNetworkConnected(App.getAppContext())) {
            registerAdLoadReceiver();
            updateProgressInterval = UPDATE_PROGRESS_INTERVAL_LARGE;
            gotoMainDelay = GOTO_MAIN_DELAY_LARGE;
            mSplashAdLoader = new NativeAdParallelLoader(App.sSplashAdIdList);
            mSplashAdLoader.setLauncherAdLoaderCallback(new NativeAdParallelLoader.LauncherAdLoaderCallback() {
                @Override
                public void onFail(String error) {
                    gotoMain();
                }

                @Override
                public void onSuccess(Object ad, String adId) {
                    gotoMain(adId);
                }
            });
            mSplashAdLoader.loadAd();
        } else {
            updateProgressInterval = UPDATE_PROGRESS_INTERVAL_SMALL;
            gotoMainDelay = GOTO_MAIN_DELAY_SMALL;
            Toast.makeText(this.getContext(), R.string.out_of_network, Toast.LENGTH_SHORT).show();
        }

        // The emoji and progress tasks re-post themselves, while the navigation task runs once
        // after gotoMainDelay.
        postEmojiUpdateTask();
        postProgressTask();
        postGotoMainTask();
    }
}
