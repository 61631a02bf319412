/*
 * Shows a promotional popup dialog built from the message that getElroTixList() returns. show()
 * calls inflateView(), which inflates the layout, lets setView() fill in the image, text or
 * fallback banner and wire the click handlers, and schedules an automatic close. show() then plays
 * the entry animation, records the impression and displays the dialog. On dismissal,
 * windowDismiss() plays the exit animation and resets any banner that was loaded.
 */
package com.elrotix.app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elrotix.app.R;
import com.elrotix.app.ad.AudienceNetworkAvailability;
import com.elrotix.app.ad.BannerProvider;
import com.elrotix.app.ad.BannerProviderImpl;
import com.common.widgets.RatioImageView;

public class PushDialogNormal extends PushDialog{

    public static final String TAG = "PushDialogNormal";

    public PushDialogNormal(Activity context) {
        super(context);
    }

    public PushDialogNormal(Activity context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Assigned only by inflateView(); setView(), show(), the auto-close task and windowDismiss()
     * all read it afterwards.
     */
    public View mView;
    /**
     * Created only when the title or description is empty and the audience network is available;
     * otherwise it stays null, which onAnimationEnd checks for.
     */
    public BannerProvider bannerProvider;

    private void setView() {

        // These are the default proportions, 616:452 (about 1.36 wide per unit of height), used
        // unless the message gives both a positive width and a positive height.
        float ratioW = 616;
        float ratioH = 452;

        if(getElroTixList().getImpression_url_width() > 0 && getElroTixList().getImpression_url_height() > 0){
            ratioW = getElroTixList().getImpression_url_width();
            ratioH = getElroTixList().getImpression_url_height();
        }
        RatioImageView alert_background = (RatioImageView) mView.findViewById(R.id.alert_background);
        TextView ad_title = (TextView) mView.findViewById(R.id.ad_title);
        TextView ad_description = (TextView) mView.findViewById(R.id.ad_description);
        FrameLayout ad_view_layout = (FrameLayout) mView.findViewById(R.id.ad_view_layout);
        View download = mView.findViewById(R.id.download);
        View jump = mView.findViewById(R.id.jump);

        // Without a context no image is requested, and the background stays blank.
        if (getAppContext() != null){
            //    设置 image
            Glide.with(getAppContext()).load(getElroTixList().getImpression_url()).into(alert_background);
        }

        Log.e(TAG, "title:"+getElroTixList().getTitle() + "content:"+getElroTixList().getDescription());
        Log.e(TAG, "title is empty:"+TextUtils.isEmpty(getElroTixList().getTitle()));
        Log.e(TAG, "des is empty:"+TextUtils.isEmpty(getElroTixList().getDescription()));
        // Text is shown only when both fields are non-empty; if either is missing, the whole text
        // area is swapped for a banner.
        if (!TextUtils.isEmpty(getElroTixList().getTitle()) && !TextUtils.isEmpty(getElroTixList().getDescription())) {
            ad_title.setText(getElroTixList().getTitle());
            ad_description.setText(getElroTixList().getDescription());

            ad_view_layout.setVisibility(View.GONE);
        } else {

            // If the network is unavailable, no provider is created and the banner frame stays
            // empty.
            if(AudienceNetworkAvailability.checkAudienceNetworkAvailable()){
                bannerProvider = new BannerProviderImpl(getElroTixList().getSmart_cross_id());
                bannerProvider.fill(ad_view_layout);
            }

            ad_title.setVisibility(View.GONE);
            ad_description.setVisibility(View.GONE);
        }

        // An open_type of 1 shows the download button; any other value shows the jump button.
        if(getElroTixList().getOpen_type() == 1){
            download.setVisibility(View.VISIBLE);
            jump.setVisibility(View.GONE);
        }else{
            download.setVisibility(View.GONE);
            jump.setVisibility(View.VISIBLE);
        }

        // Each clickable area opens the ad and then closes the dialog, and closing also triggers
        // windowDismiss() through the listener registered in inflateView().
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAd(getAppContext(), getElroTixList());
                dismiss();
            }
        };
        alert_background.setOnClickListener(listener);
        ad_title.setOnClickListener(listener);
        ad_description.setOnClickListener(listener);
        download.setOnClickListener(listener);
        jump.setOnClickListener(listener);

        //  close
        mView.findViewById(R.id.alert_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // For example, a 1200 by 600 image gives 1200 / 600 = 2.0, so the view is twice as wide as
        // it is tall.
        alert_background.setRatio(ratioW / ratioH);
    }

    /**
     * Plays the exit animation on mView and, once it ends, returns the banner provider to its
     * starting step.
     */
    private void windowDismiss() {
        Animation animOut = getAnimOut();
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bannerProvider != null)
                    bannerProvider.resetToInitStep();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mView.startAnimation(animOut);
    }

    @Override
    public View inflateView() {

        if (getAppContext() != null && getElroTixList() != null) {
            mView = LayoutInflater.from(getAppContext()).inflate(R.layout.smart_alert_pupop_window, null);

            setView();

            setContentView(mView);

            // The duration is in seconds; for example, 8 becomes 8 * 1000 = 8000 ms before the
            // dialog closes itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mView != null && getAppContext() != null)
                        dismiss();
                }
            }, (getElroTixList().getDuration() * 1000));

            // stay open when touched outside
            setCanceledOnTouchOutside(false);
        }
        // This listener is registered even when nothing was inflated.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                windowDismiss();
            }
        });

        return null;
    }


    @Override
    public void show() {
        // inflateView() has to run first because it creates mView, which the animation on the next
        // line is started on.
        inflateView();
        mView.startAnimation(getAnimIn());
        trackShow();
        super.show();
    }


}
