/*
 * Reads and writes preference values across two stores: a private file opened by the name
 * NEW_SHARED_PREFERENCES, and the app's default shared preferences. Every getter checks the named
 * store first and falls back to the default store only when the key is absent there. Every setter
 * writes only to the named store, so once a value is set it shadows whatever the default store
 * still holds for that key. remove and removeUnusedItems delete from both stores, the latter for
 * the fixed key list in UNUSED_ITEMS. Each write is committed with apply(), so it reaches memory
 * at once and disk asynchronously.
 */
package com.obtetix.lib.kika.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.WorkerThread;

public class SharedPreferencesUtils {
	/**
	 * Private keys listed only so that removeUnusedItems deletes them; no method in this class
	 * reads or writes them otherwise.
	 */
	private static final String UPDATE_SEARCH_RULE = "need_update_search_rule";
	private static final String PREF_CHECK_NIGHT_MODE_TIMER = "pref_check_night_mode_time";

	/**
	 * Public key names for callers to pass as the name argument; nothing in this class uses them
	 * directly.
	 */
	public static final String PREF_PUSH_MSG_PUB_ID = "pub_id";

	public static final String PREF_DEVICE_ID = "pref_device_id";

	public static final String RATE_US_STATUS = "rate_us_status";

	public static final String PROMOTION_KEYBORAD = "promition_keyboad";

	/**
	 * Name of the private preference file treated as the primary store; getters consult it before
	 * the default preferences, and setters write only here.
	 */
	public static final String NEW_SHARED_PREFERENCES = "NEW_SHARED_PREFERENCES";

	/**
	 * Keys purged from both stores by removeUnusedItems; an entry absent from a store is skipped,
	 * so repeated or already-removed keys cost only a contains() check.
	 */
	public static final String[] UNUSED_ITEMS = {
			"pref_splash_last_check",
			"gcm_registration_id",
			"PROPERTY_GCM_NEED_UPDATE",
			"PROPERTY_GCM_UPDATE_TIMESTAMP",
			"appVersion",
			"sp_show_menubar_guide_has_showed",
			"pref_is_use_kika_engine",
			"pref_gif_emoji_using_gif",
			"pref_is_gif_emoji_user",
			"pref_show_language_switch_key",
			"pref_include_other_imes_in_language_switch_list",
			"dynamic_key_area_user",
			"pref_is_use_kika_engine_170103",
			UPDATE_SEARCH_RULE,
			PREF_CHECK_NIGHT_MODE_TIMER,
	};

