package com.elrotix.app.pushmsg;

import android.content.res.AssetManager;

import com.obtetix.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PushMsgUtil {

    public static final String TIME_PATTERN = "MM/dd/yyyy HH:mm:ss";

    /**
     * @return 时间字符串对应的毫秒数, 无法解析时为 0
     */
    public static long getTime(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getTimeString(long time) {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date(time));
    }

    /**
     * 把 assets 目录 dir 下的文件路径 (含子目录) 加入 list
     */
    public static boolean listAssetFiles(AssetManager am, String dir, List<String> list) {
        try {
            String[] names = am.list(dir);
            if (names == null) {
                return false;
            }
            for (String name : names) {
                String path = dir.isEmpty() ? name : dir + "/" + name;
                String[] children = am.list(path);
                if (children != null && children.length > 0) {
                    listAssetFiles(am, path, list);
                } else {
                    list.add(path);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readJsonStringFromFile(AssetManager am, String path) {
        InputStream in = null;
        try {
            in = am.open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
