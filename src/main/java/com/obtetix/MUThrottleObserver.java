package com.obtetix;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minti.lib.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers the visible-item events posted while subscribed and hands them on, on the given looper
 * (the main one by default), at most once per interval, as one list in which each item stands once.
 */
public class MUThrottleObserver {

    public final long mInterval;
    @Nullable
    public Action<ItemList> mSuccessCallback;
    public final Handler mHandler;
    public final Map<String, Item> mPending = new LinkedHashMap<>();
    public boolean mSubscribed = false;

    public final Runnable mFlush = new Runnable() {
        @Override
        public void run() {
            ItemList list;
            synchronized (mPending) {
                list = new ItemList(new ArrayList<>(mPending.values()));
                mPending.clear();
            }
            if (list.items.isEmpty() || mSuccessCallback == null) {
                return;
            }
            mSuccessCallback.call(list);
        }
    };

    public MUThrottleObserver(long interval, @Nullable Action<ItemList> successCallback, @Nullable Looper looper) {
        mInterval = interval;
        mSuccessCallback = successCallback;
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void subscribe() {
        mSubscribed = true;
    }

    public void unsubscribe() {
        mSubscribed = false;
        mHandler.removeCallbacks(mFlush);
        synchronized (mPending) {
            mPending.clear();
        }
    }

    public void cleanUp() {
        unsubscribe();
        mSuccessCallback = null;
    }

    public void postViewEvent(@NonNull ItemList list) {
        if (!mSubscribed) {
            return;
        }
        synchronized (mPending) {
            boolean idle = mPending.isEmpty();
            for (Item item : list.items) {
                mPending.put(item.categoryKey + '\n' + item.itemKey, item);
            }
            if (idle && !mPending.isEmpty()) {
                mHandler.postDelayed(mFlush, mInterval);
            }
        }
    }

    public static class Item {
        public final int position;
        public final String itemKey;
        public final String categoryKey;

        public Item(int position, String itemKey, String categoryKey) {
            this.position = position;
            this.itemKey = itemKey;
            this.categoryKey = categoryKey;
        }
    }

    public static class ItemList {
        public final List<Item> items;

        public ItemList(@NonNull List<Item> items) {
            this.items = items;
        }

        @NonNull
        public List<Item> getSortedItems() {
            List<Item> sorted = new ArrayList<>(items);
            Collections.sort(sorted, new Comparator<Item>() {
                @Override
                public int compare(Item a, Item b) {
                    return Integer.compare(a.position, b.position);
                }
            });
            return sorted;
        }
    }
}
