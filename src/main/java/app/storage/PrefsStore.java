/*
 * Static helpers over one private SharedPreferences file, with typed getters that default to 0, 0L
 * or null. The auth token is kept as Gson JSON under a fixed key; getAuthToken, saveAuthToken and
 * clearAuthToken always use BambuApp.appContext. Every write uses apply, so the value is in memory
 * at once and written to disk in the background.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvebex.chat.bambu.bb_model.user.BambuAuthToken;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.JsonUtils;

public final class PrefsStore {

	//user token
	private static final String BAMBU_AUTH_TOKEN_KEY = "bambu-auth-token-key";

	/**
	 * Constant preferences name
	 */
	private static final String PREF_NAME = "chat-bambu-pref";


	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * When no token is saved, the stored string is null and Gson returns null, so callers must
	 * handle a null token.
	 */
	public static BambuAuthToken getAuthToken() {
		String json = getStringPref(BambuApp.appContext, BAMBU_AUTH_TOKEN_KEY);
		return JsonUtils.getGson().fromJson(json, BambuAuthToken.class);
	}

	public static int getIntPref(Context context, String key) {
		SharedPreferences prefs = getPrefs(context);
		// A missing key and a stored 0 look the same to callers.
		return prefs.getInt(key, 0);
	}

	public static long getLongPref(Context context, String key) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getLong(key, 0L);
	}

	public static String getStringPref(Context context, String key) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(key, null);
	}


	public static void clearAuthToken() {
		SharedPreferences.Editor editor = getPrefs(BambuApp.appContext).edit();
		editor.remove(BAMBU_AUTH_TOKEN_KEY);
		editor.apply();
	}

	/**
	 * A null token is written as the JSON text "null", which reads back as null.
	 */
	public static void saveAuthToken(BambuAuthToken authToken) {
		String json = JsonUtils.getGson().toJson(authToken);
		putStringPref(BambuApp.appContext, BAMBU_AUTH_TOKEN_KEY, json);
	}

	/**
	 * apply returns without waiting for the disk write; a later read in this process already sees
	 * the value.
	 */
	public static void putIntPref(Context context, String key, int value) {
		SharedPreferences prefs = getPrefs(context);
		//Get editor obj to edit it.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static void putLongPref(Context context, String key, long value) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public static void putStringPref(Context context, String key, String value) {
		SharedPreferences prefs = getPrefs(context);
		//Get editor obj to edit it.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}


}
