package com.obtetix.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendManagerTest {

    private static final String KEY = "o48o-bnc";

    private final RecommendManager mManager = RecommendManager.getInstance();

    private static class Recorder extends RequestManager.Callback<ResultData<RecommendList>> {
        final List<ResultData<RecommendList>> results = new ArrayList<>();

        @Override
        public void success(Response<ResultData<RecommendList>> response, ResultData<RecommendList> result) {
            results.add(result);
        }
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mManager.mRecommendCompactMap.clear();
        mManager.mPendingCallbacksMap.clear();
    }

    private static void await(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 100 && recorder.results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void callsWhileLoadingWaitAndShareTheOneAnswerThenTheCacheServesUntilForced() throws Exception {
        Recorder first = new Recorder();
        Recorder waiting = new Recorder();
        mManager.retrieveRecommend(KEY, first);
        mManager.retrieveRecommend(KEY, waiting);
        assertTrue(mManager.mRecommendCompactMap.get(KEY).mLoading);
        assertEquals(1, mManager.mPendingCallbacksMap.get(KEY).size());

        await(first);
        await(waiting);
        assertEquals(3, first.results.get(0).data.recommendList.size());
        assertSame(first.results.get(0), waiting.results.get(0));
        assertTrue(mManager.mPendingCallbacksMap.get(KEY).isEmpty());

        Recorder cached = new Recorder();
        mManager.retrieveRecommend(KEY, cached);
        assertSame(first.results.get(0), cached.results.get(0));
        assertFalse(mManager.mRecommendCompactMap.get(KEY).mLoading);

        Recorder forced = new Recorder();
        mManager.retrieveRecommend(KEY, forced, true);
        assertTrue(mManager.mRecommendCompactMap.get(KEY).mLoading);
        await(forced);
        assertEquals(3, forced.results.get(0).data.recommendList.size());
    }

    @Test
    public void anEmptyOrStaleCacheIsFetchedAgain() throws Exception {
        Recorder empty = new Recorder();
        mManager.retrieveRecommend("no-such-key", empty);
        await(empty);
        assertTrue(empty.results.get(0).data.recommendList.isEmpty());
        Recorder again = new Recorder();
        mManager.retrieveRecommend("no-such-key", again);
        assertTrue(mManager.mRecommendCompactMap.get("no-such-key").mLoading);
        await(again);

        Recorder fresh = new Recorder();
        mManager.retrieveRecommend(KEY, fresh);
        await(fresh);
        mManager.mRecommendCompactMap.get(KEY).mLastUpdateTime -= RecommendManager.RECOMMEND_UPDATE_INTERVAL + 1;
        Recorder stale = new Recorder();
        mManager.retrieveRecommend(KEY, stale);
        assertTrue(mManager.mRecommendCompactMap.get(KEY).mLoading);
        await(stale);
    }

    @Test
    public void aCallbackOnlyTheManagerHoldsIsStillAnsweredWhenTheFetchEnds() throws Exception {
        Recorder first = new Recorder();
        List<ResultData<RecommendList>> waited = new ArrayList<>();
        mManager.retrieveRecommend(KEY, first);
        mManager.retrieveRecommend(KEY, new RequestManager.Callback<ResultData<RecommendList>>() {
            @Override
            public void success(Response<ResultData<RecommendList>> response, ResultData<RecommendList> result) {
                waited.add(result);
            }
        });
        System.gc();

        await(first);
        assertEquals(1, waited.size());
        assertSame(first.results.get(0), waited.get(0));
    }

    @Test
    public void verboseLogWritesItsMessageOnce() {
        ShadowLog.setLoggable(RecommendManager.LOG_TAG, Log.VERBOSE);
        List<String> built = new ArrayList<>();
        LogUtils.v(RecommendManager.LOG_TAG, () -> {
            built.add("fetched");
            return "fetched";
        });

        assertEquals(1, built.size());
        assertEquals("fetched", ShadowLog.getLogsForTag(RecommendManager.LOG_TAG).get(0).msg);
    }
}
