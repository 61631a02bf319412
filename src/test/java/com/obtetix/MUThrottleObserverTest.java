package com.obtetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MUThrottleObserverTest {

    private final List<String> calls = new ArrayList<>();
    private final MUThrottleObserver observer = new MUThrottleObserver(1000, itemList -> {
        List<String> keys = new ArrayList<>();
        for (MUThrottleObserver.Item item : itemList.getSortedItems()) {
            keys.add(item.position + ":" + item.itemKey);
        }
        calls.add(keys.toString());
    }, null);

    private void post(MUThrottleObserver.Item... items) {
        observer.postViewEvent(new MUThrottleObserver.ItemList(Arrays.asList(items)));
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void eventsOfOneIntervalComeOnceSortedEachItemOnce() {
        observer.subscribe();
        post(new MUThrottleObserver.Item(2, "b", "cat"), new MUThrottleObserver.Item(0, "a", "cat"));
        idle(500);
        post(new MUThrottleObserver.Item(2, "b", "cat"), new MUThrottleObserver.Item(3, "b", "other"));
        assertEquals("[]", calls.toString());

        idle(600);
        assertEquals("[[0:a, 2:b, 3:b]]", calls.toString());

        post(new MUThrottleObserver.Item(0, "a", "cat"));
        idle(1100);
        assertEquals("[[0:a, 2:b, 3:b], [0:a]]", calls.toString());
    }

    @Test
    public void nothingComesWhileUnsubscribedOrAfterCleanUp() {
        post(new MUThrottleObserver.Item(0, "a", "cat"));
        observer.subscribe();
        post(new MUThrottleObserver.Item(1, "b", "cat"));
        observer.unsubscribe();
        idle(1100);
        assertEquals("[]", calls.toString());

        observer.subscribe();
        post(new MUThrottleObserver.Item(1, "b", "cat"));
        observer.cleanUp();
        observer.subscribe();
        post(new MUThrottleObserver.Item(2, "c", "cat"));
        idle(1100);
        assertEquals("[]", calls.toString());
    }
}
