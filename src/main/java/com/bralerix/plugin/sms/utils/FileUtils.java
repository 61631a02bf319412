package com.bralerix.plugin.sms.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    @NonNull
    public static File getInnerFile(@NonNull Context context, @NonNull String name) {
        return new File(context.getFilesDir(), name);
    }

    public static boolean copyFromAssets(@NonNull Context context, @NonNull String assetPath, @NonNull String destPath) {
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
