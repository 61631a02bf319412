/*
 * Static helpers for Android file work: closing streams without errors, copying a file byte for
 * byte, making folders, and finding the app's cache and files directories. The directory getters
 * try the first external directory and fall back to internal storage. The overloads that take a
 * subfolder name build on those roots and create the subfolder.
 */
package com.obtetix.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {}
        }
    }

    /**
     * Copies in 1 KB chunks and overwrites the target. Any I/O failure is thrown, so the method
     * only ever returns true.
     */
    public static boolean copyFile(@NonNull File from, @NonNull File to) throws Exception {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(from));
            bos = new BufferedOutputStream(new FileOutputStream(to, false));
            byte[] buf = new byte[1024];
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } finally {
            if (bis != null) bis.close();
            if (bos != null) bos.close();
        }
        return true;
    }

    public static boolean createFolderIfNecessary(@Nullable File folder) {
        if (folder == null) {
            return false;
        }
        // An existing directory counts as success. If a plain file sits at the path, mkdirs
        // returns false.
        if (folder.exists() && folder.isDirectory()) {
            return true;
        }
        return folder.mkdirs();
    }

    public static File getCacheDir(@NonNull Context context) {
        File[] cacheDirs = ContextCompat.getExternalCacheDirs(context);
        // Entries in the external array can be null when storage is unavailable, so index 0 is
        // checked before use.
        if (cacheDirs != null &&
                cacheDirs.length > 0 && cacheDirs[0] != null) {
            File cacheDir = cacheDirs[0];
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                // The mkdirs result is ignored, so the returned directory may still not exist.
                cacheDir.mkdirs();
            }
            return cacheDir;
        }
        return context.getCacheDir();
    }

    public static File getFileDir(@NonNull Context context) {
        File[] fileDirs = null;
        try {
            // Catching Throwable means any failure here falls back to the internal files
            // directory.
            fileDirs = ContextCompat.getExternalFilesDirs(context, null);
        } catch (Throwable ignored) {}
        if (fileDirs != null &&
                fileDirs.length > 0) {
            File fileDir = fileDirs[0];
            // A null entry makes this return false, and isFolderExist then rejects it, which leads
            // to the fallback.
            createFolderIfNecessary(fileDir);
            if (isFolderExist(fileDir)) {
                return fileDir;
            }
        }

        File defaultDir = context.getFilesDir();
        createFolderIfNecessary(defaultDir);
        return defaultDir;
    }

    public static boolean isFolderExist(@Nullable File folder) {
        return folder != null && folder.exists() && folder.isDirectory();
    }

    public static File getCacheDir(@NonNull Context context, @NonNull String subDirName) {
        File parentDir = getCacheDir(context);
        File subDir = new File(parentDir, subDirName);
        if (!subDir.exists() || !subDir.isDirectory()) {
            // As in the one-argument version, a failed mkdirs still returns the path.
            subDir.mkdirs();
        }
        return subDir;
    }

    public static File getFileDir(@NonNull Context context, @NonNull String subDirName) {
        File parentDir = getFileDir(context);
        File subDir = new File(parentDir, subDirName);
        createFolderIfNecessary(subDir);
        return subDir;
    }
}
