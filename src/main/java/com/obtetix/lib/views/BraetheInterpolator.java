package com.obtetix.lib.views;

import android.animation.TimeInterpolator;

/**
 * Breathing: rises from 0 to 1 over the first half and falls back to 0 over the second.
 */
public class BraetheInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
