/*
 * Stores login and app state as strings in one private SharedPreferences file, opened through the
 * application context. Setters write through put, which saves asynchronously. Reads go through
 * get, where null means the key was never stored, except loadLocal, which reads with "0" defaults.
 * Objects and string lists are serialized to JSON with one shared Gson instance, and the three map
 * flags are kept as a single comma-joined string.
 */
package com.lordator.epark.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.RegisterData;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地持久化（SharedPreferences）
 */
public class PersistentUtil {

	private static final String PREF_NAME = "epark";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_LOGIN = "loginData";
	private static final String KEY_REGISTER = "registerData";
	private static final String KEY_URL = "url";
	private static final String KEY_MAP_VIEW = "mapView";
	private static final String KEY_ZHIFUBAO = "zhifubaoNumber";
	private static final String KEY_PARKING_ID = "parkingId";
	private static final String KEY_LAT = "lat";
	private static final String KEY_LON = "lon";
	private static final Gson GSON = new Gson();

	/**
	 * Going through the application context gives every caller the same file without holding on to
	 * the Context that was passed in.
	 */
	private static SharedPreferences pref(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		return pref(context).getString(key, null);
	}

	private static void put(Context context, String key, String value) {
		// apply saves to disk in the background while later reads see the new value at once; a
		// null value removes the key, which is how saveLoginData(null) clears the login.
		pref(context).edit().putString(key, value).apply();
	}

	/** 登录令牌，未登录为 null */
	public static String loadToken(Context context) {
		return get(context, KEY_TOKEN);
	}

	/** 登录令牌，未登录为空串 */
	public static String getToken(Context context) {
		// Wraps loadToken so callers get "" instead of null when no token is stored.
		String token = loadToken(context);
		return token == null ? "" : token;
	}

	public static void saveToken(Context context, String token) {
		put(context, KEY_TOKEN, token);
	}

	public static void setToken(Context context, String token) {
		// Same as saveToken; both names write the same key.
		saveToken(context, token);
	}

	public static String getUserId(Context context) {
		String userId = get(context, KEY_USER_ID);
		// A missing id reads as an empty string, never null.
		return userId == null ? "" : userId;
	}

	public static void setUserId(Context context, String userId) {
		put(context, KEY_USER_ID, userId);
	}

	/** 登录信息，退出登录时传 null */
	public static void saveLoginData(Context context, LoginData data) {
		put(context, KEY_LOGIN, data == null ? null : GSON.toJson(data));
	}

	public static LoginData loadLoginData(Context context) {
		String json = get(context, KEY_LOGIN);
		// The stored JSON is decoded back into a LoginData; a cleared or never-saved entry gives
		// null.
		return json == null ? null : GSON.fromJson(json, LoginData.class);
	}

	public static void saveRegisterData(Context context, RegisterData data) {
		put(context, KEY_REGISTER, GSON.toJson(data));
	}

	public static RegisterData loadRegisterData(Context context) {
		String json = get(context, KEY_REGISTER);
		// Null when nothing has been saved under this key.
		return json == null ? null : GSON.fromJson(json, RegisterData.class);
	}

	/** 头像地址 */
	public static void saveUrl(Context context, String url) {
		put(context, KEY_URL, url);
	}

	/** 已安装的地图：百度、高德、腾讯 */
	public static void saveMapView(Context context, boolean[] maps) {
		// Stored as three booleans in a fixed order, e.g. {true, false, true} becomes
		// "true,false,true"; maps needs at least three entries.
		put(context, KEY_MAP_VIEW, maps[0] + "," + maps[1] + "," + maps[2]);
	}

	public static boolean[] loadMapView(Context context) {
		String value = get(context, KEY_MAP_VIEW);
		// All three flags default to false when nothing is saved.
		boolean[] maps = new boolean[3];
		if (value != null) {
			String[] items = value.split(",");
			for (int i = 0; i < maps.length; i++) {
				// Each part is compared case-insensitively; anything other than "true" reads as
				// false.
				maps[i] = Boolean.parseBoolean(items[i]);
			}
		}
		return maps;
	}

	/** 搜索历史 */
	public static void saveSeach(Context context, ArrayList<String> data, String key) {
		// The caller chooses the key, so several search histories can be kept side by side in the
		// same file.
		put(context, key, GSON.toJson(data));
	}

	public static ArrayList<String> loadSeach(Context context, String key) {
		String json = get(context, key);
		// The TypeToken keeps the generic element type so Gson returns an ArrayList<String>; a key
		// that was never saved gives null.
		return json == null ? null : GSON.<ArrayList<String>>fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
	}

	/** 当前位置：纬度、经度 */
	public static List<Double> loadLocal(Context context) {
		List<Double> local = new ArrayList<>();
		// Latitude comes first, then longitude; missing values default to "0", so the result is
		// [0.0, 0.0] until values are stored, and stored strings must parse as doubles.
		local.add(Double.valueOf(pref(context).getString(KEY_LAT, "0")));
		local.add(Double.valueOf(pref(context).getString(KEY_LON, "0")));
		return local;
	}

	public static void setZhifubaoNumber(Context context, String number) {
		put(context, KEY_ZHIFUBAO, number);
	}

	public static String getParkingId(Context context) {
		// Null when no parking id is stored; unlike getUserId, there is no empty-string fallback.
		return get(context, KEY_PARKING_ID);
	}
}
