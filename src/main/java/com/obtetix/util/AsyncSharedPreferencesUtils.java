package com.obtetix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.obtetix.app.AppHolder;
import com.obtetix.app.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

public class AsyncSharedPreferencesUtils {

    public static final Map<SharedPreferences, Map<String, Object>> mCacheMap
            = new HashMap<SharedPreferences, Map<String, Object>>();
    public static SharedPreferences sInstance = null;
    public static final SharedPreferences.OnSharedPreferenceChangeListener
            listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            removeCache(prefs, key);
        }
    };

    /**
     * @param name if this value is null or "", means get data from the default preferences.
     * */
    public static boolean contains(String name, String key) {
        SharedPreferences pref = getInstance(name);
        if (pref != null && containsKey(pref, key)) {
            return true;
        }
        SharedPreferences defPref = getDefaultInstance();
        if (defPref != null && containsKey(defPref, key)) {
            return true;
        }
        return false;
    }

    /**
     * @param name if this value is null or "", means use the default preferences.
     * */
    public static void setString(String name, String key, String value) {
        genericSetInternal(getInstance(name), key, value);
    }

    /**
     * @param name if this value is null or "", means get data from the default preferences.
     * */
    public static String getString(String name, String key, String defValue) {
        return genericGetInternal(getInstance(name), key, defValue, String.class);
    }

    /**
     * @param name if this value is null or "", means use the default preferences.
     * */
    public static void setInt(String name, String key, int value) {
        genericSetInternal(getInstance(name), key, value);
    }

    /**
     * @param name if this value is null or "", means get data from the default preferences.
     * */
    public static int getInt(String name, String key, int defValue) {
        return genericGetInternal(getInstance(name), key, defValue, Integer.class);
    }

    /**
     * @param name if this value is null or "", means use the default preferences.
     * */
    public static void setLong(String name, String key, long value) {
        genericSetInternal(getInstance(name), key, value);
    }

    /**
     * @param name if this value is null or "", means get data from the default preferences.
     * */
    public static long getLong(String name, String key, long defValue) {
        return genericGetInternal(getInstance(name), key, defValue, Long.class);
    }

    /**
     * @param name if this value is null or "", means use the default preferences.
     * */
    public static void setFloat(String name, String key, float value) {
        genericSetInternal(getInstance(name), key, value);
    }

    /**
     * @param name if this value is null or "", means get data from the default preferences.
     * */
    public static float getFloat(String name, String key, float defValue) {
        return genericGetInternal(getInstance(name), key, defValue, Float.class);
    }

    /**
     * @param name if this value is null or "", means use the default preferences.
     * */
    public static void setBoolean(String name, String key, boolean value) {
        genericSetInternal(getInstance(name), key, value);
    }

    /**
     * @param name if this value is null or "", means get data from the default preferences.
     * */
    public static boolean getBoolean(String name, String key, boolean defValue) {
        return genericGetInternal(getInstance(name), key, defValue, Boolean.class);
    }

    public static String getString(String name, String key) {
        return genericGetInternal(getInstance(name), key, "", String.class);
    }

    public static int getInt(String name, String key) {
        return genericGetInternal(getInstance(name), key, 0, Integer.class);
    }

    public static long getLong(String name, String key) {
        return genericGetInternal(getInstance(name), key, 0L, Long.class);
    }

    public static float getFloat(String name, String key) {
        return genericGetInternal(getInstance(name), key, 0f, Float.class);
    }

    public static boolean getBoolean(String name, String key) {
        return genericGetInternal(getInstance(name), key, false, Boolean.class);
    }

    @Nullable
    public static SharedPreferences getInstance(String preferencesName) {
        if (TextUtils.isEmpty(preferencesName)) {
            return getDefaultInstance();
        } else {
            Context context = AppHolder.getApplicationContext();
            if (context != null) {
                return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            }
            return null;
        }
    }

    @Nullable
    synchronized public static SharedPreferences getDefaultInstance() {
        if (sInstance == null) {
            Context context = AppHolder.getApplicationContext();
            if (context != null) {
                sInstance = PreferenceManager.getDefaultSharedPreferences(context);
                if (sInstance != null) {
                    sInstance.registerOnSharedPreferenceChangeListener(listener);
                }
            }
        }
        return sInstance;
    }

    public static <T> T genericGetInternal(final SharedPreferences pref, final String key,
                                            final T defaultValue, final Class<T> clazz) {
        Object cacheValue = getCache(pref, key, defaultValue, clazz);
        if (cacheValue != null) {
            return (T) cacheValue;
        }
        if (pref != null && pref.contains(key)) {
            return polyGetInternal(pref, key, defaultValue, clazz);
        }
        SharedPreferences defPref = getDefaultInstance();
        cacheValue = getCache(defPref, key, defaultValue, clazz);
        if (cacheValue != null) {
            return (T) cacheValue;
        }
        if (defPref != null && defPref.contains(key)) {
            return polyGetInternal(defPref, key, defaultValue, clazz);
        }
        return defaultValue;
    }

    public static <T> T polyGetInternal(final SharedPreferences pref, final String key,
                                                  final T defaultValue, final Class<T> clazz) {
        if (defaultValue instanceof Boolean) {
            return clazz.cast(pref.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Integer) {
            return clazz.cast(pref.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Long) {
            return clazz.cast(pref.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof String) {
            return clazz.cast(pref.getString(key, (String) defaultValue));
        } else if (defaultValue instanceof Float) {
            return clazz.cast(pref.getFloat(key, (Float) defaultValue));
        }
        return defaultValue;
    }

    public static <T> SharedPreferences.Editor genericSetInternal(SharedPreferences pref,
                                            String key, T value) {
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor = polyPutInternal(editor, key, value);
            setCache(pref, key, value);
            applyAsync(editor);
            return editor;
        }
        return null;
    }

    public static <T> SharedPreferences.Editor polyPutInternal(final SharedPreferences.Editor editor,
                                                                String key, T value) {
        if (value instanceof Boolean) {
            return editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            return editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            return editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            return editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            return editor.putFloat(key, (Float) value);
        }
        return editor;
    }

    public static <T> T castTo(final T obj, Class<T> clz) {
        try {
            return clz.cast(obj);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public static void applyAsync(final SharedPreferences.Editor editor) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        });
    }

    public static <T> T getCache(final SharedPreferences pref, String key,
                                  T defaultValue, Class<T> clazz) {
        synchronized (mCacheMap) {
            Map<String, Object> item = mCacheMap.get(pref);
            if (item != null && item.containsKey(key)) {
                return clazz.cast(item.get(key));
            }
        }
        return null;
    }

    /**
     * True when the file holds the key or a write of it is still pending in the cache.
     */
    public static boolean containsKey(final SharedPreferences pref, String key) {
        if (pref.contains(key)) {
            return true;
        }
        synchronized (mCacheMap) {
            Map<String, Object> item = mCacheMap.get(pref);
            return item != null && item.containsKey(key);
        }
    }

    public static <T> void setCache(final SharedPreferences pref, String key, T value) {
        synchronized (mCacheMap) {
            Map<String, Object> item = mCacheMap.get(pref);
            if (item == null) {
                item = new HashMap<>();
                item.put(key, value);
                mCacheMap.put(pref, item);
            } else {
                item.put(key, value);
            }
        }
    }

    public static <T> void removeCache(final SharedPreferences pref, String key) {
        synchronized (mCacheMap) {
            if (mCacheMap.containsKey(pref)) {
                mCacheMap.get(pref).remove(key);
            }
        }
    }

    public static void remove(String name, String key) {
        SharedPreferences pref = getInstance(name);
        if (pref != null && containsKey(pref, key)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(key);
            removeCache(pref, key);
            applyAsync(editor);
        }
        pref = getDefaultInstance();
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(key);
            removeCache(pref, key);
            applyAsync(editor);
        }
    }

    public static void removeItems(String name, @NonNull String[] keys) {
        if (keys.length == 0) {
            return;
        }
        SharedPreferences pref = getInstance(name);
        removeItemsInternal(pref, keys);
        pref = getDefaultInstance();
        removeItemsInternal(pref, keys);
    }

    @WorkerThread
    public static void removeItemsInternal(SharedPreferences pref, @NonNull String[] keys) {
        if (pref == null) {
            return;
        }
        boolean needCommit = false;
        SharedPreferences.Editor editor = pref.edit();
        for (String key : keys) {
            if (containsKey(pref, key) && editor != null) {
                editor.remove(key);
                removeCache(pref, key);
                needCommit = true;
            }
        }
        if (needCommit) {
            applyAsync(editor);
        }
    }
}
