/*
 * Brand interstitial whose ad unit id comes from the launching intent, while its label and icon
 * come from this app's resources.
 */
package com.bralerix.plugin.sms.ad.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtetix.lib.ad.activities.MADAdmobBrandInterstitialActivity;
import com.bralerix.plugin.sms.R;

public class SplashInterstitialActivity extends MADAdmobBrandInterstitialActivity {
    /**
     * Intent extra key that carries the ad unit id.
     */
    public static final String EXTRA_ADMOB_UNIT_ID = "extra_admob_native_id";

    public String mAdID;

    @Override public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        // The id is read before super.onCreate so it is already set when the base class's creation
        // logic runs.
        mAdID = intent.getStringExtra(EXTRA_ADMOB_UNIT_ID);

        super.onCreate(savedInstanceState);
    }

    @Override public String getAdId() {
        // Returns an empty string when the extra is missing or empty, so callers never receive
        // null.
        return TextUtils.isEmpty(mAdID) ? "" : mAdID;
    }

    @Override public String getDisplayString() {
        return getString(R.string.app_name);
    }

    @Override public int getDisplayIconId() {
        return R.drawable.ic_icon;
    }
}
