/*
 * Provides static file helpers for cache directory lookup and folder creation, closing streams
 * without throwing, formatting byte counts as megabytes, and summing a folder's size. Both
 * getCacheDir overloads create the returned folder through createFolderIfNecessary. I/O failures
 * are logged through LogUtils rather than rethrown.
 */
package com.obtetix.lib.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
    public static final String TAG = LogUtils.tag("FileUtils");

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                LogUtils.error(TAG, e, false);
            }
        }
    }

    /**
     * Resolves the base cache directory first, then creates the named subfolder beneath it.
     */
    public static File getCacheDir(@NonNull Context context, @NonNull String cacheDirRelative) {
        File cacheDir = getCacheDir(context);
        File result = new File(cacheDir, cacheDirRelative);
        FileUtils.createFolderIfNecessary(result);
        return result;
    }

    public static File getCacheDir(@NonNull Context context) {
        try {
            // Prefers the first external cache directory. A null array, an empty array, a null
            // entry or any thrown error falls through to the internal cache directory.
            File[] cacheDirs = ContextCompat.getExternalCacheDirs(context);
            if (cacheDirs != null && cacheDirs.length > 0) {
                File result = cacheDirs[0];
                if (result != null) {
                    createFolderIfNecessary(result);
                    return result;
                }
            }
        } catch (Throwable throwable) {
            LogUtils.error(TAG, throwable, false);
        }
        return context.getCacheDir();
    }

    public static boolean createFolderIfNecessary(File folder) {
        if (folder == null) {
            return false;
        }

        // Returns true when the folder already exists as a directory or mkdirs succeeds. A regular
        // file at the path makes it return false.
        return (folder.exists() && folder.isDirectory()) || folder.mkdirs();
    }

    public static String formetFileSize(long fileS) {
        // The "#.00" pattern drops the leading zero, so 524288 bytes gives ".50Mb", which becomes
        // "0.50Mb". 512 bytes gives ".00Mb", which becomes "0Mb". 1572864 bytes gives "1.50Mb".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = df.format((double) fileS / (1024*1024*1.0)) + "Mb";
        if (fileSizeString.equals(".00Mb")) {
            fileSizeString = new String("0Mb");
        }

        if(fileSizeString.startsWith(".")){
            fileSizeString = "0"+fileSizeString;
        }

        return fileSizeString;
    }

    public static void checkAndCreatFolder(String dirPath) {
        File file = new File(dirPath);
        if(!file.exists() || !file.isDirectory()){
            file.mkdirs();
        }
    }

    /**
     * 取得指定文件夹的大小
     */
    public static long getFileSize(File f)  {
        long size = 0;
        if (f == null || !f.exists()) {
            return size;
        }
        // Recurses into subfolders and adds the plain lengths of files, so the total counts file
        // bytes only.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

}
