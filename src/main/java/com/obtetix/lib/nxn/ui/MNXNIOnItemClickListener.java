package com.obtetix.lib.nxn.ui;

import android.view.View;

public interface MNXNIOnItemClickListener {
    void onViewClick(View view, int count);

    void onActionClick(View view, int count);
}
