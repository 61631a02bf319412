package com.obtetix.lib;

import com.obtetix.lib.ad.MADApp;

/**
 * The theme store's application handle: the same context and ad state as {@link MADApp}
 * ({@code getContext()}, {@code isAdMobAdInited()}), which the app initialises at launch.
 */
public class App extends MADApp {
}
