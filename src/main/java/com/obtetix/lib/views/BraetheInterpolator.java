package com.obtetix.lib.views;

import android.animation.TimeInterpolator;

/**
 * Breathing curve: grows to full and eases back within one period.
 */
public class BraetheInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(input * Math.PI);
    }
}
