/*
 * Runs property animations on a View: an endless vertical bob that is returned so the caller can
 * start or cancel it, and a scaleX/scaleY pulse whose two axes play together.
 */
package com.obtetix.lib.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.obtetix.lib.views.BraetheInterpolator;

public class AnimUtils {

    public static ObjectAnimator registerFloatingViewAnimator(View view, boolean auto) {
        // Seven keyframes give six equal 250 ms linear steps per 1500 ms cycle: hold at 0, up 15
        // px, down, up, down, hold, so the view bobs twice each cycle.
        ObjectAnimator floatingAni = ObjectAnimator.ofFloat(view,"translationY",0,0,-15,0,-15,0,0);
        floatingAni.setDuration(1500);
        floatingAni.setRepeatCount(ObjectAnimator.INFINITE);
        floatingAni.setInterpolator(new LinearInterpolator());
        if(auto){
            floatingAni.start();
        }
        return floatingAni;
    }

    public static void startScaleBreathAnimation(View view, boolean infinite) {
        ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f);
        ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f);
        // A repeat count of 1 means two runs of 1 to 1.1 in total.
        scaleXAni.setRepeatCount(infinite ? ObjectAnimator.INFINITE : 1);
        scaleYAni.setRepeatCount(infinite ? ObjectAnimator.INFINITE : 1);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleXAni, scaleYAni);
        // The set's duration is applied to both child animators, so each run lasts 2000 ms.
        animSet.setDuration(2000);
        animSet.setInterpolator(new BraetheInterpolator());
        animSet.start();
    }


}