	/////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean contains(Context context, String name){
		// True if the key exists in either store: the named store is checked first, and the
		// default store only when that lookup found nothing, so a key present only in the old
		// store still counts.
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		boolean contains = false;
		if (sharedPreferences != null){
			contains = sharedPreferences.contains(name);
		}
		if (!contains){
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			if (sharedPreferences != null) {
				contains = sharedPreferences.contains(name);
			}
		}
		return contains;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean getBoolean(Context context, String name, boolean defaultValue){
		// Returns the named store's value when it holds the key, otherwise the default store's
		// value, or defaultValue if that store lacks it too. Example: named store empty, default
		// store maps name to true, defaultValue false, so the result is true.
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			// Testing contains() first, rather than reading with the default, is what lets a
			// missing key fall through to the old store; a read alone could not tell an absent key
			// from a stored value equal to defaultValue.
			if(sharedPreferences.contains(name)) {
				return sharedPreferences.getBoolean(name, defaultValue);
			}
		}
		//old
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null){
			return sharedPreferences.getBoolean(name, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Same two-store lookup as getBoolean; if the key holds a non-float value, the platform getter
	 * throws ClassCastException instead of returning defaultValue.
	 */
	public static float getFloat(Context context, String name, float defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			if(sharedPreferences.contains(name)) {
				return sharedPreferences.getFloat(name, defaultValue);
			}
		}
		//old
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null){
			return sharedPreferences.getFloat(name, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Same lookup order: with no entry in the named store and 7 in the default store,
	 * getInt(context, name, 0) returns 7.
	 */
	public static int getInt(Context context, String name, int defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			if(sharedPreferences.contains(name)) {
				return sharedPreferences.getInt(name, defaultValue);
			}
		}
		//old
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null){
			return sharedPreferences.getInt(name, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Same two-store lookup as the other defaulted getters, for long values.
	 */
	public static long getLong(Context context, String name, long defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			if(sharedPreferences.contains(name)) {
				return sharedPreferences.getLong(name, defaultValue);
			}
		}
		//old
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null){
			return sharedPreferences.getLong(name, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Same lookup for strings; a null defaultValue yields null when neither store has the key.
	 */
	public static String getString(Context context, String name, String defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			if(sharedPreferences.contains(name)) {
				return sharedPreferences.getString(name, defaultValue);
			}
		}
		//old
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null){
			return sharedPreferences.getString(name, defaultValue);
		}
		return defaultValue;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	public static void remove(Context context, String name){
		// Removal from the named store is applied only if the key is there, but the default store
		// gets a remove-and-apply whenever it is obtained, because the getters would otherwise
		// fall back to its old value once the new one is gone.
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences !=null && sharedPreferences.contains(name)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(name);
			editor.apply();
		}
		//old
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences !=null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(name);
			editor.apply();
		}
	}

	/**
	 * Builds one editor per store, stages a remove for each listed key that store contains, and
	 * applies each editor only if it staged at least one removal, so a store holding none of the
	 * keys is not written. contains() can block until a store has loaded from disk, which fits the
	 * worker-thread annotation.
	 */
	@WorkerThread
	public static void removeUnusedItems(final Context context) {
		if(UNUSED_ITEMS == null || UNUSED_ITEMS.length <= 0) return;
		SharedPreferences sharedPreferences = null;
		SharedPreferences.Editor editor = null;
		SharedPreferences oldSharedPreferences = null;
		SharedPreferences.Editor oldEditor = null;

		//old
		oldSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (oldSharedPreferences != null) {
			oldEditor = oldSharedPreferences.edit();
		}

		//new
		sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if(sharedPreferences != null) {
			editor =  sharedPreferences.edit();
		}

        // Each flag is set only together with a staged removal on a non-null editor, which keeps
        // the apply() calls below from running on a null editor.
        boolean isOldCommit = false;
		boolean isNewCommit = false;

        for (String unused_item : UNUSED_ITEMS) {
            if(oldSharedPreferences != null && oldSharedPreferences.contains(unused_item)) {
                if(oldEditor != null){
                    oldEditor.remove(unused_item);
                    isOldCommit = true;
                }
            }
            if(sharedPreferences != null && sharedPreferences.contains(unused_item)) {
                if(editor !=null) {
                    editor.remove(unused_item);
                    isNewCommit = true;
                }
            }
        }
        if(isOldCommit) oldEditor.apply();
        if(isNewCommit) editor.apply();
	}

	/**
	 * Writes only to the named store; the default store is left untouched, and reads find this
	 * value first from then on.
	 */
	public static void setBoolean(Context context, String name, boolean value){
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(name, value);
			editor.apply();
		}
	}

	public static void setFloat(Context context, String name, float value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putFloat(name, value);
			editor.apply();
		}
	}

	public static void setInt(Context context, String name, int value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(name, value);
			editor.apply();
		}
	}

	public static void setLong(Context context, String name, long value){
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong(name, value);
			editor.apply();
		}
	}

	public static void setString(Context context, String name, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(name, value);
			editor.apply();
		}
	}

	/**
	 * Variant without a default: a key absent from both stores yields false.
	 */
	public static boolean getBoolean(Context context, String name){
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			if(sharedPreferences.contains(name)) {
				return sharedPreferences.getBoolean(name, false);
			}
		}
		//old
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null){
			return sharedPreferences.getBoolean(name, false);
		}
		return false;
	}

	/**
	 * A key absent from both stores yields 0f; -1f comes back only when the default store itself
	 * could not be obtained.
	 */
	public static float getFloat(Context context, String name) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			if(sharedPreferences.contains(name)) {
				return sharedPreferences.getFloat(name, 0f);
			}
		}
		//old
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null){
			return sharedPreferences.getFloat(name, 0f);
		}
		return -1f;
	}

	/**
	 * Example: with no entry in either store getInt(context, name) returns 0; -1 is returned only
	 * if the default store is null.
	 */
	public static int getInt(Context context, String name) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			if(sharedPreferences.contains(name)) {
				return sharedPreferences.getInt(name, 0);
			}
		}
		//old
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null){
			return sharedPreferences.getInt(name, 0);
		}
		return -1;
	}

	/**
	 * Same rule as getInt: 0 for a missing key, -1 only when the default store is null.
	 */
	public static long getLong(Context context, String name) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			if(sharedPreferences.contains(name)) {
				return sharedPreferences.getLong(name, 0);
			}
		}
		//old
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null){
			return sharedPreferences.getLong(name, 0);
		}
		return -1;
	}

	/**
	 * Returns null for a key found in neither store, the same result as the defaulted getString
	 * with a null default.
	 */
	public static String getString(Context context, String name) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEW_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			if(sharedPreferences.contains(name)) {
				return sharedPreferences.getString(name, null);
			}
		}
		//old
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null){
			return sharedPreferences.getString(name, null);
		}
		return null;
	}
}
