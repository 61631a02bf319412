/*
 * Answers questions about the device's active network and resolves a host name to an address. The
 * is* checks read ConnectivityManager's active NetworkInfo and differ only in which extra
 * conditions they require. getIpAddress runs the DNS lookup on a worker thread but blocks the
 * caller until it finishes.
 */
package com.obtetix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NetworkTools {
    public static NetworkInfo getActiveNetworkInfo(Context ctx){
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static String getIpAddress(final String domain) {
        // A new pool is made per call; shutdown right after submit lets the one task finish and
        // then frees the thread, while future.get() below blocks the caller until the lookup
        // completes.
        ExecutorService executor = Executors.newCachedThreadPool();
        Callable<String> callable = new Callable<String>() {
            @Override
            public  String call() throws Exception {
                try {
                    InetAddress ia = InetAddress.getByName(domain);
                    return ia.getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        Future<String> future = executor.submit(callable);
        executor.shutdown();

        try {
            return future.get();
        } catch (InterruptedException| ExecutionException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean is4G(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Matches LTE only: the subtype is compared with NETWORK_TYPE_LTE, so Wi-Fi and 3G
        // connections return false.
        return networkInfo != null  && networkInfo.isAvailable() && networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null  && networkInfo.isAvailable();
    }

    public static boolean isNetworkConnected(Context ctx){
        if (ctx == null){
            return false;
        }
        NetworkInfo activeNetwork = getActiveNetworkInfo(ctx);
        // Requires both availability and an established connection, a stricter test than
        // isAvailable.
        return activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
    }

    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Checks only the type of the active network: true when it is TYPE_WIFI, false when there
        // is no service or no active network.
        if (connMan != null && connMan.getActiveNetworkInfo() != null &&
                connMan.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }
}
