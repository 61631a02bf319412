/*
 * Shows a cross-promotion popup, built from a push-message content object, inside a container
 * view, and opens its target when tapped. show finds the container by resource name, inflates the
 * popup and lets setBannerView fill in the image, texts and buttons. It then fades the popup in,
 * logs a show event, and after the content's duration fades it out and detaches the container.
 * Every tap on the card goes through openAd, which picks Play Store or URL handling by open type,
 * and then logs a click event. The static nativeAd is shared state that the timed teardown
 * destroys.
 */
package com.elrotix.app.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.elrotix.app.OpenUtils;
import com.elrotix.app.R;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.obtetix.tracker.MUTracker;
import com.common.widgets.RatioImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdUtils {
    /**
     * Shared native ad; AdUtils itself only checks it for null and destroys it when the popup
     * times out.
     */
    public static NativeAd nativeAd;
    public static int item;

    /**
     * Dispatches on open type. Type 1 opens the store listing for the package, using referrerPath
     * when it is non-null and the content's referrer otherwise. Type 2 treats h5_url as a link.
     * Any other value only shows a toast.
     */
    public static void openAd(Context context, PushMsgContentElroTixList content, String referrerPath) {
        switch (content.getOpen_type()){
            case 1:
                OpenUtils.jump2GP(context, content.getPkgname(), referrerPath == null ? content.getReferrer() : referrerPath, "");
                break;
            case 2:
                Pattern pattern = Pattern.compile("\\& *jump *= *1");
                Matcher matcher = pattern.matcher(content.getH5_url());
                if(matcher.find()){
                    OpenUtils.jumpToApp(context, content.getH5_url().replace(matcher.group(), ""));
                } else {
                    OpenUtils.jumpWithUrl(context, content.getH5_url());
                }
                break;
            default:
                Toast.makeText(context, "OPEN_TYPE_DEFAULT", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds content to an inflated popup and wires its listeners. popupView must contain the ids
     * alert_background, ad_title, ad_description, download, jump and alert_close.
     */
    public static void setBannerView(final PushMsgContentElroTixList content, View popupView, final Activity activity, final ViewGroup layout){
        WindowManager wm = activity.getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);

        float width=0.0f;
        float height=0.0f;
        // The image aspect uses the content's impression size when its width is positive, and
        // otherwise the 616x452 fallback. Example: the fallback gives a ratio of 616/452, about
        // 1.36, applied at the end of the method.
        if(content.getImpression_url_width()>0){
            width = content.getImpression_url_width();
            height = content.getImpression_url_height();
        } else {
            width=616;
            height=452;
        }
        final RatioImageView imageView = (RatioImageView) popupView.findViewById(R.id.alert_background);
        TextView title = (TextView) popupView.findViewById(R.id.ad_title);
        TextView description = (TextView) popupView.findViewById(R.id.ad_description);
        View download = popupView.findViewById(R.id.download);
        View jump = popupView.findViewById(R.id.jump);

        Glide.with(activity).load(content.getImpression_url()).into(imageView);
        // Null or empty text hides the view instead of leaving a blank line.
        if(!TextUtils.isEmpty(content.getTitle())){
            title.setText(content.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content.getDescription())) {
            description.setText(content.getDescription());
        } else {
            description.setVisibility(View.GONE);
        }

        // Only open type 1 shows the download button. Every other type shows the jump button,
        // including unknown ones that openAd answers with a toast.
        if (content.getOpen_type() == 1) {
            download.setVisibility(View.VISIBLE);
            jump.setVisibility(View.GONE);
        } else {
            download.setVisibility(View.GONE);
            jump.setVisibility(View.VISIBLE);
        }

        // One listener is shared by the image, both texts and both buttons, so a tap anywhere on
        // the card opens the ad and logs a click event with the cross id, title and scenario.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAd(activity, content, null);
                Bundle bundle = new Bundle();
                if (content != null) {
                    bundle.putString("push_id", String.valueOf(content.getSmart_cross_id()));
                    bundle.putString("app", String.valueOf(content.getTitle()));
                    bundle.putString("scenario", "normal");
                    MUTracker.onEventRealTime(activity, "push", "click", "tech", bundle);
                }
            }
        };
        imageView.setOnClickListener(onClickListener);
        title.setOnClickListener(onClickListener);
        description.setOnClickListener(onClickListener);
        download.setOnClickListener(onClickListener);
        jump.setOnClickListener(onClickListener);

        // close button
        View closeBtn = popupView.findViewById(R.id.alert_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears the container and makes its background transparent. The container
                // stays attached, and the timed fade-out scheduled in show still runs later.
                layout.removeAllViews();
                layout.setBackgroundColor(activity.getResources()
                        .getColor(android.R.color.transparent));
            }
        });
        imageView.setRatio((width / height));
    }

    /**
     * Returns silently when content or view is null, or when view has no child with the id named
     * "elrotix_container". That id is resolved by name at run time in the view's own package.
     */
    public static void show(final Activity activity, final PushMsgContentElroTixList content, final View view) {
        if (null == content || view == null) {
            return;
        }
        final Context context = view.getContext();

        final RelativeLayout layout = (RelativeLayout) view.findViewById(context.getResources()
                .getIdentifier("elrotix_container", "id", context.getPackageName()));

        if (layout == null) return;

        // Inflated without a parent; its layout params are supplied when it is added to the
        // container below.
        final View popupView = LayoutInflater.from(activity).inflate(R.layout.smart_alert_pupop_window, null);
        setBannerView(content, popupView, activity, layout);

        // A 500 ms fade-in from fully transparent to opaque, slowing down towards the end.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        anim.setInterpolator(new DecelerateInterpolator());

        popupView.startAnimation(anim);

        // Any earlier popup in the container is removed first, so only one card is shown at a
        // time.
        layout.removeAllViews();
        layout.setClickable(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, 40 on every side. The card is centred, takes full width and
        // wraps its content height.
        params.setMargins(40, 40, 40, 40);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(popupView, params);
        // The dimmed popup_window_bg colour sits behind the card while it is shown; closing or the
        // timeout resets it to transparent.
        layout.setBackgroundColor(context.getResources()
                .getColor(R.color.popup_window_bg));

        // The show event carries the cross id and scenario but, unlike the click event, not the
        // title.
        Bundle bundle = new Bundle();
        bundle.putString("push_id", String.valueOf(content.getSmart_cross_id()));
        bundle.putString("scenario", "normal");
        MUTracker.onEventRealTime(context, "push", "show", "tech", bundle);

        // Created without an explicit looper, so it needs one on the calling thread; the delayed
        // work then runs back on that thread.
        final Handler handler = new Handler();
        // The delay is the content duration in seconds converted to milliseconds, e.g. a duration
        // of 8 gives 8000 ms. After that delay the card fades out over 500 ms, speeding up as it
        // goes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupView == null || layout == null) {
                    return;
                }
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(500);
                anim.setInterpolator(new AccelerateInterpolator());

                Animation.AnimationListener listener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (layout != null) {
                            layout.removeAllViews();
                            layout.setBackgroundColor(context.getResources()
                                    .getColor(android.R.color.transparent));
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            ViewParent parent = layout.getParent();
                            if (parent != null) {
                                ((ViewGroup) parent).removeView(layout);
                            }
                        }
                    }
                };
                anim.setAnimationListener(listener);
                if (popupView != null) {
                    popupView.startAnimation(anim);
                } else {
                    if (layout != null) {
                        layout.removeAllViews();
                        layout.setBackgroundColor(context.getResources()
                                .getColor(android.R.color.transparent));
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        ViewParent parent = layout.getParent();
                        if (parent != null) {
                            ((ViewGroup) parent).removeView(layout);
                        }
                    }
                }
            }
        }, content.getDuration()*1000);
    }
}
