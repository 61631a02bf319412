/*
 * Declares two operations for implementers: filling a given ViewGroup container, and
 * resetToInitStep.
 */
package com.elrotix.app.ad;

import android.view.ViewGroup;

public interface BannerProvider {
    void fill(ViewGroup container);
    void resetToInitStep();
}
