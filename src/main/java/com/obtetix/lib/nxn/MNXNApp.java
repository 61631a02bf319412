/*
 * Holds one process-wide instance and the first Context handed to init. Each has its own lock
 * object, so getContext never waits on instance creation.
 */
package com.obtetix.lib.nxn;

import android.content.Context;

public class MNXNApp {

    public static final Object INSTANCE_LOCK = new Object();

    public static MNXNApp sInstance;

    public static final Object CONTEXT_LOCK = new Object();

    public static Context mAppContext;

    public static Context getContext() {
        synchronized (CONTEXT_LOCK) {
            return mAppContext;
        }
    }

    /**
     * Only the first non-null value of each is kept. Later calls leave the earlier instance and
     * context untouched.
     */
    public static void init(Context context){
        synchronized (INSTANCE_LOCK) {
            if (sInstance == null) {
                sInstance = new MNXNApp();
            }
        }

        synchronized (CONTEXT_LOCK) {
            if (mAppContext == null) {
                mAppContext = context;
            }
        }
    }

}
