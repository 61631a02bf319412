package com.bralerix.plugin.sms.utils;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface HttpHelper {

    @NonNull
    String get(@NonNull GetRequest request) throws IOException;

    class GetRequest {
        @NonNull
        public final String url;

        public GetRequest(@NonNull String url) {
            this.url = url;
        }
    }
}
