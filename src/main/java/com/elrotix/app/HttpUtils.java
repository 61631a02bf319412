package com.elrotix.app;

import android.content.Context;

import com.obtetix.util.FileUtils;
import com.obtetix.util.RequestUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 获取url的信息
 */
public class HttpUtils {

    public static void doPost(final String urlStr, final String data, final CallBack callBack) throws Exception {
        new Thread() {
            public void run() {
                try {
                    String result = doPost(urlStr, data);
                    if (callBack != null) {
                        callBack.onRequestComplete(result);
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onFailure(e.getMessage());
                    }
                }
            }
        }.start();
    }

    public static String doGet(String urlStr, Context context) throws Exception {
        HttpURLConnection urlConnection = null;
        ByteArrayOutputStream outputStream = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("connection", "Keep-Alive");
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
            urlConnection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
            urlConnection.setRequestProperty("User-Agent", RequestUtils.generateUserAgent(context));

            int responseCode = urlConnection.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                throw new RuntimeException("responseCode is not 200 ... " + urlConnection.getResponseCode());
            }
            is = urlConnection.getInputStream();
            outputStream = new ByteArrayOutputStream();
            byte[] container = new byte[128];
            int len;
            while ((len = is.read(container)) != -1) {
                outputStream.write(container, 0, len);
            }
            outputStream.flush();
            return outputStream.toString();
        } catch (Exception e) {
            throw new RuntimeException("doGetUrl: " + urlStr + "\nresponse has Exception: " + e.getMessage());
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(outputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * 向指定URL发送POST方法的请求
     *
     * @param urlStr 发送请求的URL
     * @param data   请求参数，请求参数最好是json格式
     * @return URL所代表远程资源的响应结果
     */
    public static String doPost(String urlStr, String data) throws Exception {
        String result = "";
        PrintWriter out = null;
        BufferedReader in = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("charset", "UTF-8");
            // 设置容许输出
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            if (data != null && !data.trim().equals("")) {
                // 获取URLConnection对象对应的输出流
                out = new PrintWriter(conn.getOutputStream());
                // 发送请求参数
                out.print(data);
                // flush输出流的缓冲
                out.flush();
            }

            // 定义BufferedReader输入流来读取URL的ResponseData
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }

        } catch (Exception e) {
            throw new RuntimeException("doPostUrl: " + urlStr + "\nresponse has Exception: " + e.getMessage());
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public interface CallBack {
        void onRequestComplete(String result);

        void onFailure(String errorMsg);
    }
}
