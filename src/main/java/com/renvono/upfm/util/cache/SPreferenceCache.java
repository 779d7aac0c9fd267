/*
 * Implements AppCache over one SharedPreferences file, up_fm_sp, through a process-wide singleton
 * created on first use. Types the store lacks are mapped: byte arrays are saved as Base64 strings,
 * doubles as decimal strings and shorts as ints, while objects are not stored at all and getObject
 * just returns its default. Every write commits synchronously. The getters and setters use
 * preferences directly, so loadCache must run first, which getSPreferenceCache does before handing
 * the instance out.
 */
package com.renvono.upfm.util.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * SharedPreferences缓存，与 PreferenceStorage 共用 "up_fm_sp" 文件，所以用户信息等键值两边一致
 */
public class SPreferenceCache implements AppCache {

	/**
	 * Created once, under the class lock, by getSPreferenceCache.
	 */
	private static SPreferenceCache mSPreferenceCache;
	private Context mContext;
	private SharedPreferences preferences;

	private SPreferenceCache(Context context) {
		this.mContext = context;
	}

	/**
	 * After the first call the context argument is ignored.
	 */
	public synchronized static SPreferenceCache getSPreferenceCache(Context context) {
		if (mSPreferenceCache == null) {
			mSPreferenceCache = new SPreferenceCache(context);
			// Loading right after construction means any returned instance already has preferences
			// set.
			mSPreferenceCache.loadCache();
		}
		return mSPreferenceCache;
	}

	@Override
	public void loadCache() {
		preferences = mContext.getSharedPreferences("up_fm_sp", Context.MODE_PRIVATE);
	}

	@Override
	public Boolean isLoadCache() {
		return preferences != null;
	}

	@Override
	public void open() {
		// Loads only when needed; close leaves preferences in place, so isClosed stays false once
		// loaded.
		if (preferences == null) loadCache();
	}

	@Override
	public void close() {

	}

	@Override
	public boolean isClosed() {
		return preferences == null;
	}

	@Override
	public void setString(String key, String value) {
		// commit writes synchronously and blocks the caller; each setter opens its own editor.
		preferences.edit().putString(key, value).commit();
	}

	@Override
	public void setInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	@Override
	public void setBoolean(String key, Boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	@Override
	public void setByte(String key, byte[] bytes) {
		// A null array stores a null string, so getByte later falls back to its default.
		setString(key, bytes == null ? null : Base64.encodeToString(bytes, Base64.DEFAULT));
	}

	@Override
	public void setShort(String key, short value) {
		// Widening short to int is lossless; getShort narrows it back.
		setInt(key, value);
	}

	@Override
	public void setLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	@Override
	public void setFloat(String key, float value) {
		preferences.edit().putFloat(key, value).commit();
	}

	@Override
	public void setDouble(String key, double value) {
		// Stored as text so a double keeps full precision, e.g. 0.1 is saved as "0.1"; putFloat
		// would round it.
		setString(key, String.valueOf(value));
	}

	/**
	 * SharedPreferences cannot hold objects; nothing is stored.
	 */
	@Override
	public void setObject(String key, Object value) {

	}

	@Override
	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	@Override
	public boolean getBoolean(String key, Boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	@Override
	public byte[] getByte(String key, byte[] defaultValue) {
		String str = getString(key, null);
		// A missing key yields defaultValue; a present one is Base64-decoded.
		return str == null ? defaultValue : Base64.decode(str, Base64.DEFAULT);
	}

	@Override
	public short getShort(String key, Short defaultValue) {
		// defaultValue is unboxed, so a null Short throws NullPointerException.
		return (short) getInt(key, defaultValue);
	}

	@Override
	public long getLong(String key, Long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	@Override
	public float getFloat(String key, Float defaultValue) {
		return preferences.getFloat(key, defaultValue);
	}

	@Override
	public double getDouble(String key, Double defaultValue) {
		String str = getString(key, null);
		// A stored string that is not a number makes parseDouble throw NumberFormatException.
		return str == null ? defaultValue : Double.parseDouble(str);
	}

	@Override
	public Object getObject(String key, Object defaultValue) {
		return defaultValue;
	}

	@Override
	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}

	@Override
	public void remove(String... keys) {
		// Null or empty keys do nothing; otherwise all removals share one commit.
		if (keys == null || keys.length == 0) return;
		SharedPreferences.Editor editor = preferences.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	@Override
	public void clear() {
		preferences.edit().clear().commit();
	}

}
