package com.bralerix.plugin.sms.ad;

import android.os.Bundle;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/** A loaded AdMob app-install ad, as the SDK would hand one to the app's listeners. */
public class TestNativeAd extends NativeAppInstallAd {

    public boolean destroyed;

    @Override public CharSequence getHeadline() { return "Headline"; }
    @Override public List<Image> getImages() { return Collections.emptyList(); }
    @Override public CharSequence getBody() { return "Body"; }
    @Override public Image getIcon() { return null; }
    @Override public CharSequence getCallToAction() { return "Install"; }
    @Override public Double getStarRating() { return null; }
    @Override public CharSequence getStore() { return null; }
    @Override public CharSequence getPrice() { return null; }
    @Override public VideoController getVideoController() { return null; }
    @Override public Bundle getExtras() { return new Bundle(); }
    @Override public AdChoicesInfo getAdChoicesInfo() { return null; }
    @Override public CharSequence getMediationAdapterClassName() { return null; }
    @Override public void destroy() { destroyed = true; }
    @Override protected Object zzjo() { return ObjectWrapper.wrap(this); }
    @Override public void performClick(Bundle bundle) { }
    @Override public boolean recordImpression(Bundle bundle) { return false; }
    @Override public void reportTouchEvent(Bundle bundle) { }

    /** The app's listener of that type that an AdMob loader holds (found within depth SDK objects), to hand it an ad. */
    public static <T> T listenerOf(Object sdkObject, Class<T> type, int depth) throws IllegalAccessException {
        if (type.isInstance(sdkObject)) {
            return type.cast(sdkObject);
        }
        if (sdkObject == null || depth == 0) {
            return null;
        }
        for (Class<?> c = sdkObject.getClass(); c.getName().startsWith("com.google.android.gms."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    T found = listenerOf(field.get(sdkObject), type, depth - 1);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
