package com.bralerix.plugin.sms.utils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JavaNetHttpHelper implements HttpHelper {

    public interface UrlRewriter {
        @NonNull
        String rewrite(@NonNull String url);
    }

    public static class PassThroughRewriter implements UrlRewriter {
        @NonNull
        @Override
        public String rewrite(@NonNull String url) {
            return url;
        }
    }

    @NonNull
    private final UrlRewriter mRewriter;

    public JavaNetHttpHelper(@NonNull UrlRewriter rewriter) {
        mRewriter = rewriter;
    }

    @NonNull
    @Override
    public String get(@NonNull GetRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mRewriter.rewrite(request.url)).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
