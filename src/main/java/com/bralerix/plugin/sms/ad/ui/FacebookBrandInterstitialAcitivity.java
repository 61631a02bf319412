/*
 * Activity that only shows a fixed Facebook-branded interstitial layout and holds no logic of its
 * own.
 */
package com.bralerix.plugin.sms.ad.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bralerix.plugin.sms.R;

public class FacebookBrandInterstitialAcitivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_brand_interstitial_acitivity);
    }
}
