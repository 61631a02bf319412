/*
 * Base dialog for push-message content: subclasses supply the view, and this class supplies 500 ms
 * fade animations, holds the message bean, opens its target by open type, and reports show and
 * click events to MUTracker. trackShow reads the bean stored by init, so init must run first.
 */
package com.elrotix.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.obtetix.app.AppHolder;
import com.elrotix.app.OpenUtils;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.obtetix.tracker.MUTracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PushDialog extends Dialog{

    public static final String TAG = "PushDialog";

    /**
     * Set by init and read by getElroTixList and trackShow.
     */
    public PushMsgContentElroTixList list;

    public PushDialog(Context context) {
        super(context);
    }
    public PushDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Subclasses build and return the dialog's content view.
     */
    public abstract View inflateView();


    /**
     * Fades in from transparent over 500 ms, slowing at the end; getAnimOut reverses this and
     * speeds up instead.
     */
    public Animation getAnimIn() {
        Animation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(500);
        aa.setInterpolator(new DecelerateInterpolator());
        return aa;
    }

    public Animation getAnimOut() {
        Animation aa = new AlphaAnimation(1f, 0f);
        aa.setDuration(500);
        aa.setInterpolator(new AccelerateInterpolator());
        return aa;
    }

    public Context getAppContext() {
        return AppHolder.getApplicationContext();
    }

    public PushMsgContentElroTixList getElroTixList(){
        return list;
    }

    public void init(PushMsgContentElroTixList list) {
        this.list = list;
    }

    /**
     * A null bean returns at once; an open type other than 1 or 2 only shows a toast and records
     * no click.
     */
    public void openAd(Context context, PushMsgContentElroTixList bean) {

        if (bean == null)
            return;

        switch (bean.getOpen_type()) {
            case 2:
                Log.e(TAG ,bean.getH5_url());
                // Allows spaces around jump and '='; e.g. "p?id=3&jump=1" matches "&jump=1", every
                // copy of that text is removed, and "p?id=3" goes to jumpToApp.
                Pattern pattern = Pattern.compile("\\& *jump *= *1");
                Matcher matcher = pattern.matcher(bean.getH5_url());
                if(matcher.find()){
                    OpenUtils.jumpToApp(context, bean.getH5_url().replace(matcher.group(), ""));
                }else{
                    OpenUtils.jumpWithUrl(context, bean.getH5_url());
                }

                trackOpen(bean);
                break;
            case 1:
                OpenUtils.jump2GP(context, bean.getPkgname(), bean.getReferrer(), "");

                trackOpen(bean);
                break;
            default:
                Toast.makeText(context, "OPEN_TYPE_DEFAULT", Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * Sends a show event keyed by the push id of the stored bean.
     */
    public void trackShow() {
        Bundle params = new Bundle();
        params.putString("push_id", String.valueOf(getElroTixList().getSmart_cross_id()));

        MUTracker.onEventRealTime(getAppContext(), "push", "show", "tech", params);
    }

    /**
     * Sends a click with the push id and title; a null bean sends nothing.
     */
    private void trackOpen(PushMsgContentElroTixList bean) {
        Bundle params = new Bundle();
        if (bean != null) {
            params.putString("push_id", String.valueOf(bean.getSmart_cross_id()));
            params.putString("app", String.valueOf(bean.getTitle()));

            MUTracker.onEventRealTime(getAppContext(), "push", "click", "tech", params);
        }

    }

}
