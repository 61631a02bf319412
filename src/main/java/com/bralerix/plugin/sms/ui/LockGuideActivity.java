/*
 * Shows the activity_lock_guide layout and holds no state, listeners or navigation of its own.
 */
package com.bralerix.plugin.sms.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bralerix.plugin.sms.R;

public class LockGuideActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_guide);
    }
}
