package com.elrotix.app.model;

import android.text.TextUtils;

import com.orm.SugarRecord;

/**
 * 弹窗推荐的应用: open_type 1 打开应用商店, 2 打开链接
 */
public class PushMsgContentElroTixList extends SugarRecord {
    public long smart_cross_id;
    public String title;
    public String description;
    public String pkgname;
    public String referrer;
    public String h5_url;
    public int open_type;
    public String impression_url;
    public float impression_url_width;
    public float impression_url_height;
    public int duration;

    public PushMsgContentElroTixList() {
    }

    public boolean verification() {
        if (TextUtils.isEmpty(pkgname)) {
            return false;
        }
        return open_type == 1 || (open_type == 2 && !TextUtils.isEmpty(h5_url));
    }

    public long getSmart_cross_id() {
        return smart_cross_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getH5_url() {
        return h5_url;
    }

    public int getOpen_type() {
        return open_type;
    }

    public String getImpression_url() {
        return impression_url;
    }

    public float getImpression_url_width() {
        return impression_url_width;
    }

    public float getImpression_url_height() {
        return impression_url_height;
    }

    public int getDuration() {
        return duration;
    }
}
