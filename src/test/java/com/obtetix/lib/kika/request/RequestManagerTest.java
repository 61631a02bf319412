package com.obtetix.lib.kika.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start();
    }

    /** Records which route each answer took. */
    private static class Recorder<T> extends RequestManager.Callback<T> {
        final List<String> routes = new ArrayList<>();
        T result;
        RequestManager.Error error;
        String message;

        @Override
        public void success(Response<T> response, T result) {
            routes.add("success");
            this.result = result;
        }

        @Override
        public void clientError(Response<T> response, RequestManager.Error error, String errorMsg) {
            routes.add("client");
            this.error = error;
            this.message = errorMsg;
            super.clientError(response, error, errorMsg);
        }

        @Override
        public void serverError(Response<T> response, String errorMsg) {
            routes.add("server");
            this.message = errorMsg;
            super.serverError(response, errorMsg);
        }

        @Override
        public void networkError(IOException e) {
            routes.add("network");
            super.networkError(e);
        }

        @Override
        public void onError() {
            routes.add("error");
        }
    }

    private static <T> void await(Recorder<T> recorder) throws InterruptedException {
        for (int i = 0; i < 500 && recorder.routes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void callbackRoutesByStatusAndFailure() throws Exception {
        Recorder<ResultData<RecommendList>> missingKey = new Recorder<>();
        RequestManager.getInstance().kikaApi().fetchRecommend("").enqueue(missingKey);
        await(missingKey);
        assertEquals("[client, error]", missingKey.routes.toString());
        assertEquals(400, missingKey.error.code);

        Recorder<String> server = new Recorder<>();
        server.onResponse(null, Response.<String>error(503, ResponseBody.create(MediaType.get("text/plain"), "down")));
        assertEquals("[server, error]", server.routes.toString());
        assertEquals("down", server.message);

        Recorder<String> ok = new Recorder<>();
        ok.onResponse(null, Response.success(204, "x"));
        assertEquals("[success]", ok.routes.toString());

        Recorder<ResultData<RecommendList>> failed = new Recorder<>();
        failed.onFailure(RequestManager.getInstance().kikaApi().fetchRecommend("x"), new IOException("refused"));
        assertEquals("[network, error]", failed.routes.toString());
    }
}
