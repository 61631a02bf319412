package com.elrotix.app;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.firebase.iid.FirebaseInstanceId;
import com.bralerix.plugin.sms.utils.PackageUtils;
import com.obtetix.util.DeviceUtils;
import com.obtetix.util.NetworkTools;
import com.obtetix.util.RequestUtils;
import com.obtetix.util.SHA1;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册信息到服务器
 */
public class RegistrationTask extends AsyncTask<String, Object, Boolean> {
    public static final String GCM_ID = "gcmid";
    public static final String RECORD_TIME = "time";

    public static final String ACTION_REGISTER = "register_action_register"; //第一次注册schedule gcm id
    public static final String ACTION_TOKEN_REFRESH = "register_action_token_refresh"; //刷新gcm id

    public static final String DEBUG_BASE_URL = "https://api-dev.example/v1/users/update-user-info";
    public static final String RELEASE_BASE_URL = "https://api.example/v1/users/update-user-info";
    public static Class<?> clazz;
    public static boolean exceptionOnce = false;
    public static boolean runOnce = false;
    public static Method methodGetAppKey;
    public static Method methodGetChannel;
    public static Method methodGetDeviceUID;
    public static RegistrationTask mTask;
    public WeakReference<Context> mContext;

    public static String buildUrl(Context context, String gcmId, boolean isInitialize) {
        RegistrationTask.ensureAgent();
        if (methodGetAppKey == null || methodGetChannel == null || methodGetDeviceUID == null) {
            return "";
        }

        String baseUrl = System.getProperty("elrotix.registration.url", RELEASE_BASE_URL);
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        try {
            builder.appendQueryParameter("obid", SHA1.getSHA1(DeviceUtils.getAid(context)));
            builder.appendQueryParameter("duid", (String) methodGetDeviceUID.invoke(null, context));
            builder.appendQueryParameter("appKey", (String) methodGetAppKey.invoke(null));
            builder.appendQueryParameter("channel", (String) methodGetChannel.invoke(null));
            builder.appendQueryParameter("nation", Locale.getDefault().getCountry());
            builder.appendQueryParameter("gcmId", gcmId);
            builder.appendQueryParameter("androidVersion", android.os.Build.VERSION.SDK);
            builder.appendQueryParameter("language", Locale.getDefault().getLanguage());
            builder.appendQueryParameter("manufacturer", Build.MANUFACTURER);
            builder.appendQueryParameter("appVersion", String.valueOf(PackageUtils.getVersionCode(context, context.getPackageName())));
            builder.appendQueryParameter("packageName", context.getPackageName());
            builder.appendQueryParameter("isDebug", "false");
            builder.appendQueryParameter("sign", RequestUtils.getSign(context));
            builder.appendQueryParameter("isUpdate", isInitialize ? "0" : "1");
        } catch (Exception ignored) {
        }

        return builder.build().toString();
    }

    public static void ensureAgent() {
        try {
            if (exceptionOnce) {
                return;
            }
            if (runOnce && clazz == null) {
                return;
            }
            if (clazz == null) {
                runOnce = true;
                clazz = Class.forName("com.bralerix.datacollect.sdk.Agent");
                methodGetAppKey = clazz.getMethod("getAppKey");
                methodGetChannel = clazz.getMethod("getChannel");
                methodGetDeviceUID = clazz.getMethod("getDeviceUID", Context.class);
            }
        } catch (Exception e) {
            exceptionOnce = true;
            e.printStackTrace();
        }
    }

    private void init(Context context) {
        mContext = new WeakReference<>(context);
    }

    private void checkAction(String action, @Nullable String gcmId) {
        if (!ACTION_REGISTER.equals(action) || needUpdate()) {
            if (TextUtils.isEmpty(gcmId)) {
                updateFCMIdIfNeeded();
            } else {
                updateIdIfNeeded(gcmId);
            }
        }
    }


    private boolean needUpdate() {
        long time = ElroTix.getSharedPrefs().getLong(RECORD_TIME, 0);
        long current = System.currentTimeMillis();
        return current - time >= 72 * 60 * 60 * 1000L; //3day
    }

    private void updateFCMIdIfNeeded() {
        String id = "";
        try {
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            id = instanceId.getToken();
            updateIdIfNeeded(id);
        } catch (Exception e) {

        }
    }

    private void updateIdIfNeeded(@Nullable String id) {
        try {
            String gcmId = ElroTix.getSharedPrefs().getString(GCM_ID, "");
            if (TextUtils.isEmpty(gcmId)) {
                sendRegistrationToServer(id, true);
            } else {
                sendRegistrationToServer(id, false);
            }
        } catch (Exception ignored) {
        }
    }

    @Nullable
    private Context getApplicationContext() {
        if (mContext != null) {
            return mContext.get();
        }
        return null;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(String... params) {
        if (params.length == 2) {
            String action = params[0];
            String id = params[1];
            checkAction(action, id);
        }
        return true;
    }

    @Override
    public void onProgressUpdate(Object... values) {

    }

    @Override
    public void onPostExecute(Boolean aBoolean) {

    }

    @Override
    public void onCancelled(Boolean aBoolean) {

    }

    private void onPostFinish(String result, String gcmId) {
        Context context = getApplicationContext();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            Response response = Response.fromJsonObject(json);
            if (response != null && response.isSuccess()) {
                ElroTix.getSharedPrefs().setString(GCM_ID, gcmId);
                ElroTix.getSharedPrefs().setLong(RECORD_TIME, System.currentTimeMillis());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendRegistrationToServer(String id, boolean isInitialize) {
        Context context = getApplicationContext();
        if (context == null) {
            return;
        }
        if (!NetworkTools.isNetworkConnected(context)) {
            return;
        }
        String url = buildUrl(context, id, isInitialize);
        try {
            if (!TextUtils.isEmpty(url)) {
                String json = HttpUtils.doGet(url, context);
                onPostFinish(json, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendRegistrationToServer(Context context, @Nullable String action) {
        sendRegistrationToServer(context, action, null);
    }

    public static void sendRegistrationToServer(Context context, @Nullable String action, @Nullable String gcmId) {
        if (ACTION_REGISTER.equals(action) || ACTION_TOKEN_REFRESH.equals(action)) {
            if (mTask != null) {
                mTask.cancel(true);
            }
            mTask = new RegistrationTask();
            mTask.init(context.getApplicationContext());
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action, gcmId);
        }
    }

    public static class Response {
        public int errorCode;
        public String errorMsg;

        public static Response fromJsonObject(JSONObject json) {
            if (json == null) {
                return null;
            }
            Response response = new Response();
            response.errorCode = json.optInt("errorCode");
            response.errorMsg = json.optString("errorMsg");
            return response;
        }

        public boolean isSuccess() {
            return errorCode == 0;
        }
    }
}
