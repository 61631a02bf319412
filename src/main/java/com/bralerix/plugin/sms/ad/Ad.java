package com.bralerix.plugin.sms.ad;

/**
 * One ad slot's state: its unit ids, the loaded ad object and the load bookkeeping.
 */
public class Ad {

    private String adUnit;
    private String fbAdUnitId;
    private String admobAdUnitId;
    private String adType;
    private int times;
    private int reloadCount;
    private boolean state;
    private long duration;
    private Object fbAd;
    private Object admobAd;
    private AdListener adListener;

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getFbAdUnitId() {
        return fbAdUnitId;
    }

    public void setFbAdUnitId(String fbAdUnitId) {
        this.fbAdUnitId = fbAdUnitId;
    }

    public String getAdmobAdUnitId() {
        return admobAdUnitId;
    }

    public void setAdmobAdUnitId(String admobAdUnitId) {
        this.admobAdUnitId = admobAdUnitId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getReloadCount() {
        return reloadCount;
    }

    public void setReloadCount(int reloadCount) {
        this.reloadCount = reloadCount;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Object getFbAd() {
        return fbAd;
    }

    public void setFbAd(Object fbAd) {
        this.fbAd = fbAd;
    }

    public Object getAdmobAd() {
        return admobAd;
    }

    public void setAdmobAd(Object admobAd) {
        this.admobAd = admobAd;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
